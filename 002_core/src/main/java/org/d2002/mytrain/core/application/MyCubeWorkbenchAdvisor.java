/*
 * Sets up the single window of each workbench: it opens in the MyCube perspective, is titled
 * MyCube, and shows a menu bar whose "Fenêtre" menu holds the preferences action.
 */
package org.d2002.mytrain.core.application;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The workbench: one window in the MyCube perspective, with the preferences in its menu.
 */
public class MyCubeWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public String getInitialWindowPerspectiveId() {
		return MyCubePerspective.ID;
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
				return new ActionBarAdvisor(configurer) {
					// Read from the configurer when the action bar advisor is built, so the
					// preferences action belongs to this window.
					private IWorkbenchWindow window = configurer.getWindowConfigurer().getWindow();

					@Override
					protected void fillMenuBar(IMenuManager menuBar) {
						MenuManager menu = new MenuManager("Fenêtre", "window");
						// The preferences action opens the workbench preference dialog, where the
						// plug-in's preference pages appear.
						menu.add(ActionFactory.PREFERENCES.create(window));
						menuBar.add(menu);
					}
				};
			}

			@Override
			public void preWindowOpen() {
				// This size applies before postWindowCreate maximizes the shell, so it shows only
				// once the user restores the window.
				getWindowConfigurer().setInitialSize(new Point(1200, 800));
				getWindowConfigurer().setShowMenuBar(true);
				getWindowConfigurer().setTitle("MyCube");
			}

			@Override
			public void postWindowCreate() {
				// Runs after the window's shell exists, which preWindowOpen can not rely on.
				getWindowConfigurer().getWindow().getShell().setMaximized(true);
			}
		};
	}
}
