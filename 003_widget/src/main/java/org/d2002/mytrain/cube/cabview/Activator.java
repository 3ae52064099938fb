/*
 * When the bundle starts, the activator adds a CabviewFactory to the shared FactoryManager, after
 * the plug-in's own start has run.
 */
package org.d2002.mytrain.cube.cabview;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.cube.cabview.factory.CabviewFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The cab-view plug-in: it registers the cab-view factory.
 */
public class Activator extends AbstractUIPlugin {

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		FactoryManager.getInstance().addFactory(new CabviewFactory());
	}
}
