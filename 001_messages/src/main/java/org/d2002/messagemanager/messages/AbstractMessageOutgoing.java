package org.d2002.messagemanager.messages;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request to the device. send() transmits its packet and waits for a message of its answer
 * class, sending it again after each timeout until the tries are used up.
 */
public abstract class AbstractMessageOutgoing
{
	public enum eAbstractMessageOutgoingState
	{
		created, pendingReception, answered, timeout, exception
	}

	private static AtomicInteger pendingMessage = new AtomicInteger(0);

	private int timeout;
	private int tries;
	private int tryCounter = 0;
	private volatile eAbstractMessageOutgoingState state = eAbstractMessageOutgoingState.created;
	private AbstractMessageIncoming answer = null;
	private MessageException thrownException = null;
	private Semaphore answerSemaphore = new Semaphore(0, false);

	// ---------------------------------------------------------------------------------------------- 
	// Virtual methods (subclass specific)
	// ---------------------------------------------------------------------------------------------- 
	/**
	 * @return the packet to send, before encoding; null sends nothing and only waits
	 */
	protected abstract int[] getPacket();

	public abstract Class<? extends AbstractMessageIncoming> getAnswerClass();

	/**
	 * @param timeout milliseconds to wait for the answer to each try
	 * @param tries how many times the packet is sent
	 */
	protected AbstractMessageOutgoing(int timeout, int tries)
	{
		this.timeout = timeout;
		this.tries = tries;
	}

	public static int getPendingMessage()
	{
		return pendingMessage.get();
	}

	public eAbstractMessageOutgoingState getState()
	{
		return state;
	}

	public AbstractMessageIncoming getAnswer()
	{
		return answer;
	}

	public int getTryCounter()
	{
		return tryCounter;
	}

	public MessageException getThrownException()
	{
		return thrownException;
	}

	/**
	 * Called by the receiver with the answer matched to this request.
	 */
	public void terminateOnAnswer(AbstractMessageIncoming answer)
	{
		this.answer = answer;
		this.state = eAbstractMessageOutgoingState.answered;
		answerSemaphore.release();
	}

	public void send(AbstractMessageSequence sequence) throws MessageException
	{
		AbstractMessageProcessor processor = sequence.getMessageProcessor();
		pendingMessage.incrementAndGet();
		processor.getMessageTransmitter().setCurrentRequest(this);
		try
		{
			int[] packet = getPacket();
			int[] encoded = packet == null ? null : processor.encode(packet);
			for (tryCounter = 1; tryCounter <= tries; tryCounter++)
			{
				answerSemaphore.drainPermits();
				state = eAbstractMessageOutgoingState.pendingReception;
				if (encoded != null)
				{
					processor.txData(encoded);
				}
				if (answerSemaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS))
				{
					if (answer.GetException() != null)
					{
						throw new MessageException(answer.GetException(), this);
					}
					return;
				}
			}
			tryCounter = tries;
			state = eAbstractMessageOutgoingState.timeout;
			MessageTimeoutException timeoutException = new MessageTimeoutException();
			timeoutException.setMsg(this);
			throw timeoutException;
		}
		catch (MessageException e)
		{
			thrownException = e;
		}
		catch (InterruptedException e)
		{
			thrownException = new MessageInterruptedException(e);
		}
		catch (Exception e)
		{
			thrownException = new MessageException(e, this);
		}
		finally
		{
			processor.getMessageTransmitter().setCurrentRequest(null);
			pendingMessage.decrementAndGet();
		}
		if (state != eAbstractMessageOutgoingState.timeout)
		{
			state = eAbstractMessageOutgoingState.exception;
		}
		throw thrownException;
	}
}
