/*
 * Concrete IP camera whose url and connectionString are read and written through eGet and eSet
 * with the CameraPackage literals, so both names must match the attributes created in
 * CameraPackageImpl.init.
 */
package org.d2002.mytrain.cube.camera.model.Camera.impl;

import org.d2002.mytrain.cube.camera.model.Camera.CameraPackage;
import org.d2002.mytrain.cube.camera.model.Camera.IPCamera;

public class IPCameraImpl extends CameraImpl implements IPCamera {

	public IPCameraImpl() {
		super(CameraPackage.Literals.IP_CAMERA);
	}

	@Override
	public String getUrl() {
		// The cast holds because both attributes are declared as EString.
		return (String) eGet(CameraPackage.Literals.IP_CAMERA__URL);
	}

	@Override
	public void setUrl(String value) {
		eSet(CameraPackage.Literals.IP_CAMERA__URL, value);
	}

	@Override
	public String getConnectionString() {
		return (String) eGet(CameraPackage.Literals.IP_CAMERA__CONNECTION_STRING);
	}

	@Override
	public void setConnectionString(String value) {
		eSet(CameraPackage.Literals.IP_CAMERA__CONNECTION_STRING, value);
	}
}
