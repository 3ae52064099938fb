/*
 * A DecoderCameraContributor kept as a dynamic EMF object: its camera lives in the object's
 * generic feature storage, read with eGet and written with eSet through the CameraPackage
 * reference literal.
 */
package org.d2002.mytrain.cube.camera.model.Camera.impl;

import org.d2002.mytrain.cube.camera.model.Camera.Camera;
import org.d2002.mytrain.cube.camera.model.Camera.CameraPackage;
import org.d2002.mytrain.cube.camera.model.Camera.DecoderCameraContributor;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DecoderCameraContributorImpl extends DynamicEObjectImpl implements DecoderCameraContributor {

	public DecoderCameraContributorImpl() {
		super(CameraPackage.Literals.DECODER_CAMERA_CONTRIBUTOR);
	}

	@Override
	public Camera getCamera() {
		// Null until setCamera has been called.
		return (Camera) eGet(CameraPackage.Literals.DECODER_CAMERA_CONTRIBUTOR__CAMERA);
	}

	@Override
	public void setCamera(Camera value) {
		eSet(CameraPackage.Literals.DECODER_CAMERA_CONTRIBUTOR__CAMERA, value);
	}
}
