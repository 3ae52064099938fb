/*
 * Constants of the Cabview EMF package: its name, namespace URI and prefix, the singleton built by
 * CabviewPackageImpl.init, and Literals. Literals holds each class and feature, looked up by name
 * on that singleton. Because Literals reads eINSTANCE, touching any literal first runs init, which
 * builds and registers the package.
 */
package org.d2002.mytrain.cube.cabview.model.Cabview;

import org.d2002.mytrain.cube.cabview.model.Cabview.impl.CabviewPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The cab-view model: the cab view a decoder carries, and its stimuli (the controls of the cab).
 */
public interface CabviewPackage extends EPackage {

	String eNAME = "Cabview";
	String eNS_URI = "http://www.d2002.org/mytrain/cube/cabview/Cabview";
	String eNS_PREFIX = "Cabview";

	/**
	 * init builds the package only on its first call and returns the same instance afterwards.
	 */
	CabviewPackage eINSTANCE = CabviewPackageImpl.init();

	/**
	 * Interface fields are set in textual order, so each class literal must come before the
	 * attributes read from it. Names must match those declared in init exactly: an unknown name
	 * yields null, and a null class makes the lookups after it throw.
	 */
	interface Literals {
		EClass CABVIEW_STIMULI_OWNER = (EClass) eINSTANCE.getEClassifier("CabviewStimuliOwner");
		EAttribute CABVIEW_STIMULI_OWNER__DISPLAY_INFO = attribute(CABVIEW_STIMULI_OWNER, "displayInfo");
		EAttribute CABVIEW_STIMULI_OWNER__DISPLAY_DOC = attribute(CABVIEW_STIMULI_OWNER, "displayDoc");
		EAttribute CABVIEW_STIMULI_OWNER__SEAT_HEIGHT = attribute(CABVIEW_STIMULI_OWNER, "seatHeight");
		EAttribute CABVIEW_STIMULI_OWNER__ACTIVATED = attribute(CABVIEW_STIMULI_OWNER, "activated");
		EAttribute CABVIEW_STIMULI_OWNER__MODIFICATION_DATE = attribute(CABVIEW_STIMULI_OWNER, "modificationDate");
		EAttribute CABVIEW_STIMULI_OWNER__INFO_SHORT = attribute(CABVIEW_STIMULI_OWNER, "infoShort");
		EClass DECODER_CABVIEW_CONTRIBUTOR = (EClass) eINSTANCE.getEClassifier("DecoderCabviewContributor");
		/**
		 * cabview is single-valued and stimuli is many-valued, as declared by init.
		 */
		EReference DECODER_CABVIEW_CONTRIBUTOR__CABVIEW = (EReference) DECODER_CABVIEW_CONTRIBUTOR.getEStructuralFeature("cabview");
		EReference DECODER_CABVIEW_CONTRIBUTOR__STIMULI = (EReference) DECODER_CABVIEW_CONTRIBUTOR.getEStructuralFeature("stimuli");
		EClass CABVIEW = (EClass) eINSTANCE.getEClassifier("Cabview");
		EAttribute CABVIEW__NAME = attribute(CABVIEW, "name");
		EClass CABVIEW_STIMULUS = (EClass) eINSTANCE.getEClassifier("CabviewStimulus");
		EAttribute CABVIEW_STIMULUS__TYPE = attribute(CABVIEW_STIMULUS, "type");
		EAttribute CABVIEW_STIMULUS__VALUE = attribute(CABVIEW_STIMULUS, "value");
		EAttribute CABVIEW_STIMULUS__MIN = attribute(CABVIEW_STIMULUS, "min");
		EAttribute CABVIEW_STIMULUS__MAX = attribute(CABVIEW_STIMULUS, "max");
		EAttribute CABVIEW_STIMULUS__POSITION_COUNT = attribute(CABVIEW_STIMULUS, "positionCount");
		EAttribute CABVIEW_STIMULUS__USED = attribute(CABVIEW_STIMULUS, "used");
		EAttribute CABVIEW_STIMULUS__MOUSE_CONTROL = attribute(CABVIEW_STIMULUS, "mouseControl");
		EAttribute CABVIEW_STIMULUS__DISPLAY_BORDER = attribute(CABVIEW_STIMULUS, "displayBorder");
		EAttribute CABVIEW_STIMULUS__DESCRIPTION = attribute(CABVIEW_STIMULUS, "description");

		/**
		 * Casts the feature to EAttribute; a name that denotes a reference would throw a
		 * ClassCastException here.
		 */
		private static EAttribute attribute(EClass eClass, String name) {
			return (EAttribute) eClass.getEStructuralFeature(name);
		}
	}
}
