/*
 * Builds the Camera package at run time on the first init call: Camera under IdentifiableItem,
 * IPCamera under Camera with its url and connectionString strings, and DecoderCameraContributor
 * with a camera reference; the finished package is then put in the global EMF package registry
 * under its namespace URI.
 */
package org.d2002.mytrain.cube.camera.model.Camera.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl;
import org.d2002.mytrain.cube.camera.model.Camera.CameraPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the Camera package and registers it.
 */
public class CameraPackageImpl extends EPackageImpl implements CameraPackage {

	/**
	 * Set by the first init call and returned by every later one; CameraPackage.eINSTANCE holds
	 * this same object.
	 */
	private static CameraPackageImpl instance;

	private CameraPackageImpl() {
		super(eNS_URI, new MyTrainPackageImpl.Factory());
	}

	public static CameraPackage init() {
		if (instance == null) {
			instance = new CameraPackageImpl();
			instance.setName(eNAME);
			instance.setNsPrefix(eNS_PREFIX);
			instance.setNsURI(eNS_URI);
			EClass camera = MyTrainPackageImpl.eClass(instance, "Camera", true, CameraImpl.class, null, MyTrainPackage.Literals.IDENTIFIABLE_ITEM);
			EClass ipCamera = MyTrainPackageImpl.eClass(instance, "IPCamera", false, IPCameraImpl.class, IPCameraImpl::new, camera);
			MyTrainPackageImpl.attribute(ipCamera, "url", EcorePackage.Literals.ESTRING);
			MyTrainPackageImpl.attribute(ipCamera, "connectionString", EcorePackage.Literals.ESTRING);
			EClass contributor = MyTrainPackageImpl.eClass(instance, "DecoderCameraContributor", false, DecoderCameraContributorImpl.class,
					DecoderCameraContributorImpl::new);
			MyTrainPackageImpl.reference(contributor, "camera", camera, false, 1);
			// Registered under eNS_URI, so EMF lookups of that namespace URI find this package.
			EPackage.Registry.INSTANCE.put(eNS_URI, instance);
		}
		return instance;
	}
}
