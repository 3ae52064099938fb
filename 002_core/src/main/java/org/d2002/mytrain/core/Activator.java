package org.d2002.mytrain.core;

import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.core.mynet.IPRelayManager;
import org.d2002.util.misc.Logger;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * The core plug-in.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.d2002.mytrain.core";

	public static Logger logger = Logger.getLogger(Activator.class);

	/** The "Nouveau" view: the factories put their new-object buttons there. */
	public static final UWL UWL_WIZARD = new UWL("wizard");

	private static Activator plugin;

	private IPreferenceStore preferenceStore;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// starts the IP relays of the preferences
		IPRelayManager.getInstance();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * The settings are kept for the whole box, not for one browser session.
	 */
	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
			// in the ranges of the pages "Réseau" and "MyNET"
			preferenceStore.setDefault("APChannel", 1);
			preferenceStore.setDefault("networkScanPeriode", 60);
		}
		return preferenceStore;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
