/*
 * Builds the "Décodeur" page. It shows label and field pairs for the name and the DCC address,
 * each bound to its model feature, then a full-width row of actions and a full-width panel below
 * them. The order of calls matters: createFormContent builds the empty composites, and
 * createBinders later reads the bound decoder, has the factory manager create the action controls
 * for it and passes it to the panel. So createBinders relies on both composites already existing.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.emf.ewidget.ETextInteger;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedFormPage;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.factory.UWLRendererComposite;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Page "Decodeur": name, address, the actions of the decoder page and its panel.
 */
public class DecoderFormPage extends EObjectBindedFormPage<Decoder> {

	/**
	 * This row starts empty and is filled in createBinders with the controls the factory manager
	 * creates for the decoder.
	 */
	private Composite cmpActions;
	private UWLRendererComposite cmpPanel;

	public DecoderFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		managedForm.getForm().setText("Décodeur");
		Composite body = managedForm.getForm().getBody();
		// The left column holds the labels and the right column holds the fields, which grab any
		// extra width.
		body.setLayout(new GridLayout(2, false));
		toolkit.createLabel(body, "Nom:");
		new ETextString(body, SWT.BORDER, MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME)
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		toolkit.createLabel(body, "Adresse DCC:");
		new ETextInteger(body, SWT.BORDER, Cube_dccPackage.Literals.DECODER__ADDRESS)
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cmpActions = toolkit.createComposite(body);
		cmpActions.setLayout(new RowLayout(SWT.HORIZONTAL));
		// The composite spans both columns, so the actions sit on a row of their own below the
		// name and address fields.
		cmpActions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		cmpPanel = new UWLRendererComposite(body, SWT.NONE, Activator.UWL_DECODERPANELMINI);
		// The panel also spans both columns and is the only cell that grabs extra height, so it
		// takes the rest of the page.
		cmpPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
	}

	@Override
	protected void createBinders() {
		// This reads the decoder the page is bound to. It must run after the binder has its model,
		// or the action row and panel receive no decoder.
		Decoder decoder = getBinder().getEValue();
		// cmpActions is wrapped in a UWLInceptionManager and passed with the decoder. The
		// composite is null unless createFormContent has already run.
		FactoryManager.getInstance().createGraphicalControl(Activator.UWL_DECODERFORM_ACTION, decoder, new UWLInceptionManager(cmpActions));
		cmpPanel.contribute(decoder);
	}
}
