/*
 * Implements one cab control as a dynamic EMF object: each accessor reads or writes its named
 * attribute through eGet or eSet on the CABVIEW_STIMULUS class. Each set sends an EMF
 * notification, which is how bound widgets such as the stimulus knob follow the model.
 */
package org.d2002.mytrain.cube.cabview.model.Cabview.impl;

import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimulus;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class CabviewStimulusImpl extends DynamicEObjectImpl implements CabviewStimulus {

	public CabviewStimulusImpl() {
		super(CabviewPackage.Literals.CABVIEW_STIMULUS);
	}

	@Override
	public String getType() {
		return (String) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__TYPE);
	}

	@Override
	public void setType(String value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__TYPE, value);
	}

	@Override
	public double getValue() {
		// Stored as a Double; an int such as setValue(37) is widened before boxing.
		return (Double) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__VALUE);
	}

	@Override
	public void setValue(double value) {
		// Bound widgets follow this change. In CabviewTest, setValue(100) on a stimulus with 11
		// positions over 0 to 100 moves the knob to 10.
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__VALUE, value);
	}

	@Override
	public double getMin() {
		return (Double) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__MIN);
	}

	@Override
	public void setMin(double value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__MIN, value);
	}

	@Override
	public double getMax() {
		return (Double) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__MAX);
	}

	@Override
	public void setMax(double value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__MAX, value);
	}

	@Override
	public int getPositionCount() {
		// The number of knob positions over min to max; with 11 positions over 0 to 100, each step
		// is 10.
		return (Integer) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__POSITION_COUNT);
	}

	@Override
	public void setPositionCount(int value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__POSITION_COUNT, value);
	}

	@Override
	public boolean isUsed() {
		return (Boolean) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__USED);
	}

	@Override
	public void setUsed(boolean value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__USED, value);
	}

	@Override
	public boolean isMouseControl() {
		// In CabviewTest, a stimulus with mouse control gets a controller in the cab view, while
		// one without gets only a renderer.
		return (Boolean) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__MOUSE_CONTROL);
	}

	@Override
	public void setMouseControl(boolean value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__MOUSE_CONTROL, value);
	}

	@Override
	public boolean isDisplayBorder() {
		return (Boolean) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__DISPLAY_BORDER);
	}

	@Override
	public void setDisplayBorder(boolean value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__DISPLAY_BORDER, value);
	}

	@Override
	public String getDescription() {
		return (String) eGet(CabviewPackage.Literals.CABVIEW_STIMULUS__DESCRIPTION);
	}

	@Override
	public void setDescription(String value) {
		eSet(CabviewPackage.Literals.CABVIEW_STIMULUS__DESCRIPTION, value);
	}
}
