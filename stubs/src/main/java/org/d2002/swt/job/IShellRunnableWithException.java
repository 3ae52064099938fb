// Stand-in for the maker's shared library interface: work run on the UI thread with its shell.
package org.d2002.swt.job;

import org.eclipse.swt.widgets.Shell;

public interface IShellRunnableWithException
{
	Object run(Shell shell) throws Exception;
}
