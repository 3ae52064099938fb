/*
 * Keeps a decoder's CV values as one integer list and offers nine derived EMF features that read
 * and write that list. The constructor creates one DerivedFeature per feature, and each puts
 * itself into derivedFeatures. eGet and eSet send any derived feature to its entry and every other
 * feature to the stored EMF values, so the typed getters and setters all end up on the CV list. An
 * adapter records in lastModifiedCV which CV the latest list change touched, and each derived
 * feature registers both the list and lastModifiedCV as its mapped features.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import java.util.HashMap;
import java.util.Map;

import org.d2002.mytrain.core.model.MyTrain.impl.ContributedItemImpl;
import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.cube.dcc.controller.util.DerivedFeature;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A decoder. Its NMRA features are derived from its CVs: acceleration CV3, deceleration CV4, vStart
 * CV2, vHigh CV5, vMid CV6, and the bits 2 (dcEnabled), 4 (speedTableEnabled), 3 (bidirEnabled) and
 * 0 (invertedDirection) of CV29. Reading one reads its CV, writing one writes its CV, and a CV change
 * notifies the feature.
 */
public class DecoderImpl extends IdentifiableItemImpl implements Decoder, ContributedItemImpl {

	/**
	 * Keyed by EAttribute. Each entry is added by the CVFeature constructor, so the map holds all
	 * nine features once the DecoderImpl constructor has finished.
	 */
	private final Map<EStructuralFeature, DerivedFeature<DecoderImpl, Object>> derivedFeatures = new HashMap<EStructuralFeature, DerivedFeature<DecoderImpl, Object>>();

	public DecoderImpl() {
		super(Cube_dccPackage.Literals.DECODER);
		// These calls must run in the constructor body, after the field initializers have created
		// derivedFeatures, because each new CVFeature puts itself into that map.
		cvFeature(Cube_dccPackage.Literals.DECODER__ACCELERATION, 3);
		cvFeature(Cube_dccPackage.Literals.DECODER__DECELERATION, 4);
		cvFeature(Cube_dccPackage.Literals.DECODER__VSTART, 2);
		cvFeature(Cube_dccPackage.Literals.DECODER__VHIGH, 5);
		cvFeature(Cube_dccPackage.Literals.DECODER__VMID, 6);
		cv29Feature(Cube_dccPackage.Literals.DECODER__DC_ENABLED, 2);
		cv29Feature(Cube_dccPackage.Literals.DECODER__SPEED_TABLE_ENABLED, 4);
		cv29Feature(Cube_dccPackage.Literals.DECODER__BIDIR_ENABLED, 3);
		cv29Feature(Cube_dccPackage.Literals.DECODER__INVERTED_DIRECTION, 0);
		// the CV changed, or 0 when the whole list changed
		eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				if (notification.getFeature() == Cube_dccPackage.Literals.DECODER__CV_VALUES) {
					// Example: setCV(3, 12) on a list that already holds three or more values sets
					// index 2, a SET at position 2, so lastModifiedCV becomes 3. Padding adds made
					// by setCV give 0 before that final SET.
					setLastModifiedCV(notification.getEventType() == Notification.SET ? notification.getPosition() + 1 : 0);
				}
			}
		});
	}

	private abstract class CVFeature extends DerivedFeature<DecoderImpl, Object> {
		CVFeature(EAttribute feature) {
			// The feature ID comes from this decoder's EClass, which is the same numbering eGet
			// and eSet receive.
			super(DecoderImpl.this, eClass().getFeatureID(feature));
			// Registering here is what lets eGet and eSet find the feature, so cvFeature and
			// cv29Feature do not keep the instance they create.
			derivedFeatures.put(feature, this);
		}

		@Override
		protected void registerMappedFeature() {
			// Each derived feature maps to the whole CV list and to lastModifiedCV, not only to
			// its own CV.
			addMappedFeature(DecoderImpl.this, Cube_dccPackage.Literals.DECODER__CV_VALUES);
			addMappedFeature(DecoderImpl.this, Cube_dccPackage.Literals.DECODER__LAST_MODIFIED_CV);
		}
	}

	private void cvFeature(EAttribute feature, final int cv) {
		new CVFeature(feature) {
			@Override
			protected Object computeDerivedValue() {
				// getCV gives 0 for a CV past the end of the list, so a new decoder reads 0 for
				// every numeric NMRA value.
				return getCV(cv);
			}

			@Override
			protected void computeMappedValues(Object value) {
				// The cast unboxes the value, so null throws NullPointerException. setCV pads the
				// list when the CV is not there yet.
				setCV(cv, (Integer) value);
			}
		};
	}

	private void cv29Feature(EAttribute feature, final int bit) {
		new CVFeature(feature) {
			@Override
			protected Object computeDerivedValue() {
				// Example: CV29 = 21 (0b10101) has bits 0, 2 and 4 set, so invertedDirection,
				// dcEnabled and speedTableEnabled read true and bidirEnabled (bit 3) reads false.
				return (getCV(29) & (1 << bit)) != 0;
			}

			@Override
			protected void computeMappedValues(Object value) {
				// Only this bit changes. With CV29 = 21, setting bidirEnabled true writes 21 | 8 =
				// 29, and setting dcEnabled false writes 21 & ~4 = 17.
				setCV(29, (Boolean) value ? getCV(29) | (1 << bit) : getCV(29) & ~(1 << bit));
			}
		};
	}

	// The derived features are looked up only when asked: setId runs in the super constructor,
	// before the map exists.
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		EStructuralFeature feature = eClass().getEStructuralFeature(featureID);
		// A derived feature never reaches super.eGet: its value is computed from the CV list on
		// every read.
		return feature.isDerived() ? derivedFeatures.get(feature).getValue() : super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature feature = eClass().getEStructuralFeature(featureID);
		if (feature.isDerived()) {
			// Writing a derived feature writes the CV list, and that change fires the adapter set
			// up in the constructor.
			derivedFeatures.get(feature).setValue(newValue);
		} else {
			super.eSet(featureID, newValue);
		}
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Derived features always report unset, because their values exist only in the CV list.
		return !eClass().getEStructuralFeature(featureID).isDerived() && super.eIsSet(featureID);
	}

	@Override
	public int getAddress() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__ADDRESS);
	}

	@Override
	public void setAddress(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__ADDRESS, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public EList<Integer> getCvValues() {
		return (EList<Integer>) eGet(Cube_dccPackage.Literals.DECODER__CV_VALUES);
	}

	@Override
	public int getCV(int number) {
		// CV numbers start at 1, at list index 0, so the number must be at least 1. A number past
		// the end reads 0: getCV(29) on a list of 5 values returns 0.
		return number <= getCvValues().size() ? getCvValues().get(number - 1) : 0;
	}

	@Override
	public void setCV(int number, int value) {
		// Pads with zeros up to the CV. setCV(3, 12) on an empty list adds three 0s and then sets
		// index 2, which gives [0, 0, 12].
		while (getCvValues().size() < number) {
			getCvValues().add(0);
		}
		getCvValues().set(number - 1, value);
	}

	@Override
	public int getLastModifiedCV() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__LAST_MODIFIED_CV);
	}

	@Override
	public void setLastModifiedCV(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__LAST_MODIFIED_CV, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public EList<Boolean> getFunctions() {
		return (EList<Boolean>) eGet(Cube_dccPackage.Literals.DECODER__FUNCTIONS);
	}

	@Override
	public int getAcceleration() {
		// This getter, like each NMRA getter and setter below, goes through eGet or eSet to the
		// derived feature, so it reads CV3 from the list each time.
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__ACCELERATION);
	}

	@Override
	public void setAcceleration(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__ACCELERATION, value);
	}

	@Override
	public int getDeceleration() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__DECELERATION);
	}

	@Override
	public void setDeceleration(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__DECELERATION, value);
	}

	@Override
	public int getVStart() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__VSTART);
	}

	@Override
	public void setVStart(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__VSTART, value);
	}

	@Override
	public int getVHigh() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__VHIGH);
	}

	@Override
	public void setVHigh(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__VHIGH, value);
	}

	@Override
	public int getVMid() {
		return (Integer) eGet(Cube_dccPackage.Literals.DECODER__VMID);
	}

	@Override
	public void setVMid(int value) {
		eSet(Cube_dccPackage.Literals.DECODER__VMID, value);
	}

	@Override
	public boolean isDcEnabled() {
		return (Boolean) eGet(Cube_dccPackage.Literals.DECODER__DC_ENABLED);
	}

	@Override
	public void setDcEnabled(boolean value) {
		eSet(Cube_dccPackage.Literals.DECODER__DC_ENABLED, value);
	}

	@Override
	public boolean isSpeedTableEnabled() {
		return (Boolean) eGet(Cube_dccPackage.Literals.DECODER__SPEED_TABLE_ENABLED);
	}

	@Override
	public void setSpeedTableEnabled(boolean value) {
		eSet(Cube_dccPackage.Literals.DECODER__SPEED_TABLE_ENABLED, value);
	}

	@Override
	public boolean isBidirEnabled() {
		return (Boolean) eGet(Cube_dccPackage.Literals.DECODER__BIDIR_ENABLED);
	}

	@Override
	public void setBidirEnabled(boolean value) {
		eSet(Cube_dccPackage.Literals.DECODER__BIDIR_ENABLED, value);
	}

	@Override
	public boolean isInvertedDirection() {
		return (Boolean) eGet(Cube_dccPackage.Literals.DECODER__INVERTED_DIRECTION);
	}

	@Override
	public void setInvertedDirection(boolean value) {
		eSet(Cube_dccPackage.Literals.DECODER__INVERTED_DIRECTION, value);
	}
}
