/*
 * Common base of the concrete camera classes: it adds no state and passes the subclass's EClass up
 * to IdentifiableItemImpl.
 */
package org.d2002.mytrain.cube.camera.model.Camera.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.cube.camera.model.Camera.Camera;
import org.eclipse.emf.ecore.EClass;

public abstract class CameraImpl extends IdentifiableItemImpl implements Camera {

	protected CameraImpl(EClass eClass) {
		super(eClass);
	}
}
