package org.d2002.mytrain.cube.cabview.model.Cabview;

import org.eclipse.emf.ecore.EObject;

/**
 * A control of the cab: its type, its value between min and max over a number of positions.
 */
public interface CabviewStimulus extends EObject {
	String getType();

	void setType(String value);

	double getValue();

	void setValue(double value);

	double getMin();

	void setMin(double value);

	double getMax();

	void setMax(double value);

	int getPositionCount();

	void setPositionCount(int value);

	boolean isUsed();

	void setUsed(boolean value);

	boolean isMouseControl();

	void setMouseControl(boolean value);

	boolean isDisplayBorder();

	void setDisplayBorder(boolean value);

	String getDescription();

	void setDescription(String value);
}
