package org.d2002.mytrain.cube.camera.model.Camera;

import org.eclipse.emf.ecore.EObject;

/**
 * The camera a decoder carries, one of the decoder's contributors.
 */
public interface DecoderCameraContributor extends EObject {
	Camera getCamera();

	void setCamera(Camera value);
}
