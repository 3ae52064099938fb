/*
 * Contract for panels that receive joystick selection events and show or hide notices.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.eclipse.swt.events.SelectionEvent;

public interface IDecoderPanel {
	boolean notifyJoystickChange(SelectionEvent se);
	void notifyShow();
	void notifyHide();
}
