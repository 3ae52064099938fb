/*
 * Opens one form editor per model object and fills it with the pages that the object's factories
 * contribute. Input compares objects by identity, so opening the same object again goes to the
 * editor already showing it, while a distinct but equal object gets its own editor. openEditor
 * needs an active workbench window and page, which canOpenEditor lets callers check first.
 */
package org.d2002.mytrain.core.editors;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * The editor of a model object: its pages come from the object's factories. The object is saved
 * with its container on every change.
 */
public class EMFObjectEditor extends FormEditor {

	public static final String ID = "org.d2002.mytrain.core.editors.EMFObjectEditor";

	/**
	 * The object an editor shows; two inputs of the same object open the same editor.
	 */
	public static class Input implements IEditorInput {
		private final EObject object;

		public Input(EObject object) {
			this.object = object;
		}

		public EObject getObject() {
			return object;
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		@Override
		public boolean exists() {
			// False keeps the input out of the workbench's list of recently opened editors.
			return false;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		@Override
		public String getName() {
			return EMFHelper.getText(object);
		}

		@Override
		public IPersistableElement getPersistable() {
			// Null means the editor is not restored when the workbench starts again.
			return null;
		}

		@Override
		public String getToolTipText() {
			return getName();
		}

		@Override
		public boolean equals(Object obj) {
			// Identity, matching hashCode below; this is what lets page.openEditor find an editor
			// already open on the same object.
			return obj instanceof Input && ((Input) obj).object == object;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(object);
		}
	}

	public static boolean canOpenEditor() {
		return PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null
				&& PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() != null;
	}

	public static void openEditor(EObject object) {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			page.openEditor(new Input(object), ID);
		} catch (PartInitException e) {
			Activator.logger.error("Unable to open the editor of " + object, e);
		}
	}

	@Override
	protected void addPages() {
		// The part name is the object's text when the editor opens.
		setPartName(getEditorInput().getName());
		// The cast holds for editors opened through openEditor, which always builds an Input.
		FactoryManager.getInstance().contributeToEMFObjectEditor(((Input) getEditorInput()).getObject(), this);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
