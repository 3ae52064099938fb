package org.d2002.mytrain.core.application;

import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The start of a browser session: the workbench. A server push session lets the changes made by
 * background work reach the browser.
 */
public class MyCubeEntryPoint implements EntryPoint {

	@Override
	public int createUI() {
		Display display = PlatformUI.createDisplay();
		new ServerPushSession().start();
		return PlatformUI.createAndRunWorkbench(display, new MyCubeWorkbenchAdvisor());
	}
}
