/*
 * Declares the cube_dcc EMF package: its name, namespace and prefix, the singleton built by
 * Cube_dccPackageImpl.init, and Literals with typed handles to its classes and features. Each
 * literal is looked up by name in eINSTANCE, so every string must match the name given in init
 * exactly. A mismatched class name yields null, and the feature lookups on that class then fail.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.Cube_dccPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The DCC model: decoders, command stations and the legacy decoder folders.
 */
public interface Cube_dccPackage extends EPackage {

	String eNAME = "cube_dcc";
	String eNS_URI = "http://www.d2002.org/mytrain/cube/dcc/cube_dcc";
	String eNS_PREFIX = "cube_dcc";

	/**
	 * The package is built and registered the first time this interface is initialised. Later
	 * reads get the same instance, because init returns it without building it again.
	 */
	Cube_dccPackage eINSTANCE = Cube_dccPackageImpl.init();

	interface Literals {
		/**
		 * These are resolved when Literals is first used, which is after eINSTANCE exists.
		 */
		EClass DECODER = (EClass) eINSTANCE.getEClassifier("Decoder");
		EAttribute DECODER__ADDRESS = (EAttribute) DECODER.getEStructuralFeature("address");
		EAttribute DECODER__CV_VALUES = (EAttribute) DECODER.getEStructuralFeature("cvValues");
		/**
		 * This feature is transient in init, so it is never saved with the decoder.
		 */
		EAttribute DECODER__LAST_MODIFIED_CV = (EAttribute) DECODER.getEStructuralFeature("lastModifiedCV");
		/**
		 * The many-valued list of booleans that DecoderFunctionFormPage reads and pads. Its
		 * adapter filters on this literal.
		 */
		EAttribute DECODER__FUNCTIONS = (EAttribute) DECODER.getEStructuralFeature("functions");
		EAttribute DECODER__ACCELERATION = (EAttribute) DECODER.getEStructuralFeature("acceleration");
		EAttribute DECODER__DECELERATION = (EAttribute) DECODER.getEStructuralFeature("deceleration");
		EAttribute DECODER__VSTART = (EAttribute) DECODER.getEStructuralFeature("vStart");
		EAttribute DECODER__VHIGH = (EAttribute) DECODER.getEStructuralFeature("vHigh");
		EAttribute DECODER__VMID = (EAttribute) DECODER.getEStructuralFeature("vMid");
		EAttribute DECODER__DC_ENABLED = (EAttribute) DECODER.getEStructuralFeature("dcEnabled");
		EAttribute DECODER__SPEED_TABLE_ENABLED = (EAttribute) DECODER.getEStructuralFeature("speedTableEnabled");
		EAttribute DECODER__BIDIR_ENABLED = (EAttribute) DECODER.getEStructuralFeature("bidirEnabled");
		EAttribute DECODER__INVERTED_DIRECTION = (EAttribute) DECODER.getEStructuralFeature("invertedDirection");
		EClass COMMAND_STATION = (EClass) eINSTANCE.getEClassifier("CommandStation");
		EClass FOLDER = (EClass) eINSTANCE.getEClassifier("Folder");
		/**
		 * The many-valued reference that holds the folder's contents.
		 */
		EReference FOLDER__ITEMS = (EReference) FOLDER.getEStructuralFeature("items");
	}
}
