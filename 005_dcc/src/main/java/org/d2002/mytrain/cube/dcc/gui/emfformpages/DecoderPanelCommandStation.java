/*
 * A throttle panel for the command station. It has three buttons (turn DCC on, turn it off, toggle
 * activation) and an LCD label that shows the station's state. Each button runs a Command against
 * the station fetched from CommandStationManager at click time, and any exception is shown as an
 * error result dialog titled with the button's text. A state listener registered in the
 * constructor refreshes the label on the GUI thread at each change and is removed when the panel
 * is disposed.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import java.util.function.Consumer;

import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationProcessor;
import org.d2002.mytrain.cube.dcc.controller.commandstation.ECommandStationState;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderPanelSteelButtonAndLCD;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.IDecoderPanel;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.util.SWTHelper;
import org.d2002.swt.widget.steelseries4rap.SteelLCDLabel;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Throttle panel of the command station: turn DCC on, off, activate or deactivate the station; its
 * LCD shows the station's state.
 */
public class DecoderPanelCommandStation extends DecoderPanelSteelButtonAndLCD<Decoder> implements IDecoderPanel {

	/**
	 * Works like a Runnable that takes the station and may throw a checked exception, so station
	 * methods can be passed as method references.
	 */
	private interface Command {
		void run(CommandStationProcessor commandStation) throws Exception;
	}

	private final SteelLCDLabel lblState;
	private final Consumer<ECommandStationState> stateListener;

	public DecoderPanelCommandStation(Composite parent, int style) {
		super(parent, style, 3, 128, 0.0, SWT.CENTER, SWT.CENTER, 12);
		lblState = new SteelLCDLabel(cmpChildren, SWT.NONE);
		lblState.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		button(0, Strings.turnOnDCC, CommandStationProcessor::powerOn);
		button(1, Strings.turnOffDCC, CommandStationProcessor::powerOff);
		// The toggle activates a deactivated station and deactivates a station in any other state.
		button(2, Strings.changeCSState, commandStation -> {
			if (commandStation.getStationState() == ECommandStationState.deactivated) {
				commandStation.activate();
			} else {
				commandStation.deactivate();
			}
		});
		// The station is read once here so that the listener is added to and removed from the same
		// object. The button commands fetch the station again on each click.
		final CommandStationProcessor commandStation = CommandStationManager.getInstance().getCommandStation();
		// The state passed in is ignored, because notifyShow reads the current state itself.
		stateListener = state -> SWTHelper.runInsideGUI(lblState, this::notifyShow);
		commandStation.addStateListener(stateListener);
		addListener(SWT.Dispose, e -> commandStation.removeStateListener(stateListener));
		// Shows the state straight away instead of waiting for the first change.
		notifyShow();
	}

	private void button(int index, final String text, final Command command) {
		lcdButtons.getLabel(index).setText(text);
		lcdButtons.getButton(index).addListener(SWT.Selection, e -> {
			try {
				command.run(CommandStationManager.getInstance().getCommandStation());
			} catch (Exception ex) {
				// Any exception from the command becomes an ERROR status carrying the exception's
				// message. It is shown under the button's text as the title.
				AlarmManager2.getInstance().displayDialogActionResult(text,
						new Status(IStatus.ERROR, Activator.PLUGIN_ID, ex.getMessage(), ex));
			}
		});
	}

	@Override
	public boolean notifyJoystickChange(SelectionEvent se) {
		// Returning false lets DecoderHandlerSteel go on to set speed and direction from the
		// joystick.
		return false;
	}

	/** Shows the station's state. */
	@Override
	public void notifyShow() {
		// The text carries markup: a line break after the label, then the state's label in bold.
		lblState.setText(Strings.activate + ":<br/><b>"
				+ CommandStationManager.getInstance().getCommandStation().getStationState().getLabel() + "</b>");
	}

	/**
	 * There is nothing to stop on hide, because the state listener stays registered until the
	 * panel is disposed.
	 */
	@Override
	public void notifyHide() {
	}
}
