package org.d2002.mytrain.cube.camera.model.Camera;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;

/**
 * A camera, known by its name.
 */
public interface Camera extends IdentifiableItem {
}
