/*
 * Shows the camera carried by a decoder inside a decoder panel, as a small browser on an
 * anthracite steel plate. Each time the panel is shown, notifyShow reads the bound decoder's
 * DecoderCameraContributor. If that points to an IPCamera with a URL, the browser loads the URL;
 * in every other case it shows "Pas de camera". CameraFactory2 adds this panel only to decoders
 * that already carry such a contributor.
 */
package org.d2002.mytrain.cube.camera.gui.contribution;

import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.core.manager.model.contributor.ContributionHelper;
import org.d2002.mytrain.cube.camera.model.Camera.DecoderCameraContributor;
import org.d2002.mytrain.cube.camera.model.Camera.IPCamera;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.IDecoderPanel;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DecoderPanelCamera extends EObjectBindedComposite<Decoder> implements IDecoderPanel {
	private Browser browser;
	private SteelPlate steelPlate;

	public DecoderPanelCamera(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	private void createContents() {
		setLayout(new GridLayout(1, false));

		steelPlate = new SteelPlate(this, SWT.NONE);
		steelPlate.setBackgroundColor(EnumSteelBackgroundColor.ANTHRACITE);
		// The plate is centred in the panel and takes up any spare space.
		steelPlate.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
		steelPlate.setLayout(new GridLayout(1, false));

		browser = new Browser(steelPlate, SWT.NONE);
		GridData gd_browser = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The browser always asks for 200 x 150 pixels and does not grow with the plate.
		gd_browser.widthHint = 200;
		gd_browser.heightHint = 150;
		browser.setLayoutData(gd_browser);
	}

	@Override
	public boolean notifyJoystickChange(SelectionEvent event) {
		// The joystick event is ignored, and every event returns true.
		return true;
	}

	@Override
	public void notifyShow() {
		// The bound decoder must carry a DecoderCameraContributor, because contributor is used
		// without a null check.
		DecoderCameraContributor contributor = (DecoderCameraContributor) ContributionHelper.getContributorByClass(getBinder().getEValue(), DecoderCameraContributor.class);
		// A missing camera also falls through to the "Pas de camera" text, because null is never
		// an instance of IPCamera.
		if (contributor.getCamera() instanceof IPCamera) {
			IPCamera camera = (IPCamera) contributor.getCamera();
			if (camera.getUrl()!=null) { 
				// Only the raw URL is loaded here; the camera's connection-string template is not
				// used, unlike in CameraRenderer.
				browser.setUrl(camera.getUrl());
			} else {
				browser.setText("<center><font color='white'><I><B>Pas de camera");				
			}
		} else {
			browser.setText("<center><font color='white'><I><B>Pas de camera");
		}
	}
	
	@Override
	public void notifyHide() {

	}
}
