// Stand-in for the maker's shared library interface: work run in a background job.
package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IJobRunnableWithException
{
	IStatus run(IProgressMonitor monitor) throws Exception;
}
