package org.d2002.mytrain.cube.dcc.controller.commandstation;

import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.cube.dcc.factory.DecoderFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;

/**
 * The command station that the decoders use, at the address of the settings
 * {@value #HOST_PROPERTY} and {@value #PORT_PROPERTY}, and the decoder database.
 */
public class CommandStationManager {

	public static final String HOST_PROPERTY = "mycube.commandstation.host";
	public static final String PORT_PROPERTY = "mycube.commandstation.port";

	private static CommandStationManager instance;

	private final CommandStationProcessor commandStation = new CommandStationProcessor(
			System.getProperty(HOST_PROPERTY, "127.0.0.1"), Integer.getInteger(PORT_PROPERTY, 2560));

	public static synchronized CommandStationManager getInstance() {
		if (instance == null) {
			instance = new CommandStationManager();
		}
		return instance;
	}

	public CommandStationProcessor getCommandStation() {
		return commandStation;
	}

	/** Adds the decoder to the "Decoder" container, which saves it. */
	public void addDecoderToDatabase(Decoder decoder) {
		ModelManager.getInstance().getResourceManager().getObjectContainerManager2()
				.getObjectContainerByName(DecoderFactory.OBJECT_CONTAINER_ID).getModel().getItems().add(decoder);
	}
}
