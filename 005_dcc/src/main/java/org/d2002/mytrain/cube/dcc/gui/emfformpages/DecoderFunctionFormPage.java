/*
 * Shows functions F0 to F12 of a decoder as a row of check buttons and keeps the buttons and the
 * decoder's functions list in step in both directions. A click writes the button's state into the
 * model through setFunction. An EMF adapter added in createBinders reacts to any change of the
 * functions feature by resetting every button on the GUI thread. The static setFunction and
 * getFunction also serve other panels: they treat indices past the list's end as off, and
 * setFunction grows the list when it writes.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedFormPage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.util.SWTHelper;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Page "Fonctions": the state of the decoder's functions F0 to F12.
 */
public class DecoderFunctionFormPage extends EObjectBindedFormPage<Decoder> {

	/**
	 * Counts F0 through F12, which makes 13 functions.
	 */
	public static final int FUNCTION_COUNT = 13;

	private final Button[] buttons = new Button[FUNCTION_COUNT];

	public DecoderFunctionFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		managedForm.getForm().setText("Fonctions");
		Composite body = managedForm.getForm().getBody();
		// There is one grid column per function, so all 13 buttons sit on a single row.
		body.setLayout(new GridLayout(FUNCTION_COUNT, true));
		for (int i = 0; i < FUNCTION_COUNT; i++) {
			// This is a final copy of i that the listener can capture, since the loop variable
			// itself changes.
			final int function = i;
			buttons[i] = managedForm.getToolkit().createButton(body, "F" + i, SWT.CHECK);
			buttons[i].addListener(SWT.Selection, e -> setFunction(getBinder().getEValue(), function, buttons[function].getSelection()));
		}
	}

	/** Sets a function of the decoder, its list grown as needed. */
	public static void setFunction(Decoder decoder, int function, boolean on) {
		// Pads the list with false until the index exists. For example, function 5 on an empty
		// list adds six entries, at indices 0 to 5, before the set.
		while (decoder.getFunctions().size() <= function) {
			decoder.getFunctions().add(false);
		}
		decoder.getFunctions().set(function, on);
	}

	public static boolean getFunction(Decoder decoder, int function) {
		// An index past the list's end reads as off without changing the list. For example, a list
		// of size 3 gives false for function 5.
		return function < decoder.getFunctions().size() && decoder.getFunctions().get(function);
	}

	@Override
	protected void createBinders() {
		final Decoder decoder = getBinder().getEValue();
		// The buttons take the current state first, because the adapter only reacts to changes
		// made after it is added.
		update(decoder);
		final AdapterImpl adapter = new AdapterImpl() {
			@Override
			public void notifyChanged(Notification notification) {
				if (notification.getFeature() == Cube_dccPackage.Literals.DECODER__FUNCTIONS) {
					// Only notifications for the functions feature trigger a refresh. The refresh
					// goes through runInsideGUI with the first button as its widget.
					SWTHelper.runInsideGUI(buttons[0], () -> update(decoder));
				}
			}
		};
		decoder.eAdapters().add(adapter);
		// The adapter is removed when the first button is disposed, so a closed page stops
		// listening to the decoder.
		buttons[0].addListener(SWT.Dispose, e -> decoder.eAdapters().remove(adapter));
	}

	/**
	 * Sets all 13 buttons from the model. Any function not yet in the list shows as unchecked.
	 */
	private void update(Decoder decoder) {
		for (int i = 0; i < FUNCTION_COUNT; i++) {
			buttons[i].setSelection(getFunction(decoder, i));
		}
	}
}
