/*
 * The command station model object. It adds nothing to an identifiable item except its EClass,
 * COMMAND_STATION, which it passes to the parent constructor.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;

public class CommandStationImpl extends IdentifiableItemImpl implements CommandStation {

	public CommandStationImpl() {
		super(Cube_dccPackage.Literals.COMMAND_STATION);
	}
}
