/*
 * Plug-in start-up for the camera bundle: once the base plug-in has started, a CameraFactory2 is
 * added to the shared FactoryManager so the rest of the program can find the camera factory.
 */
package org.d2002.mytrain.cube.camera;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.cube.camera.factory.CameraFactory2;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The camera plug-in: it registers the camera factory.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.d2002.mytrain.cube.camera";

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		FactoryManager.getInstance().addFactory(new CameraFactory2());
	}
}
