/*
 * Lays out the page: a folder on the left holding the navigator, the "Nouveau" view below it, and
 * the device view to the right of the editors.
 */
package org.d2002.mytrain.core.application;

import org.d2002.mytrain.core.mynet.MyNetDeviceView;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The navigator and the "Nouveau" view left of the editors.
 */
public class MyCubePerspective implements IPerspectiveFactory {

	public static final String ID = "org.d2002.mytrain.core.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		left.addView(NavigatorView.ID);
		// Refers to the folder by its id "left", so the folder must be created first; with 0.6f
		// the navigator keeps the upper 60% of that space.
		layout.addView(NewView.ID, IPageLayout.BOTTOM, 0.6f, "left");
		layout.addView(MyNetDeviceView.ID, IPageLayout.RIGHT, 0.6f, layout.getEditorArea());
	}
}
