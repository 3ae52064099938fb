/*
 * Drives the message processor end to end through TestProcessor's in-memory line device. Each test
 * opens a fresh processor whose listener records every state change and internal exception in
 * heard, then checks what was written, answered, dispatched or reported. The tests cover a request
 * and its answer, resending until a timeout, sequences with and without stopOnException, the queue
 * going on after a failing sequence, priority sends, unrequested messages, waiting for an event,
 * and the log text of binary mode.
 */
package org.d2002.messagemanager.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.d2002.messagemanager.messages.TestProcessor.Event;
import org.d2002.messagemanager.messages.TestProcessor.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MessageProcessorTest
{
	private TestProcessor processor;
	/**
	 * Synchronized because the listener adds from the processor's threads while the test thread
	 * reads; index 0 is always the OPEN state recorded by open().
	 */
	private final List<Object> heard = Collections.synchronizedList(new ArrayList<Object>());

	@Before
	public void open() throws MessageException
	{
		processor = new TestProcessor();
		processor.addListener(new IMessageProcessorListener()
		{
			@Override
			public void onStateChange(EMessageProcessorState state)
			{
				heard.add(state);
			}

			@Override
			public void onInternalException(Exception e)
			{
				heard.add(e);
			}
		});
		processor.open();
	}

	@After
	public void close() throws MessageException
	{
		// Some tests close the processor themselves; closing only when it is still OPEN avoids
		// closing it twice.
		if (processor.getState() == EMessageProcessorState.OPEN)
		{
			processor.close();
		}
	}

	private static void waitFor(java.util.function.BooleanSupplier condition)
	{
		// Polls every 20 ms for at most 100 rounds, about 2 s, and returns silently when the
		// condition never holds, so the asserts that follow report the failure.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			TestProcessor.sleep(20);
		}
	}

	@Test
	public void requestGetsItsAnswerThenCloseStopsAll() throws Exception
	{
		Request request = new Request("PING 1", 1000, 1);
		processor.sendMessage(request);

		assertEquals("PONG 1", ((TestProcessor.Answer) request.getAnswer()).text);
		assertEquals(AbstractMessageOutgoing.eAbstractMessageOutgoingState.answered, request.getState());
		// "PING 1" is 6 bytes plus the '\n' that encode adds, and the answer "PONG 1\n" is 7 as
		// well.
		assertEquals(7, processor.getTxByteCount());
		assertEquals(7, processor.getRxByteCount());
		assertEquals("PING 1<nl>", processor.toString(TestProcessor.bytes("PING 1\n")));

		processor.close();
		assertEquals(EMessageProcessorState.CLOSED, processor.getState());
		// Closing drops the receiver and the transmitter, and the listener hears CLOSED once,
		// after the OPEN from setup.
		assertNull(processor.getMessageReceiver());
		assertNull(processor.getMessageTransmitter());
		assertEquals(List.of(EMessageProcessorState.OPEN, EMessageProcessorState.CLOSED), heard);
		try
		{
			processor.txData(new int[] { 1 });
			fail("sent while closed");
		}
		catch (Exception e)
		{
			assertEquals("Unable to send data when Message Processor is not open", e.getMessage());
		}
	}

	// The tries and the timeout
	@Test
	public void unansweredRequestIsSentAgainThenTimesOut() throws Exception
	{
		Request request = new Request("MUTE", 100, 3);
		long start = System.currentTimeMillis();
		try
		{
			processor.sendMessage(request);
			fail("no timeout");
		}
		catch (MessageTimeoutException e)
		{
			assertSame(request, e.getMsg());
		}
		// Three tries of 100 ms with no answer take at least 300 ms, and each try writes the
		// packet again.
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertEquals(List.of("MUTE", "MUTE", "MUTE"), processor.written);
		assertEquals(3, request.getTryCounter());
		assertEquals(AbstractMessageOutgoing.eAbstractMessageOutgoingState.timeout, request.getState());

		// the queue goes on after a failed sequence
		processor.sendMessage(new Request("PING 2", 1000, 1));
	}

	@Test
	public void stopOnExceptionEndsTheSequenceAtTheFirstFailureElseTheRestIsSent() throws Exception
	{
		for (boolean stopOnException : new boolean[] { true, false })
		{
			processor.written.clear();
			try
			{
				// MUTE gets no answer, so the second request times out: with stopOnException true
				// the sequence ends there, otherwise PING 3 is still sent, and the call throws the
				// timeout in both cases.
				processor.sendMessage(stopOnException, new Request("PING 1", 1000, 1), new Request("MUTE", 50, 1), new Request("PING 3", 1000, 1));
				fail("no exception");
			}
			catch (MessageTimeoutException e)
			{
			}
			assertEquals(stopOnException ? List.of("PING 1", "MUTE") : List.of("PING 1", "MUTE", "PING 3"), processor.written);
		}
	}

	/**
	 * The timeout guards against a hang: if the failed sequence kept its turn, the PING 2 that
	 * follows would wait in the queue forever.
	 */
	@Test(timeout = 10000)
	public void theQueueGoesOnAfterASequenceFailsUnchecked() throws Exception
	{
		try
		{
			new AbstractMessageSequence("broken")
			{
				@Override
				protected void runSequence()
				{
					throw new IllegalStateException("broken");
				}
			}.run(processor, false);
			fail("no exception");
		}
		catch (IllegalStateException e)
		{
		}
		// Gets written only if the failed sequence gave its turn back to the transmitter.
		processor.sendMessage(new Request("PING 2", 1000, 1));
		assertEquals(List.of("PING 2"), processor.written);
	}

	@Test
	public void importantMessageOvertakesTheQueue() throws Exception
	{
		// SLOW 1 holds the transmitter for 300 ms until its delayed answer; PING 2 gets 50 ms to
		// enter the queue behind it, then the important PING 3 goes to the front and is written
		// before PING 2.
		Thread slow = new Thread(() -> send(false, "SLOW 1"));
		slow.start();
		waitFor(() -> processor.written.size() == 1);
		Thread normal = new Thread(() -> send(false, "PING 2"));
		normal.start();
		TestProcessor.sleep(50);
		send(true, "PING 3");
		slow.join();
		normal.join();
		assertEquals(List.of("SLOW 1", "PING 3", "PING 2"), processor.written);
	}

	private void send(boolean important, String text)
	{
		try
		{
			if (important)
			{
				processor.sendImportantMessage(new Request(text, 2000, 1));
			}
			else
			{
				processor.sendMessage(new Request(text, 2000, 1));
			}
		}
		catch (MessageException e)
		{
			// A thread body can not throw a checked exception, so a failure is rethrown unchecked;
			// it ends that thread and shows up as a missing write in the assertion.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void unrequestedMessagesAreDispatchedAndUnknownOnesReported() throws Exception
	{
		// HELLO matches no unrequested class and is reported as unknown; EVT! 2 is accepted by
		// Event but reading it throws, so it is reported instead of dispatched. With OPEN at index
		// 0, the two reports sit at indexes 1 and 2.
		processor.connector.inject("EVT 1");
		processor.connector.inject("HELLO");
		processor.connector.inject("EVT! 2");
		waitFor(() -> heard.size() == 3 && processor.events.size() == 1);

		assertEquals(List.of("EVT 1"), processor.events);
		assertEquals("Unknown message: HELLO", ((Exception) heard.get(1)).getMessage());
		assertEquals("bad event", ((Exception) heard.get(2)).getMessage());
	}

	@Test
	public void waitForUntriggeredMessage() throws Exception
	{
		new Thread(() -> { TestProcessor.sleep(100); processor.connector.inject("EVT 7"); }).start();
		Event event = processor.waitForUntriggeredIncommingMessage(2000, Event.class);
		assertEquals("EVT 7", event.text);
		// The awaited event goes to the caller only, not also to processUnrequestedMessage.
		assertTrue(processor.events.isEmpty());

		try
		{
			processor.waitForUntriggeredIncommingMessage(100, Event.class);
			fail("no timeout");
		}
		catch (MessageTimeoutException e)
		{
		}
	}

	@Test
	public void binaryLogText() throws Exception
	{
		processor.close();
		// Restarts the messenger in binary mode on a new connector, so the log text shows bytes as
		// hex instead of the ASCII form checked in the first test.
		processor.startMessenger(processor.new Connector(), EMessageTransmissionMode.binary, 16, 8, false);
		assertEquals("(0x)0D 41", processor.toString(new byte[] { 0x0D, 0x41 }));
	}
}
