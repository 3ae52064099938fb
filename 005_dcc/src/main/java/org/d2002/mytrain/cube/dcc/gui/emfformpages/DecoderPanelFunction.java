/*
 * A throttle panel whose first four buttons toggle functions F0 to F3 of the bound decoder, with
 * each label reading ON or OFF. A click reads the current state from the model and sends the
 * opposite to the command station for the decoder's address. Only when that call succeeds does it
 * record the new state with DecoderFunctionFormPage.setFunction and refresh the labels.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.messagemanager.messages.MessageException;
import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderPanelSteelButtonAndLCD;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.IDecoderPanel;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Throttle panel: its buttons switch the functions F0 to F3 of the decoder.
 */
public class DecoderPanelFunction extends DecoderPanelSteelButtonAndLCD<Decoder> implements IDecoderPanel {

	private static final int COUNT = 4;

	public DecoderPanelFunction(Composite parent, int style) {
		super(parent, style);
		for (int i = 0; i < COUNT; i++) {
			final int function = i;
			lcdButtons.getButton(i).setText("F" + i);
			// Each button toggles the function that matches its index.
			lcdButtons.getButton(i).addListener(SWT.Selection, e -> switchFunction(function));
		}
		notifyShow();
	}

	private void switchFunction(int function) {
		Decoder decoder = getBinder().getEValue();
		// The new state comes from the model, not from the hardware. A function not yet in the
		// list counts as off, so the first click turns it on.
		boolean on = !DecoderFunctionFormPage.getFunction(decoder, function);
		try {
			CommandStationManager.getInstance().getCommandStation().setFunctionState(decoder.getAddress(), function, on);
			// The model is changed only after the send succeeds, so a MessageException leaves both
			// the model and the labels as they were.
			DecoderFunctionFormPage.setFunction(decoder, function, on);
			notifyShow();
		} catch (MessageException e) {
			AlarmManager2.getInstance().displayDialogActionResult(Strings.unableToSetDecoderFunctionState,
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
		}
	}

	@Override
	public boolean notifyJoystickChange(SelectionEvent se) {
		// Returning false leaves the joystick to DecoderHandlerSteel for speed and direction.
		return false;
	}

	/** Shows the state of each function. */
	@Override
	public void notifyShow() {
		Decoder decoder = getBinder().getEValue();
		for (int i = 0; i < COUNT; i++) {
			// The decoder can be null when the constructor calls this before the binder has a
			// model. In that case every label reads OFF.
			lcdButtons.getLabel(i).setText("F" + i + " " + (decoder != null && DecoderFunctionFormPage.getFunction(decoder, i) ? "<b>ON</b>" : "OFF"));
		}
	}

	@Override
	public void notifyHide() {
	}
}
