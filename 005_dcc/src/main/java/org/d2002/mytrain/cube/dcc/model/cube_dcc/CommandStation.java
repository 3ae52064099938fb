package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;

/**
 * A DCC command station.
 */
public interface CommandStation extends IdentifiableItem {
}
