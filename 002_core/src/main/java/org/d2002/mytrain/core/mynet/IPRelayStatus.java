package org.d2002.mytrain.core.mynet;

import org.eclipse.core.runtime.IStatus;

/**
 * Un relai IP : le type de relai, le périphérique USB relayé et le port TCP d'écoute. Sa définition
 * tient sur une ligne "type;périphérique;port".
 */
public class IPRelayStatus {

	private static final String SEPARATOR = ";";

	private String relayName = "";
	private String usbDeviceId = "";
	private int port;
	private IStatus status;

	/**
	 * @param definition
	 *            une définition, null pour un relai vide
	 */
	public IPRelayStatus(String definition) {
		if (definition != null) {
			String[] parts = definition.split(SEPARATOR, -1);
			relayName = parts[0];
			if (parts.length > 1) {
				usbDeviceId = parts[1];
			}
			try {
				port = Integer.parseInt(parts[2]);
			} catch (RuntimeException e) {
				port = 0;
			}
		}
	}

	public String getDefinition() {
		return relayName + SEPARATOR + usbDeviceId + SEPARATOR + port;
	}

	/** Un type, un périphérique, un port TCP, et aucun séparateur dans les textes. */
	public boolean isValid() {
		return !relayName.isEmpty() && !usbDeviceId.isEmpty() && !(relayName + usbDeviceId).contains(SEPARATOR)
				&& !(relayName + usbDeviceId).contains("\n") && port > 0 && port < 65536;
	}

	public String getRelayName() {
		return relayName;
	}

	public void setRelayName(String relayName) {
		this.relayName = relayName;
	}

	public String getUsbDeviceId() {
		return usbDeviceId;
	}

	public void setUsbDeviceId(String usbDeviceId) {
		this.usbDeviceId = usbDeviceId;
	}

	public int getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	/** Le rapport de connexion, null quand le relai n'a jamais été démarré. */
	public IStatus getStatus() {
		return status;
	}

	void setStatus(IStatus status) {
		this.status = status;
	}
}
