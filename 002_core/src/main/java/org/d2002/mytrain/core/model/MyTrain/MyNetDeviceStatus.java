/*
 * The constants double as EMF enumerators; MyTrainPackageImpl.eEnum turns each one into a literal
 * of the MyNetDeviceStatus EEnum.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The status of a MyNET device.
 */
public enum MyNetDeviceStatus implements Enumerator {
	ATTACHED, CONNECTED, PAIRING, CONNECTION_LOST, CONNECTION_FAILED, UPDATING, PAIRED, REJECTED, BLACK_LIST;

	@Override
	public int getValue() {
		// Values follow declaration order, ATTACHED 0 through BLACK_LIST 8, so reordering the
		// constants changes the stored numbers.
		return ordinal();
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getLiteral() {
		// XMI writes this text, and Factory.createFromString maps it back to the constant.
		return name();
	}
}
