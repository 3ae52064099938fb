// Stand-in for the maker's shared library class org.d2002.swt.job.JobAnyWhere:
// runs work in a background job that can come back to the UI thread it was started from.
package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class JobAnyWhere
{
	private static final ThreadLocal<Display> jobDisplay = new ThreadLocal<>();

	public static Job runAsJob(String name, final IJobRunnableWithException runnable)
	{
		final Display display = Display.getCurrent();
		Job job = new Job(name)
		{
			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				jobDisplay.set(display);
				try
				{
					return runnable.run(monitor);
				}
				catch (Exception e)
				{
					return new Status(IStatus.ERROR, "org.d2002.util", e.getMessage() == null ? e.toString() : e.getMessage(), e);
				}
				finally
				{
					jobDisplay.remove();
				}
			}
		};
		job.schedule();
		return job;
	}

	/**
	 * Runs the work on the UI thread of the job's display and returns its result; its exception
	 * is thrown again here.
	 */
	public static Object syncExec(IProgressMonitor monitor, final IShellRunnableWithException runnable) throws Exception
	{
		Display display = Display.getCurrent() != null ? Display.getCurrent() : jobDisplay.get();
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		display.syncExec(() ->
		{
			try
			{
				result[0] = runnable.run(Display.getCurrent().getActiveShell());
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
		});
		if (failure[0] != null)
		{
			throw failure[0];
		}
		return result[0];
	}
}
