/*
 * Implements the processor's protocol hooks for the tests: encode appends '\n', decode cuts the
 * receive stack at the first '\n', and Event is the only class listed for unrequested messages.
 * The inner Connector records each written line in written and answers through inject, which feeds
 * bytes back to the receiver as the device would. Request and Answer pair a request with its reply
 * by the text after their first four characters.
 */
package org.d2002.messagemanager.messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.d2002.util.misc.Stack;

/**
 * A small line protocol for the tests: each message is ASCII text ended by '\n'. The in-memory
 * device answers "PING x" with "PONG x" and "SLOW x" after 300 ms with "PONG x"; "MUTE" gets no
 * answer. Lines starting with "EVT" are unrequested events.
 */
class TestProcessor extends AbstractMessageProcessor
{
	/**
	 * Lines as the connector saw them, without '\n'; synchronized because the sending threads add
	 * while the test reads.
	 */
	final List<String> written = Collections.synchronizedList(new ArrayList<String>());
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	Connector connector;

	TestProcessor()
	{
		super("test");
	}

	class Connector extends AbstractConnector
	{
		Connector()
		{
			super(TestProcessor.this);
		}

		@Override
		public void open(boolean flush) { }

		@Override
		public void close() { }

		@Override
		public void write(int[] data)
		{
			String line = text(data).trim();
			written.add(line);
			if (line.startsWith("PING"))
			{
				// Answered inside write, before send starts waiting; the answer still counts
				// because send drains its semaphore before writing, not after.
				inject("PONG" + line.substring(4));
			}
			else if (line.startsWith("SLOW"))
			{
				// substring(4) keeps what follows the keyword, so "SLOW 1" is answered "PONG 1"
				// after 300 ms from another thread.
				new Thread(() -> { sleep(300); inject("PONG" + line.substring(4)); }).start();
			}
		}

		void inject(String line)
		{
			receiveBytes(bytes(line + "\n"));
		}
	}

	static String text(int[] data)
	{
		StringBuilder builder = new StringBuilder();
		for (int b : data)
		{
			builder.append((char) b);
		}
		return builder.toString();
	}

	static int[] bytes(String text)
	{
		return text.chars().toArray();
	}

	static void sleep(int ms)
	{
		try { Thread.sleep(ms); } catch (InterruptedException e) { }
	}

	@Override
	protected void openImpl() throws MessageException
	{
		connector = new Connector();
		startMessenger(connector, EMessageTransmissionMode.ASCII, 1024, 512, true);
	}

	@Override
	protected void closeImpl() { }

	@Override
	protected int[] decode(Stack rxStack)
	{
		int[] content = rxStack.getContent();
		for (int i = 0; i < content.length; i++)
		{
			// Example: content "EVT 1\nEV" gives i = 5; the line and its '\n' are taken through
			// pop(6) and "EVT 1" is returned, leaving "EV" for a later call. Null means no
			// complete line has arrived yet.
			if (content[i] == '\n')
			{
				return Arrays.copyOf(rxStack.pop(i + 1), i);
			}
		}
		return null;
	}

	@Override
	protected int[] encode(int[] data)
	{
		// Example: "PING 1" (6 values) becomes 7 values with '\n' last.
		int[] result = Arrays.copyOf(data, data.length + 1);
		result[data.length] = '\n';
		return result;
	}

	@Override
	protected void processUnrequestedMessage(AbstractMessageIncoming incommingMsg)
	{
		// The cast holds while Event is the only class listed in getUnrequestedMessageClasses.
		events.add(((Event) incommingMsg).text);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Class<AbstractMessageIncoming>[] getUnrequestedMessageClasses()
	{
		return new Class[] { Event.class };
	}

	static class Request extends AbstractMessageOutgoing
	{
		final String text;

		Request(String text, int timeout, int tries)
		{
			super(timeout, tries);
			this.text = text;
		}

		@Override
		protected int[] getPacket()
		{
			// No '\n' here: encode adds it.
			return bytes(text);
		}

		@Override
		public Class<? extends AbstractMessageIncoming> getAnswerClass()
		{
			return Answer.class;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	static class Answer extends AbstractMessageIncoming
	{
		String text;

		@Override
		protected boolean accept(AbstractMessageOutgoing request, int[] packet)
		{
			text = text(packet);
			// Matches a PONG whose text after four characters equals the request's: "PONG 1"
			// answers "PING 1" through " 1".
			return text.startsWith("PONG") && text.substring(4).equals(((Request) request).text.substring(4));
		}
	}

	static class Event extends AbstractMessageIncoming
	{
		String text;

		@Override
		protected boolean accept(AbstractMessageOutgoing request, int[] packet) throws Exception
		{
			text = text(packet);
			// Checked before the plain "EVT" test because "EVT!" starts with it too; throwing
			// makes unmarshall return this message with the exception set.
			if (text.startsWith("EVT!"))
			{
				throw new Exception("bad event");
			}
			return text.startsWith("EVT");
		}
	}
}
