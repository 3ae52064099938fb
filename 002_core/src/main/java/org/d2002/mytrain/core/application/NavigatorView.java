/*
 * Shows the object containers of the model as a tree and keeps it current: an adapter attached to
 * each container's model refreshes the viewer on every real change. The context menu and a
 * double-click act only when a single model object that is not a folder is selected. The menu gets
 * the contributions of that object's factories, and the double-click opens its editor.
 */
package org.d2002.mytrain.core.application;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.actionbarcontributor.MyTrainTreeViewer;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.swt.util.SWTHelper;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The object containers and their items: a double-click opens an item's editor, the context menu
 * shows what the item's factories contribute.
 */
public class NavigatorView extends ViewPart {

	public static final String ID = "org.d2002.mytrain.core.views.navigator";

	private MyTrainTreeViewer treeViewer;

	/**
	 * Created with the view but attached only in createPartControl, after treeViewer exists, so
	 * notifyChanged does not run before the viewer is there.
	 */
	private final EContentAdapter adapter = new EContentAdapter() {
		@Override
		public void notifyChanged(Notification notification) {
			// The EContentAdapter superclass follows added and removed children, so changes deep
			// inside a container are heard too.
			super.notifyChanged(notification);
			// Touch notifications change nothing, so they cause no refresh.
			if (!notification.isTouch()) {
				// Goes through runInsideGUI so the refresh runs for the viewer's control, whatever
				// thread changed the model.
				SWTHelper.runInsideGUI(treeViewer.getControl(), () -> treeViewer.refresh());
			}
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		treeViewer = new MyTrainTreeViewer(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		treeViewer.setIconSize(16);
		treeViewer.initializeTreeViewer(this, ModelManager.getInstance().getEditingDomain(), true, manager -> {
			Object[] selection = treeViewer.getSelectedElements();
			// Folders and selections of several items get no contributions.
			if (selection.length == 1 && selection[0] instanceof EObject && !(selection[0] instanceof ObjectFolder)) {
				FactoryManager.getInstance().createGraphicalControl(UWL.CONTRIBUTION, selection[0], new UWLInceptionManager(manager));
			}
		});
		treeViewer.addDoubleClickListener(event -> {
			Object[] selection = treeViewer.getSelectedElements();
			if (selection.length == 1 && selection[0] instanceof EObject && !(selection[0] instanceof ObjectFolder)) {
				EMFObjectEditor.openEditor((EObject) selection[0]);
			}
		});
		// Each container present now gets the adapter; dispose removes it from the containers
		// present at that time.
		treeViewer.setInput(ModelManager.getInstance().getResourceManager().getObjectContainerManager2().getObjectContainers());
		for (IObjectContainerController container : ModelManager.getInstance().getResourceManager().getObjectContainerManager2().getObjectContainers()) {
			container.getModel().eAdapters().add(adapter);
		}
	}

	@Override
	public void dispose() {
		for (IObjectContainerController container : ModelManager.getInstance().getResourceManager().getObjectContainerManager2().getObjectContainers()) {
			// Detaching stops model changes from reaching this viewer once the view is gone.
			container.getModel().eAdapters().remove(adapter);
		}
		super.dispose();
	}

	@Override
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}
}
