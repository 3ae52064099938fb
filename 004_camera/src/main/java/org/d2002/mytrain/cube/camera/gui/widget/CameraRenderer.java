/*
 * Shows a camera in an embedded browser, redrawing whenever the camera's URL or connection string
 * changes or the browser is resized. updateGUI is the single drawing path. For an IPCamera with a
 * connection string, it fills the string as an HTML template with the URL and a size. With no
 * connection string it loads the URL itself. A missing camera, an unknown camera type and an
 * unusable address each get a short text message instead. autoSize decides whether the template's
 * size comes from the browser or is fixed at 640 x 480.
 */
package org.d2002.mytrain.cube.camera.gui.widget;

import java.net.URI;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderMonoFeature;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.cube.camera.model.Camera.Camera;
import org.d2002.mytrain.cube.camera.model.Camera.CameraPackage;
import org.d2002.mytrain.cube.camera.model.Camera.IPCamera;
import org.d2002.util.misc.Misc;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CameraRenderer extends EObjectBindedComposite<Camera> {
	private Browser browser;
	
	/**
	 * Defaults to true, so the template follows the browser's size unless setAutoSize(false) is
	 * called.
	 */
	private boolean autoSize=true;

	public CameraRenderer(Composite parent, int style) {
		super(parent, style);
		createContents();
		createBinders();
	}

	private void createContents() {
		GridLayout gridLayout=new GridLayout(1, false);
		gridLayout.marginHeight=0;
		gridLayout.marginWidth=0;
		setLayout(gridLayout);
		
		browser = new Browser(this, SWT.NONE);
		GridData gd_browser = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		browser.setLayoutData(gd_browser);
		browser.setText("Chargement en cours ....");
		// A resize redraws the page, so an auto-sized template picks up the browser's new width
		// and height.
		browser.addControlListener(new ControlListener() {
			
			@Override
			public void controlResized(ControlEvent e) {
				updateGUI();				
			}
			
			@Override
			public void controlMoved(ControlEvent e) {
				
			}
		});
	}

	private void createBinders() {
		// Two binder listeners, one on the URL and one on the connection string, both redraw
		// through updateGUI.
		new BinderMonoFeature<Camera,String>(getBinder(),  CameraPackage.Literals.IP_CAMERA__URL) {
			@Override
			protected void notifyValueChangedGUI(String value) {
				CameraRenderer.this.updateGUI();
			}
		};
		new BinderMonoFeature<Camera,String>(getBinder(),  CameraPackage.Literals.IP_CAMERA__CONNECTION_STRING) {
			@Override
			protected void notifyValueChangedGUI(String value) {
				CameraRenderer.this.updateGUI();
			}
		};
		
	}
	

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
		// Changing the mode redraws at once with the new size rule.
		updateGUI();
	}

	public void updateGUI() {
		System.out.println("Updating GUI of Camera "+ModelManager.getInstance().getLabelProvider().getText(getBinder().getEValue()));
		if (getBinder().getEValue()==null) {
			browser.setText("Pas de caméra");
		} else if (getBinder().getEValue() instanceof IPCamera) {
			IPCamera camera = (IPCamera) getBinder().getEValue();
			// The template branch runs when the connection string, passed through Misc.Nz with "",
			// has at least one character. Otherwise the URL is loaded directly.
			if (Misc.Nz(camera.getConnectionString(), "").length()>0) {
				try {
					URI uri = new URI(camera.getUrl());
					//rustine
					if (uri.getScheme()==null) {
						uri=new URI("http://"+camera.getUrl());
					}
					if (autoSize) {
						// With a browser 320 x 240 pixels, the "Image static" template becomes an
						// img tag with that URI and width=320 height=240.
						browser.setText(camera.getConnectionString().replace("%URL%", uri.toString()).replace("%WIDTH%", Integer.toString(browser.getSize().x)).replace("%HEIGHT%", Integer.toString(browser.getSize().y)));						
					} else {
						browser.setText(camera.getConnectionString().replace("%URL%", uri.toString()).replace("%WIDTH%", "640").replace("%HEIGHT%", "480"));												
					}
				} catch (Throwable e) {
					browser.setText("<html>Adresse non valide");
				}
			} else {
				try {
				URI uri = new URI(camera.getUrl());
				//rustine
				if (uri.getScheme()==null) {
					uri=new URI("http://"+camera.getUrl());
				}
				browser.setUrl(uri.toString());
				} catch (Throwable e) {
					browser.setText("<html>Adresse non valide");
				}
			}
		} else {
			// A camera that is not an IPCamera is shown as text, using its toString.
			browser.setText("Camera inconnue<br>"+getBinder().getEValue());
		}
		
	}
}
