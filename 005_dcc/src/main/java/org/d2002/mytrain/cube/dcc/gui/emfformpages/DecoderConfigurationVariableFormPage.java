/*
 * Builds the "Variables" page of a decoder editor. The page is a two-column grid of equal widths,
 * with the NMRA variables widget in the left column and the speed-table widget in the right. Both
 * widgets are created directly on the form body, and the page adds no binders of its own.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedFormPage;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderNmraVariables;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderSpeedTable;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Page "Variables": the NMRA settings of the decoder and its speed table.
 */
public class DecoderConfigurationVariableFormPage extends EObjectBindedFormPage<Decoder> {

	public DecoderConfigurationVariableFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		managedForm.getForm().setText("Variables de configuration");
		Composite body = managedForm.getForm().getBody();
		// The true flag makes both columns the same width, so each widget gets half of the body's
		// width.
		body.setLayout(new GridLayout(2, true));
		new EDecoderNmraVariables(body, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridData gd_chart = new GridData(SWT.FILL, SWT.FILL, true, true);
		// This is a preferred height of 320 pixels for the speed table. The cell still fills and
		// grabs extra space, so it can grow beyond that height.
		gd_chart.heightHint = 320;
		new EDecoderSpeedTable(body, SWT.NONE).setLayoutData(gd_chart);
	}

	/**
	 * There is nothing to bind here: no bindings are set up beyond the widgets created in
	 * createFormContent.
	 */
	@Override
	protected void createBinders() {
	}
}
