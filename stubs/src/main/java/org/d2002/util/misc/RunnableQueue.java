// Stand-in for the maker's shared library class org.d2002.util.misc.RunnableQueue:
// one worker thread that runs the added Runnables in order.
package org.d2002.util.misc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunnableQueue
{
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r ->
	{
		Thread thread = new Thread(r, "RunnableQueue");
		thread.setDaemon(true);
		return thread;
	});

	public void add(Runnable runnable)
	{
		worker.execute(runnable);
	}

	public void stop()
	{
		worker.shutdownNow();
	}
}
