/*
 * Wires DCC decoders into the application in two roles. As a container factory it supplies a
 * foldered "Decodeurs DCC" container that accepts decoders and flattens decoders kept in nested
 * Folder trees during migration. As a decoder factory it creates DecoderController instances, adds
 * three form pages to the object editor, and contributes actions, panels or a new-decoder wizard
 * button depending on the UWL location requested. Inside createGraphicalControl, controllers are
 * obtained from FactoryManager.getController(model, true) rather than by calling createController
 * directly.
 */
package org.d2002.mytrain.cube.dcc.factory;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.actionbarcontributor.MyTrainMenuManager;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.newwizard.NewWizardSelectorButton;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.decoder.IDecoderFactory;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderConfigurationVariableFormPage;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderFormPage;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderFunctionFormPage;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderPanelCommandStation;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderPanelFunction;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderPanelTest;
import org.d2002.mytrain.cube.dcc.gui.wizard.decoder.DecoderWizard;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.d2002.swt.util.SWTHelper;
import org.d2002.util.misc.MapList;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.ResourceManager;

public class DecoderFactory implements IObjectContainerFactory,
		IDecoderFactory<Decoder, DecoderController> {

	public final static String OBJECT_CONTAINER_ID = "Decoder";

	@Override
	public List<Class<Decoder>> getClassSupported() {
		// Decoder is the only class declared as supported.
		return Arrays.asList(Decoder.class);
	}

	@Override
	public void contributeToEMFObjectEditor(Decoder model,
			EMFObjectEditor parent) throws Exception {
		// Each page's binder receives the model before the page is added; pages are added in the
		// order general, configuration variables, functions.
		final DecoderFormPage decoderPage = new DecoderFormPage(parent, "", "Decodeur");
		decoderPage.getBinder().setModel(model);
		parent.addPage(decoderPage);

		final DecoderConfigurationVariableFormPage variablesPage = new DecoderConfigurationVariableFormPage(
				parent, "", "Variabes");
		variablesPage.getBinder().setModel(model);
		parent.addPage(variablesPage);

		final DecoderFunctionFormPage functionsPage = new DecoderFunctionFormPage(
				parent, "", "Fonctions");
		functionsPage.getBinder().setModel(model);
		parent.addPage(functionsPage);
	}

	@Override
	public DecoderController createController(Decoder model) throws Exception {
		// A new controller is built on every call; this method keeps no cache.
		return new DecoderController(model);
	}

	@Override
	public void createGraphicalControl(UWL uwl, final Decoder model,
			UWLInceptionManager manager) {
		// Contribution locations get the decoder's context actions, each placed relative to the
		// "edit" anchor.
		if (uwl.isContribution()) {
			final DecoderController controller = (DecoderController) FactoryManager
					.getInstance().getController(model, true);
			// Assert.isNotNull throws if no controller is returned, so no action is added for that
			// model.
			Assert.isNotNull(controller);
			manager.addAfter(
					controller
							.getAction(DecoderController.ACTION_OPENHANDLER),
					"edit");

			// Submenu grouping the CV programming actions: enter and exit programming mode, read
			// all CVs, read one CV and write one CV.
			final MyTrainMenuManager menu = new MyTrainMenuManager(
					"Réglage des Variables (CV)");
			menu.setImageDescriptor(ResourceManager.getPluginImageDescriptor(
					"org.d2002.mytrain.cube.dcc", "/icons/dcc/CVS32.PNG"));

			manager.addAfter(menu, "edit");
			menu.add(controller
					.getAction(DecoderController.ACTION_ENTERPROGRAMMINGMODE));
			menu.add(controller
					.getAction(DecoderController.ACTION_EXITPROGRAMMINGMODE));
			menu.add(controller
					.getAction(DecoderController.ACTION_READALLCV));
			menu.add(controller
					.getAction(DecoderController.ACTION_READCV));
			menu.add(controller
					.getAction(DecoderController.ACTION_WRITECV));

			manager.addAfter(
					controller
							.getAction(DecoderController.ACTION_RESETSPEEDTABLECV),
					"edit");

			manager.addAfter(controller
					.getAction(DecoderController.ACTION_EXPORT), "edit");

		}

		// The locations are tested by independent if statements, so one call can fill several of
		// them. The full decoder panel gets the function, command station and test panels. All are
		// created as children of the manager's parent, which must be a Composite or the cast
		// fails.
		if (Activator.UWL_DECODERPANEL.equals(uwl)) {
			manager.addLast(new DecoderPanelFunction((Composite) manager
					.getParent(), SWT.NONE));
			manager.addLast(new DecoderPanelCommandStation((Composite) manager
					.getParent(), SWT.NONE));
			manager.addLast(new DecoderPanelTest((Composite) manager
					.getParent(), SWT.NONE));
		}

		// The mini panel gets only the test panel.
		if (Activator.UWL_DECODERPANELMINI.equals(uwl)) {
			manager.addLast(new DecoderPanelTest((Composite) manager
					.getParent(), SWT.NONE));
		}

		// Form action bar: the open-handler action goes first, and the programming-mode and CV
		// actions are appended after it.
		if (Activator.UWL_DECODERFORM_ACTION.equals(uwl)) {
			final DecoderController controller = (DecoderController) FactoryManager
					.getInstance().getController(model, true);

			manager.addFirst(controller
					.getAction(DecoderController.ACTION_OPENHANDLER));

			manager.addLast(controller
					.getAction(DecoderController.ACTION_ENTERPROGRAMMINGMODE));
			manager.addLast(controller
					.getAction(DecoderController.ACTION_EXITPROGRAMMINGMODE));
			manager.addLast(controller
					.getAction(DecoderController.ACTION_WRITECV));
			manager.addLast(controller
					.getAction(DecoderController.ACTION_READALLCV));
			manager.addLast(controller
					.getAction(DecoderController.ACTION_READCV));
		}

		// The wizard location gets a "Nouveau decodeur" button that creates a decoder when
		// pressed.
		if (org.d2002.mytrain.core.Activator.UWL_WIZARD.equals(uwl)) {
			final Button button = new NewWizardSelectorButton(
					(Composite) manager.getParent(), SWT.NONE,
					"Nouveau decodeur", "org.d2002.mytrain.cube.dcc",
					"/resources/ocimages/DECODER32.PNG");
			manager.addLast(button);

			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {

					// Both current cursors are saved so they can be restored after the wizard
					// work.
					final Cursor buttonCursor = button.getCursor();
					final Cursor shellCursor = button.getShell().getCursor();
					button.setCursor(button.getShell().getDisplay()
							.getSystemCursor(SWT.CURSOR_WAIT));
					button.getShell().setCursor(
							button.getShell().getDisplay().getSystemCursor(
									SWT.CURSOR_WAIT));

					// The wait cursors are set first; the wizard and the follow-up steps then run
					// through SWTHelper.runInsideGUI.
					SWTHelper.runInsideGUI(1, button,
							new Runnable() {

								@Override
								public void run() {
									final Decoder decoder = DecoderWizard
											.newDecoder();
									// When newDecoder returns null, nothing is stored or opened
									// and only the cursors are restored.
									if (decoder != null) {
										// The decoder is added to the database before its
										// controller is requested from FactoryManager.
										CommandStationManager.getInstance()
												.addDecoderToDatabase(decoder);
										final DecoderController controller = (DecoderController) FactoryManager
												.getInstance().getController(
														decoder, true);
										// When the object editor cannot be opened, the
										// controller's open-handler action is run instead.
										if (!EMFObjectEditor.canOpenEditor()) {
											controller
													.getAction(
															DecoderController.ACTION_OPENHANDLER)
													.run();
										} else {
											EMFObjectEditor
													.openEditor(controller
															.getModel());
										}
									}
									// Reached on both the created and the null-decoder paths.
									button.getShell().setCursor(shellCursor);
									button.setCursor(buttonCursor);
								}
							});
				}

			});
		}
	}

	@Override
	public List<IObjectContainerController> createObjectContainers() {
		IObjectContainerController oc = new FolderedObjectContainerController(
				"cube/Decoders", OBJECT_CONTAINER_ID, "Decodeurs DCC",
				ResourceManager.getPluginImageDescriptor(
						"org.d2002.mytrain.cube.dcc",
						"resources/ocimages/DECODER32.PNG")) {

			@Override
			public boolean acceptItem(ObjectFolder folder, EObject item) {
				return (item instanceof Decoder);
			}

			@Override
			protected void migrateItem(
					MapList<String, IdentifiableItem> mapItems,
					IdentifiableItem item) {
				// Migration of a top-level item starts with an empty path.
				migrateItem(mapItems, "", item);
			}

			// Flattens nested folders into path keys
			private void migrateItem(
					MapList<String, IdentifiableItem> mapItems, String path,
					IdentifiableItem item) {
				// Decoders are stored under the path accumulated so far; folders recurse with the
				// separator and the folder name appended, and any other item type is dropped. For
				// example, decoder D inside folder A inside top-level folder B is keyed "/B/A" on
				// a system whose separator is "/", while a top-level decoder is keyed "". This
				// container accepts subfolders, unlike the command station container.
				if (item instanceof Decoder) {
					mapItems.putItem(path, item);
				} else if (item instanceof Folder) {
					for (Object subitem : ((Folder) item).getItems()) {
						// Every folder child is cast to IdentifiableItem, so a child of another
						// type throws ClassCastException.
						migrateItem(mapItems, path + File.separator
								+ ((Folder) item).getName(), (IdentifiableItem) subitem);
					}
				}
			}

		};
		((FolderedObjectContainerController) oc).setAcceptSubFolder(true);

		return Arrays.asList(oc);
	}

}
