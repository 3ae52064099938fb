/*
 * Keeps status, address and report in EMF's dynamic feature storage through eGet and eSet with the
 * package literals. Every setter therefore notifies the resource's adapters and is written to XMI
 * like any other feature.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;

public class MyNetDeviceImpl extends IdentifiableItemImpl implements MyNetDevice {

	/**
	 * The superclass sets the EClass before it assigns the fresh UUID id, so the id feature is
	 * found on MY_NET_DEVICE.
	 */
	public MyNetDeviceImpl() {
		super(MyTrainPackage.Literals.MY_NET_DEVICE);
	}

	@Override
	public MyNetDeviceStatus getDeviceStatus() {
		// The cast holds because the literals' instances, which setDeviceStatus and
		// createFromString supply, are MyNetDeviceStatus constants.
		return (MyNetDeviceStatus) eGet(MyTrainPackage.Literals.MY_NET_DEVICE__DEVICE_STATUS);
	}

	@Override
	public void setDeviceStatus(MyNetDeviceStatus value) {
		eSet(MyTrainPackage.Literals.MY_NET_DEVICE__DEVICE_STATUS, value);
	}

	@Override
	public String getAddress() {
		return (String) eGet(MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS);
	}

	@Override
	public void setAddress(String value) {
		eSet(MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS, value);
	}

	@Override
	public String getReport() {
		return (String) eGet(MyTrainPackage.Literals.MY_NET_DEVICE__REPORT);
	}

	@Override
	public void setReport(String value) {
		eSet(MyTrainPackage.Literals.MY_NET_DEVICE__REPORT, value);
	}
}
