/*
 * Offers the "Sélectionner une pré-configuration" action for an IP camera, which fills the
 * camera's connection string from a fixed table of presets. A static map links each preset name to
 * its HTML template, and makeActions registers a JobAction under ACTION_CONFIGURE. In prerun the
 * action lists the preset names in a combo dialog, and the chosen name's template is written into
 * the model. The dialog runs in prerun and run does no work, so every change happens before run.
 */
package org.d2002.mytrain.cube.camera.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.manager.model.externalresourcecontainer.ExternalResourceHelper;
import org.d2002.mytrain.cube.camera.model.Camera.IPCamera;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.widget.ExtendedMessageDialog;
import org.d2002.swt.widget.QuestionCustomAreaCombo;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class IPCameraController extends AbstractController<IPCamera> {
	
	/**
	 * IPCameraFormPage passes this same id to createActionButton, which ties its button to the
	 * action registered in makeActions.
	 */
	public static final String ACTION_CONFIGURE=ActionProvider.createId(IPCameraController.class, "configurer");

	/**
	 * The map is static, so every controller instance reads the same presets. The list is filled
	 * once, when the class loads.
	 */
	public static Map<String,String> cnxString = new HashMap<String,String>();
	static {
		// An empty template makes CameraRenderer skip the template and load the camera URL
		// directly.
		cnxString.put("Generic", "");
		cnxString.put("AI-Ball from Trek2000", ExternalResourceHelper.getClassResourceAsString(IPCameraController.class, "AIBALL.html"));
		// CameraRenderer replaces %URL%, %WIDTH% and %HEIGHT% in these templates before it shows
		// the HTML.
		cnxString.put("Image static", "<img src='%URL%' width=%WIDTH%  height=%HEIGHT%>");
		
	}
	
	public IPCameraController(IPCamera model) {
		super(model);
	}

	@Override
	protected void makeActions() {
		Action action = new JobAction() {

			@Override
			protected boolean prerun() {
				// The combo shows the names in HashMap iteration order, not in the order they were
				// put. The chosen index is mapped back to its name through this same list, so the
				// order only changes which preset is first, the one selected by default (index 0).
				List<String> items = new ArrayList<String>(cnxString.keySet());
				Integer selection = ExtendedMessageDialog.open(
						MessageDialog.QUESTION,
						Display.getCurrent().getActiveShell(),
						"Selection du type de caméra",
						"Veuillez sélectionnez le type de caméra\n dans la liste ci-dessous puis cliquez sur OK",
						SWT.OK | SWT.CANCEL,
						new QuestionCustomAreaCombo( items,0)).getResponse();
				// A null response leaves the model unchanged and returns false.
				if (selection==null) return false;
				// The chosen template replaces any connection string the camera already has.
				getModel().setConnectionString(cnxString.get( items.get( selection )));
				return true;
			}

			@Override
			protected IStatus run(IProgressMonitor monitor) throws Exception {
				return Status.OK_STATUS;
			}

		};
		action.setText("Sélectionner une pré-configuration");
		action.setDescription("Configuration automatique de la caméra en fonction de son modèle");
		
		// The id lets form pages find this action, as IPCameraFormPage does for its button.
		addAction(action,ACTION_CONFIGURE);
		
	}

}
