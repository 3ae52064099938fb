package org.d2002.messagemanager.messages;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import org.d2002.messagemanager.Activator;
import org.d2002.util.misc.ExtendedThread;

/**
 * Grants the queued sequences their turn, one at a time and in queue order. A sequence asked to
 * run first goes to the front of the queue. It also keeps the request being sent, for the receiver.
 */
public class MessageTransmitter extends ExtendedThread
{
	private static int _cTimeout = 2000;

	private WeakReference<AbstractMessageProcessor> messageProcessorWR = null;
	private LinkedList<AbstractMessageSequence> queue = new LinkedList<AbstractMessageSequence>();
	private AbstractMessageSequence currentSequence = null;
	private volatile AbstractMessageOutgoing currentRequest = null;
	// one permit each time a sequence may be started
	private Semaphore wakeUpSemaphore = new Semaphore(0, false);

	public MessageTransmitter(AbstractMessageProcessor messageProcessor)
	{
		super("MessageTransmitter", _cTimeout);
		this.messageProcessorWR = new WeakReference<AbstractMessageProcessor>(messageProcessor);
	}

	public void addSequenceInQueue(AbstractMessageSequence sequence, boolean runFirst)
	{
		synchronized (this)
		{
			if (runFirst)
			{
				queue.addFirst(sequence);
			}
			else
			{
				queue.addLast(sequence);
			}
		}
		wakeUpSemaphore.release();
	}

	/**
	 * Called by the running sequence once it has ended, so the next one may start.
	 */
	public void startNextSequenceInQueue()
	{
		synchronized (this)
		{
			currentSequence = null;
			currentRequest = null;
		}
		wakeUpSemaphore.release();
	}

	public AbstractMessageOutgoing getCurrentRequest()
	{
		return currentRequest;
	}

	void setCurrentRequest(AbstractMessageOutgoing request)
	{
		this.currentRequest = request;
	}

	public synchronized void displayThreadInfo()
	{
		Activator.logger.debug(2, String.format("    -transmitter of %s: running %s, %d queued, request %s", messageProcessorWR.get() == null ? null : messageProcessorWR.get().getName(), currentSequence, queue.size(), currentRequest));
	}

	@Override
	protected void run()
	{
		while (true)
		{
			try
			{
				wakeUpSemaphore.acquire();
				synchronized (this)
				{
					if (currentSequence == null && !queue.isEmpty())
					{
						currentSequence = queue.removeFirst();
						currentSequence.getProcessingSemaphore().release();
					}
				}
			}
			catch (InterruptedException ie)
			{
				if (getState() == eState.stopping)
				{
					return;
				}
				Activator.logger.error("Not supported interruption of thread ", ie);
			}
		}
	}
}
