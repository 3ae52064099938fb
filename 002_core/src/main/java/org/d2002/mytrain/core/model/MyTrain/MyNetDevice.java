/*
 * A device item whose status, address and report are EMF attributes, stored by MyNetDeviceImpl
 * through the package's features.
 */
package org.d2002.mytrain.core.model.MyTrain;

/**
 * A device of the MyNET network.
 */
public interface MyNetDevice extends IdentifiableItem {
	MyNetDeviceStatus getDeviceStatus();

	void setDeviceStatus(MyNetDeviceStatus value);

	String getAddress();

	void setAddress(String value);

	String getReport();

	void setReport(String value);
}
