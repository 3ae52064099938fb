/*
 * Describes the camera model to EMF: its name, namespace URI and prefix, its single package
 * instance, and typed handles on its three classes and their features.
 */
package org.d2002.mytrain.cube.camera.model.Camera;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.cube.camera.model.Camera.impl.CameraPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The camera model: IP cameras, and the camera a decoder carries.
 */
public interface CameraPackage extends EPackage {

	String eNAME = "Camera";
	String eNS_URI = "http://www.d2002.org/mytrain/cube/camera/Camera";
	String eNS_PREFIX = "Camera";

	/**
	 * Reading this field runs CameraPackageImpl.init, which builds and registers the package, and
	 * every entry in Literals is looked up from it.
	 */
	CameraPackage eINSTANCE = CameraPackageImpl.init();

	interface Literals {
		/**
		 * Classes and features are found by the names that CameraPackageImpl.init gives them, so a
		 * name changed there and not here makes the lookup return null.
		 */
		EClass CAMERA = (EClass) eINSTANCE.getEClassifier("Camera");
		/** A camera's name is its item's name. */
		EAttribute CAMERA__NAME = MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME;
		EClass IP_CAMERA = (EClass) eINSTANCE.getEClassifier("IPCamera");
		EAttribute IP_CAMERA__URL = (EAttribute) IP_CAMERA.getEStructuralFeature("url");
		EAttribute IP_CAMERA__CONNECTION_STRING = (EAttribute) IP_CAMERA.getEStructuralFeature("connectionString");
		EClass DECODER_CAMERA_CONTRIBUTOR = (EClass) eINSTANCE.getEClassifier("DecoderCameraContributor");
		EReference DECODER_CAMERA_CONTRIBUTOR__CAMERA = (EReference) DECODER_CAMERA_CONTRIBUTOR.getEStructuralFeature("camera");
	}
}
