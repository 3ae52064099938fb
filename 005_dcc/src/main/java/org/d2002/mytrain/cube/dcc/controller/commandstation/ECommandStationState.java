/*
 * The stages of the command station, each with a display label from Strings; the default branch
 * gives every constant without its own case, service included, the service label.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import org.d2002.mytrain.cube.dcc.Strings;

/**
 * The states of the command station, each with its label.
 */
public enum ECommandStationState {
	deactivated, activating, powerOff, powerOn, overload, service;

	public String getLabel() {
		switch (this) {
		case deactivated:
			return Strings.deactivated;
		case activating:
			return Strings.activating;
		case powerOff:
			return Strings.powerOff;
		case powerOn:
			return Strings.powerOn;
		case overload:
			return Strings.overload;
		default:
			return Strings.service;
		}
	}
}
