/*
 * Builds a decoder throttle. On the left is a stack of panels contributed for the decoder by the
 * factory manager; on the right are a joystick, a zoom composite and a button that cycles through
 * the panels. The constructor binds the decoder first, builds the panels, forces a binder
 * notification so the panels receive the decoder, then shows panel 0. shownPanel tracks the top
 * panel, and showPanel calls notifyHide on the old panel and notifyShow on the new one when they
 * implement IDecoderPanel. Each joystick press or release goes to the shown panel first. If the
 * panel does not consume it, the vertical position becomes the speed and direction sent to the
 * command station.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import java.util.ArrayList;
import java.util.List;

import org.d2002.messagemanager.messages.MessageException;
import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.Strings;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.customwidget.CustomWidget;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The throttle of a decoder: the panels contributed for it, one shown at a time, and a joystick.
 * The joystick's presses and releases go to the shown panel; when it does not take them, the
 * position sets the decoder's speed (0 at the centre, 126 at the edge) and direction (forward
 * above the centre).
 */
public class DecoderHandlerSteel extends EObjectBindedComposite<Decoder> {

	/**
	 * The side in pixels of the square joystick. Half of it, 100, is the distance from the centre
	 * to the edge used to scale the speed.
	 */
	public static final int JOYSTICK_SIZE = 200;
	/**
	 * The speed sent for a press at or beyond the top or bottom edge.
	 */
	public static final int MAX_SPEED = 126;

	private final Composite cmpPanels;
	private final StackLayout stackLayout = new StackLayout();
	private final List<Control> panels = new ArrayList<Control>();
	/**
	 * The value is -1 until the first showPanel, so no panel receives notifyHide at that point.
	 */
	private int shownPanel = -1;
	final CustomWidget joystick;

	public DecoderHandlerSteel(Composite parent, int style, Decoder decoder) {
		super(parent, style);
		getBinder().setModel(decoder);
		setLayout(new GridLayout(2, false));

		cmpPanels = new Composite(this, SWT.NONE);
		cmpPanels.setLayout(stackLayout);
		// Spans two rows, so the panels fill the left column beside both the joystick and the zoom
		// composite.
		cmpPanels.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		FactoryManager.getInstance().createGraphicalControl(Activator.UWL_DECODERPANEL, decoder, new UWLInceptionManager(cmpPanels));
		// The contributed controls are read back as the children of cmpPanels, and their order
		// sets the panel indices used by showPanel.
		for (Control control : cmpPanels.getChildren()) {
			panels.add(control);
		}

		joystick = new CustomWidget(this, SWT.BORDER);
		joystick.setBackground(SWTResourceManager.getColor(30, 30, 30));
		GridData gd_joystick = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gd_joystick.widthHint = JOYSTICK_SIZE;
		gd_joystick.heightHint = JOYSTICK_SIZE;
		joystick.setLayoutData(gd_joystick);
		// Only presses and releases drive the joystick; mouse moves are not listened to.
		joystick.addListener(SWT.MouseDown, this::joystickChanged);
		joystick.addListener(SWT.MouseUp, this::joystickChanged);

		new DecoderHandlerSteelZoomComposite(this, SWT.NONE, joystick);

		Button btnNext = new Button(this, SWT.PUSH);
		btnNext.setText("Panneau suivant");
		btnNext.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		// Wraps to 0 after the last panel. For example, with 3 panels the button goes from panel 2
		// back to panel 0.
		btnNext.addListener(SWT.Selection, e -> showPanel((shownPanel + 1) % panels.size()));
		// the panels, now built, take the decoder
		getBinder().forceNotification();
		// With no panels this call returns at once, since 0 is not below the size of 0.
		showPanel(0);
	}

	/** Hides the shown panel and shows the one at index. */
	public void showPanel(int index) {
		// The current panel is not hidden and shown again, and an index past the end is ignored.
		if (index == shownPanel || index >= panels.size()) {
			return;
		}
		if (shownPanel >= 0 && panels.get(shownPanel) instanceof IDecoderPanel) {
			((IDecoderPanel) panels.get(shownPanel)).notifyHide();
		}
		shownPanel = index;
		stackLayout.topControl = panels.get(index);
		// Without this layout call, the StackLayout keeps showing the previous top control.
		cmpPanels.layout();
		if (panels.get(index) instanceof IDecoderPanel) {
			((IDecoderPanel) panels.get(index)).notifyShow();
		}
	}

	private void joystickChanged(Event event) {
		// Builds a selection event that carries the mouse position and, in detail, the mouse event
		// type, so a panel can tell a press from a release.
		Event selection = new Event();
		selection.widget = joystick;
		selection.display = getDisplay();
		selection.x = event.x;
		selection.y = event.y;
		selection.detail = event.type;
		SelectionEvent se = new SelectionEvent(selection);
		Control panel = shownPanel < 0 ? null : panels.get(shownPanel);
		// A panel that returns true has consumed the event, and no speed is sent.
		if (panel instanceof IDecoderPanel && ((IDecoderPanel) panel).notifyJoystickChange(se)) {
			return;
		}
		// The offset is positive above the centre: y=0 gives 100, y=100 gives 0 and y=150 gives
		// -50.
		int offset = JOYSTICK_SIZE / 2 - event.y;
		// Speed is abs(offset)*126/100 using integer division, capped at 126. For example, y=50
		// gives 50*126/100=63 forward, y=150 gives 63 in reverse, and y=0 gives 126.
		int speed = Math.min(MAX_SPEED, Math.abs(offset) * MAX_SPEED / (JOYSTICK_SIZE / 2));
		try {
			// The direction is forward when the offset is 0 or more, so a press at the exact
			// centre sends speed 0 forward.
			CommandStationManager.getInstance().getCommandStation().setSpeedAndDirection(getBinder().getEValue().getAddress(), speed, offset >= 0);
		} catch (MessageException e) {
			AlarmManager2.getInstance().displayDialogActionResult(Strings.unableToSetDecoderSpeedAndDirection,
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
		}
	}
}
