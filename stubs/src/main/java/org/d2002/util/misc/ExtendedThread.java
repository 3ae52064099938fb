// Stand-in for the maker's shared library class org.d2002.util.misc.ExtendedThread:
// a named worker that owns a java.lang.Thread and can be stopped within a timeout.
package org.d2002.util.misc;

public abstract class ExtendedThread
{
	public enum eState
	{
		created, running, stopping, stopped
	}

	private final String name;
	private final int stopTimeout;
	private volatile eState state = eState.created;
	private Thread thread;

	public ExtendedThread(String name, int stopTimeout)
	{
		this.name = name;
		this.stopTimeout = stopTimeout;
	}

	protected abstract void run();

	public synchronized void start()
	{
		thread = new Thread(() ->
		{
			try
			{
				run();
			}
			finally
			{
				state = eState.stopped;
			}
		}, name);
		thread.setDaemon(true);
		state = eState.running;
		thread.start();
	}

	/**
	 * Asks the thread to stop by interrupting it, then waits for it at most the stop timeout.
	 */
	public void stop() throws InterruptedException
	{
		state = eState.stopping;
		thread.interrupt();
		if (Thread.currentThread() != thread)
		{
			thread.join(stopTimeout);
		}
		state = eState.stopped;
	}

	public eState getState()
	{
		return state;
	}

	public String getName()
	{
		return name;
	}
}
