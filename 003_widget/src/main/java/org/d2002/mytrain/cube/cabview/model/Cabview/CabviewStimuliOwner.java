package org.d2002.mytrain.cube.cabview.model.Cabview;

import java.util.Date;

import org.eclipse.emf.ecore.EObject;

/**
 * The settings of a cab: the info and help displays, the seat height, the engine, and the short
 * info shown on its LCD.
 */
public interface CabviewStimuliOwner extends EObject {
	boolean isDisplayInfo();

	void setDisplayInfo(boolean value);

	boolean isDisplayDoc();

	void setDisplayDoc(boolean value);

	int getSeatHeight();

	void setSeatHeight(int value);

	boolean isActivated();

	void setActivated(boolean value);

	/** Changed when the stimuli change, so the cab is built again. */
	Date getModificationDate();

	void setModificationDate(Date value);

	String getInfoShort();

	void setInfoShort(String value);
}
