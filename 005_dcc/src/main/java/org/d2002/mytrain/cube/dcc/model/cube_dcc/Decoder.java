package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.ContributedItem;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.eclipse.emf.common.util.EList;

/**
 * A DCC decoder: its address, its configuration variables (CV), and the NMRA settings kept in step
 * with them.
 */
public interface Decoder extends IdentifiableItem, ContributedItem {
	int getAddress();

	void setAddress(int value);

	/** The CV values, CV n at index n-1. */
	EList<Integer> getCvValues();

	/** The value of a CV, 0 when it was never set. */
	int getCV(int number);

	void setCV(int number, int value);

	/** The number of the last CV changed, 0 when all changed. */
	int getLastModifiedCV();

	void setLastModifiedCV(int value);

	/** The state of the functions, F0 at index 0. */
	EList<Boolean> getFunctions();

	int getAcceleration();

	void setAcceleration(int value);

	int getDeceleration();

	void setDeceleration(int value);

	int getVStart();

	void setVStart(int value);

	int getVHigh();

	void setVHigh(int value);

	int getVMid();

	void setVMid(int value);

	boolean isDcEnabled();

	void setDcEnabled(boolean value);

	boolean isSpeedTableEnabled();

	void setSpeedTableEnabled(boolean value);

	boolean isBidirEnabled();

	void setBidirEnabled(boolean value);

	boolean isInvertedDirection();

	void setInvertedDirection(boolean value);
}
