package org.d2002.mytrain.cube.dcc;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.cube.dcc.factory.CommandStationFactory;
import org.d2002.mytrain.cube.dcc.factory.DecoderFactory;
import org.d2002.util.misc.Logger;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The DCC plug-in: it registers the decoder and command-station factories.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.d2002.mytrain.cube.dcc";

	public static Logger logger = Logger.getLogger(Activator.class);

	/** The panels of the decoder throttle. */
	public static final UWL UWL_DECODERPANEL = new UWL("decoderPanel");
	/** The panel of the decoder page. */
	public static final UWL UWL_DECODERPANELMINI = new UWL("decoderPanelMini");
	/** The action buttons of the decoder page. */
	public static final UWL UWL_DECODERFORM_ACTION = new UWL("decoderFormAction");

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		FactoryManager.getInstance().addFactory(new DecoderFactory());
		FactoryManager.getInstance().addFactory(new CommandStationFactory());
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
