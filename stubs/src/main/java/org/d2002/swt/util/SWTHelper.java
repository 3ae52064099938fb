// Stand-in for the maker's shared library class org.d2002.swt.util.SWTHelper: UI-thread helpers.
package org.d2002.swt.util;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SWTHelper
{
	/**
	 * Runs at once on the control's UI thread, else later on it; nothing once the control is disposed.
	 */
	public static void runInsideGUI(final Control control, final Runnable runnable)
	{
		if (control == null || control.isDisposed())
		{
			return;
		}
		if (control.getDisplay() == Display.getCurrent())
		{
			runnable.run();
		}
		else
		{
			control.getDisplay().asyncExec(() ->
			{
				if (!control.isDisposed())
				{
					runnable.run();
				}
			});
		}
	}

	/**
	 * Runs on the control's UI thread after delay milliseconds.
	 */
	public static void runInsideGUI(int delay, final Control control, final Runnable runnable)
	{
		runInsideGUI(control, () -> control.getDisplay().timerExec(delay, () ->
		{
			if (!control.isDisposed())
			{
				runnable.run();
			}
		}));
	}

	/**
	 * A listener run in the browser that asks it for full screen (allowed there only while the
	 * user's gesture is handled).
	 */
	public static org.eclipse.swt.widgets.Listener buildFullScreenClientListener()
	{
		return new org.eclipse.rap.rwt.scripting.ClientListener(
				"var handleEvent = function(event) { document.documentElement.requestFullscreen(); };");
	}
}
