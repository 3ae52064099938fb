/*
 * Form page for editing an IP camera. It holds its name, its address, a multi-line
 * connection-string template and a preview tab with a CameraRenderer. CameraFactory2 builds the
 * page and sets the IPCamera as the binder model before adding it. The page also places a button
 * for IPCameraController.ACTION_CONFIGURE, whose preset dialog rewrites the template edited in the
 * first tab. Each ETextString is built with the EMF feature it edits: the camera name, the URL or
 * the connection string.
 */
package org.d2002.mytrain.cube.camera.gui.contribution;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedFormPage;
import org.d2002.mytrain.cube.camera.controller.IPCameraController;
import org.d2002.mytrain.cube.camera.gui.widget.CameraRenderer;
import org.d2002.mytrain.cube.camera.model.Camera.CameraPackage;
import org.d2002.mytrain.cube.camera.model.Camera.IPCamera;
import org.d2002.util.misc.FontHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class IPCameraFormPage extends EObjectBindedFormPage<IPCamera> {

	private Text text;

	/**
	 * Create the form page.
	 * @param id
	 * @param title
	 */
	public IPCameraFormPage(String id, String title) {
		super(id, title);
	}

	/**
	 * Create the form page.
	 * @param editor
	 * @param id
	 * @param title
	 */
	public IPCameraFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * Create contents of the form.
	 * @param managedForm
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText("Camera");
		Composite body = form.getBody();
		FormToolkitHelper.paintBordersFor(toolkit, body);
		toolkit.decorateFormHeading(form.getForm());
		// The body holds a single column, which contains the three-column grid below.
		managedForm.getForm().getBody().setLayout(new GridLayout(1, false));

		Composite cmpC1 = new Composite(managedForm.getForm().getBody(), SWT.NONE);
		// The three columns give the form its rows. Row one has the name label, the name field and
		// the preset button. Row two has the address label and the URL field spanning two cells.
		// Row three has the tab folder spanning all three.
		cmpC1.setLayout(new GridLayout(3, false));
		cmpC1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(cmpC1);

		
		Label lblName = new Label(cmpC1, SWT.NONE);
		GridData gd_lblName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The 128-pixel width hints on the labels and the name field keep the first two columns
		// the same width on both rows.
		gd_lblName.widthHint = 128;
		lblName.setLayoutData(gd_lblName);
		FontHelper.modifyFont(lblName,  SWT.BOLD, null, null, null);		
		managedForm.getToolkit().adapt(lblName, true, true);
		lblName.setText("Nom: ");

		ETextString eTxtName = new ETextString(cmpC1, SWT.BORDER, CameraPackage.Literals.CAMERA__NAME);
		GridData gd_eTxtName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_eTxtName.widthHint = 128;
		eTxtName.setLayoutData(gd_eTxtName);
		managedForm.getToolkit().adapt(eTxtName, true, true);
		
		// The button goes in the third cell of row one and is tied to the action that the camera's
		// controller registered under this id.
		Button btnPrConfiguration = createActionButton(cmpC1,IPCameraController.ACTION_CONFIGURE);
		managedForm.getToolkit().adapt(btnPrConfiguration, true, true);
		
		Label lblURL = new Label(cmpC1, SWT.NONE);
		// SWT.TRAIL aligns the address label to the end of its cell.
		GridData gd_lblURL = new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1);
		gd_lblURL.widthHint = 128;
		lblURL.setLayoutData(gd_lblURL);
		managedForm.getToolkit().adapt(lblURL, true, true);
		lblURL.setText("Adresse: ");
		FontHelper.modifyFont(lblURL,  SWT.BOLD, null, null, null);	

		ETextString txtURL = new ETextString(cmpC1, SWT.BORDER, CameraPackage.Literals.IP_CAMERA__URL);
		// Spanning two cells fills the rest of row two, under the name field and the button.
		txtURL.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		managedForm.getToolkit().adapt(txtURL, true, true);		
		
		TabFolder tabFolder = new TabFolder(cmpC1, SWT.NONE);
		// Spanning three cells puts the tab folder on its own row, and it takes the remaining
		// height.
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 3, 1));
		managedForm.getToolkit().adapt(tabFolder);
		
		TabItem tbtmScriptDeConnection = new TabItem(tabFolder, SWT.NONE);
		tbtmScriptDeConnection.setText("Script de connection");
		
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtmScriptDeConnection.setControl(composite);
		composite.setLayout(new GridLayout(1, false));
		
		// This is the HTML template that CameraRenderer fills with the URL and size. The preset
		// action overwrites it.
		text = new ETextString(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI, CameraPackage.Literals.IP_CAMERA__CONNECTION_STRING);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(text, true, true);
		
		TabItem tabTest = new TabItem(tabFolder, SWT.NONE);
		tabTest.setText("Essai de visualisation");
		
		CameraRenderer cameraRenderer=new CameraRenderer(tabFolder,SWT.NONE);
		// With autoSize off, the preview fills %WIDTH% and %HEIGHT% with 640 and 480 instead of
		// the browser's size.
		cameraRenderer.setAutoSize(false);
		tabTest.setControl(cameraRenderer);
		managedForm.getToolkit().adapt(cameraRenderer);
		
	}

	@Override
	protected void createBinders() {
	}

}
