/*
 * Asks for a new decoder's name and DCC address in a question dialog with a custom area, then
 * builds a DecoderImpl from the answers. createCustomArea builds a name field and an address
 * spinner. getResponse reads those two widgets into a fresh decoder, and the result of the dialog
 * is returned as is.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.decoder;

import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.DecoderImpl;
import org.d2002.swt.widget.ExtendedMessageDialog;
import org.d2002.swt.widget.QuestionCustomAreaAbstract;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Creation of a decoder: its name and DCC address.
 */
public class DecoderWizard {

	/**
	 * @return the new decoder, null when cancelled
	 */
	public static Decoder newDecoder() {
		// Display.getCurrent() is null away from the GUI thread, so this method must be called
		// from that thread.
		return ExtendedMessageDialog.open(MessageDialog.QUESTION, Display.getCurrent().getActiveShell(), "Nouveau decodeur",
				"Nom et adresse DCC du décodeur", 0, new QuestionCustomAreaAbstract<Decoder>() {
					private Text txtName;
					private Spinner spnAddress;

					@Override
					public Control createCustomArea(Composite parent) {
						Composite composite = new Composite(parent, SWT.NONE);
						composite.setLayout(new GridLayout(2, false));
						new Label(composite, SWT.NONE).setText("Nom:");
						txtName = new Text(composite, SWT.BORDER);
						// The name field starts filled with a default name, which the user can
						// overwrite.
						txtName.setText("Nouveau decodeur");
						txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
						new Label(composite, SWT.NONE).setText("Adresse DCC:");
						spnAddress = new Spinner(composite, SWT.BORDER);
						// short addresses 1 to 127, long ones up to 10239
						spnAddress.setValues(3, 1, 10239, 0, 1, 10);
						return composite;
					}

					@Override
					protected Decoder getResponse() {
						// A new decoder is created on each call and only filled in here; it is not
						// added to any container.
						Decoder decoder = new DecoderImpl();
						decoder.setName(txtName.getText());
						decoder.setAddress(spnAddress.getSelection());
						return decoder;
					}
				}).getResponse();
	}
}
