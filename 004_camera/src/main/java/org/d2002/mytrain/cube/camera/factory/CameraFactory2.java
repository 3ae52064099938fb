/*
 * Plugs cameras into the application: a folder container for Camera objects, a controller and form
 * page for each IPCamera, and decoder contributions. For a decoder it adds a "Choisir la camera"
 * action and, when the decoder already carries a DecoderCameraContributor, a DecoderPanelCamera.
 * The choose action walks the camera container, shows the camera names in a combo and calls
 * setDecoderCamera, which creates the contributor on first use. The decoder panel therefore
 * appears only once a camera has been chosen for that decoder. The new-object wizard gets a button
 * that starts from an unsaved IPCameraImpl.
 */
package org.d2002.mytrain.cube.camera.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.manager.factory.IController;
import org.d2002.mytrain.core.manager.factory.IFactory;
import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.contributor.ContributionHelper;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.newwizard.NewWizardSelectorButton;
import org.d2002.mytrain.cube.camera.controller.IPCameraController;
import org.d2002.mytrain.cube.camera.gui.contribution.DecoderPanelCamera;
import org.d2002.mytrain.cube.camera.gui.contribution.IPCameraFormPage;
import org.d2002.mytrain.cube.camera.model.Camera.Camera;
import org.d2002.mytrain.cube.camera.model.Camera.DecoderCameraContributor;
import org.d2002.mytrain.cube.camera.model.Camera.IPCamera;
import org.d2002.mytrain.cube.camera.model.Camera.impl.DecoderCameraContributorImpl;
import org.d2002.mytrain.cube.camera.model.Camera.impl.IPCameraImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.widget.ExtendedMessageDialog;
import org.d2002.swt.widget.QuestionCustomAreaCombo;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wb.swt.ResourceManager;

/**
 * The camera container, and what the IP cameras need: their controller, their editor page, the
 * new-camera button, the camera panel of the decoders that carry a camera, and the decoder's
 * action choosing that camera.
 */
public class CameraFactory2 implements IObjectContainerFactory, IFactory<EObject, IController<EObject>> {
	/**
	 * The same id names the container, is used to look the container up in the choose action, and
	 * is passed to the wizard button.
	 */
	public static final String OBJECT_CONTAINER_ID = "Camera";
	
	@Override
	public List<IObjectContainerController> createObjectContainers() {
		// Stored under "cube/Cameras". acceptItem below admits a Camera of any subtype, and
		// rejects every other object.
		FolderedObjectContainerController oc = new FolderedObjectContainerController("cube/Cameras", OBJECT_CONTAINER_ID,"Camera", ResourceManager.getPluginImageDescriptor("org.d2002.mytrain.cube.camera","icons/CAMERA32.PNG")) {
			@Override
			public boolean acceptItem(ObjectFolder folder, EObject item) {
				return (item instanceof Camera);
			}
		};
		// Sub-folders are allowed. The choose action still finds cameras in them, because
		// eAllContents descends the whole tree.
		oc.setAcceptSubFolder(true);
		return Arrays.asList((IObjectContainerController)  oc);
	}



	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Class<EObject>> getClassSupported() {
		// IPCamera and Decoder are the two types the methods below react to. The raw cast is
		// needed because Arrays.asList of these two class literals cannot be typed as
		// List<Class<EObject>>.
		return (List) Arrays.asList(IPCamera.class, Decoder.class);
	}

	@Override
	public void contributeToEMFObjectEditor(EObject model, EMFObjectEditor parent) throws Exception {
		// Only an IPCamera gets a page. Its binder is given the model before the page is added to
		// the editor.
		if (model instanceof IPCamera) {
			IPCameraFormPage page = new IPCameraFormPage(parent, "", "Camera IP");
			page.getBinder().setModel(model);
			parent.addPage(page);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public IController<EObject> createController(EObject model) throws Exception {
		// Decoders and every other model get no controller from here (null).
		return model instanceof IPCamera ? (IController) new IPCameraController((IPCamera) model) : null;
	}

	@Override
	public void createGraphicalControl(UWL uwl, EObject model, UWLInceptionManager manager) {
		// On a decoder's contribution bar, the choose-camera action is placed after the "edit"
		// entry.
		if (uwl.isContribution() && model instanceof Decoder) {
			manager.addAfter(createChooseCameraAction((Decoder) model), "edit");
		}
		// The contributor check matches DecoderPanelCamera.notifyShow, which reads the contributor
		// without testing it.
		if (org.d2002.mytrain.cube.dcc.Activator.UWL_DECODERPANEL.equals(uwl) && model instanceof Decoder
				&& ContributionHelper.getContributorByClass((Decoder) model, DecoderCameraContributor.class) != null) {
			manager.addLast(new DecoderPanelCamera((Composite) manager.getParent(), SWT.NONE));
		}
		if (org.d2002.mytrain.core.Activator.UWL_WIZARD.equals(uwl)) {
			// A fresh, unsaved camera named "Nouvelle camera" is handed to the wizard button as
			// the object to create in this container.
			IPCameraImpl camera = new IPCameraImpl();
			camera.setName("Nouvelle camera");
			manager.addLast(new NewWizardSelectorButton((Composite) manager.getParent(), SWT.NONE, "Nouvelle camera IP",
					OBJECT_CONTAINER_ID, camera));
		}
	}

	/**
	 * Asks which camera of the camera container the decoder carries; Annuler changes nothing.
	 */
	private static Action createChooseCameraAction(final Decoder decoder) {
		Action action = new JobAction() {

			@Override
			protected boolean prerun() {
				// cameras and names are filled together, so combo index i names cameras.get(i).
				List<Camera> cameras = new ArrayList<Camera>();
				List<String> names = new ArrayList<String>();
				Iterator<EObject> items = ModelManager.getInstance().getResourceManager().getObjectContainerManager2()
						.getObjectContainerByName(OBJECT_CONTAINER_ID).getModel().eAllContents();
				while (items.hasNext()) {
					EObject item = items.next();
					if (item instanceof Camera) {
						cameras.add((Camera) item);
						names.add(((Camera) item).getName());
					}
				}
				DecoderCameraContributor contributor = (DecoderCameraContributor) ContributionHelper.getContributorByClass(decoder, DecoderCameraContributor.class);
				Integer selection = ExtendedMessageDialog.open(
						MessageDialog.QUESTION,
						Display.getCurrent().getActiveShell(),
						"Choix de la camera",
						"Veuillez sélectionner la camera portée par le décodeur\n dans la liste ci-dessous puis cliquez sur OK",
						SWT.OK | SWT.CANCEL,
						new QuestionCustomAreaCombo(names, contributor == null ? 0 : Math.max(0, cameras.indexOf(contributor.getCamera())))).getResponse();
				// A null or negative response leaves the decoder unchanged and returns false.
				if (selection == null || selection < 0) return false;
				// The decoder is changed here in prerun. run only returns OK_STATUS.
				setDecoderCamera(decoder, cameras.get(selection));
				return true;
			}

			@Override
			protected IStatus run(IProgressMonitor monitor) throws Exception {
				return Status.OK_STATUS;
			}

		};
		action.setText("Choisir la camera");
		action.setDescription("Choix de la camera portée par le décodeur");
		return action;
	}

	/**
	 * Sets the camera in the decoder's one DecoderCameraContributor, made when missing.
	 */
	public static void setDecoderCamera(Decoder decoder, Camera camera) {
		DecoderCameraContributor contributor = (DecoderCameraContributor) ContributionHelper.getContributorByClass(decoder, DecoderCameraContributor.class);
		// The first call creates the contributor and adds it to the decoder. Later calls find it
		// and only replace its camera, so a decoder keeps a single DecoderCameraContributor.
		if (contributor == null) {
			contributor = new DecoderCameraContributorImpl();
			decoder.getContributors().add(contributor);
		}
		contributor.setCamera(camera);
	}
}
