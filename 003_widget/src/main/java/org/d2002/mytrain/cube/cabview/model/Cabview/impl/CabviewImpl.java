/*
 * Implements the cab view and the abstract stimuli owner as dynamic EMF objects. Each getter and
 * setter goes through eGet or eSet with the matching literal, so values live in
 * DynamicEObjectImpl's settings and not in Java fields, and every set sends an EMF notification.
 * StimuliOwner is extended by DecoderCabviewContributorImpl, which passes it the contributor's own
 * EClass.
 */
package org.d2002.mytrain.cube.cabview.model.Cabview.impl;

import java.util.Date;

import org.d2002.mytrain.cube.cabview.model.Cabview.Cabview;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimuliOwner;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class CabviewImpl extends DynamicEObjectImpl implements Cabview {

	public CabviewImpl() {
		// Reading this literal triggers package initialization if it has not happened yet.
		super(CabviewPackage.Literals.CABVIEW);
	}

	@Override
	public String getName() {
		return (String) eGet(CabviewPackage.Literals.CABVIEW__NAME);
	}

	@Override
	public void setName(String value) {
		eSet(CabviewPackage.Literals.CABVIEW__NAME, value);
	}

	/**
	 * The abstract class CabviewStimuliOwner.
	 */
	public abstract static class StimuliOwner extends DynamicEObjectImpl implements CabviewStimuliOwner {

		/**
		 * The subclass passes its concrete EClass, so eGet resolves the owner's attributes on that
		 * class.
		 */
		protected StimuliOwner(EClass eClass) {
			super(eClass);
		}

		@Override
		public boolean isDisplayInfo() {
			// eGet returns an Object that is cast and unboxed; a null result would make the
			// unboxing throw a NullPointerException.
			return (Boolean) eGet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__DISPLAY_INFO);
		}

		@Override
		public void setDisplayInfo(boolean value) {
			eSet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__DISPLAY_INFO, value);
		}

		@Override
		public boolean isDisplayDoc() {
			return (Boolean) eGet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__DISPLAY_DOC);
		}

		@Override
		public void setDisplayDoc(boolean value) {
			eSet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__DISPLAY_DOC, value);
		}

		@Override
		public int getSeatHeight() {
			return (Integer) eGet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__SEAT_HEIGHT);
		}

		@Override
		public void setSeatHeight(int value) {
			eSet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__SEAT_HEIGHT, value);
		}

		@Override
		public boolean isActivated() {
			return (Boolean) eGet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__ACTIVATED);
		}

		@Override
		public void setActivated(boolean value) {
			eSet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__ACTIVATED, value);
		}

		@Override
		public Date getModificationDate() {
			// Unlike the primitive getters, this can return null when no date was ever set.
			return (Date) eGet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__MODIFICATION_DATE);
		}

		@Override
		public void setModificationDate(Date value) {
			// Setting a new date sends a notification, and the flat cab view rebuilds its stimuli
			// on it, as CabviewTest shows.
			eSet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__MODIFICATION_DATE, value);
		}

		@Override
		public String getInfoShort() {
			return (String) eGet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__INFO_SHORT);
		}

		@Override
		public void setInfoShort(String value) {
			eSet(CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__INFO_SHORT, value);
		}
	}
}
