package org.d2002.mytrain.core.emf.ewidget.widget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderGUI;
import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.swt.job.JobAction;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * An editor page bound to a model: its binder's value is the model, and the binded controls made
 * in createFormContent take it as theirs.
 */
public abstract class EObjectBindedFormPage<M extends EObject> extends FormPage {

	private BinderGUI<M> binder = new BinderGUI<M>() {
		@Override
		protected void notifyValueChanged(M oldValue, M newValue) {
		}
	};

	public EObjectBindedFormPage(String id, String title) {
		super(id, title);
	}

	public EObjectBindedFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public BinderGUI<M> getBinder() {
		return binder;
	}

	protected abstract void createBinders();

	@Override
	public void createPartControl(Composite parent) {
		Object data = parent.getData(BinderGUI.DATA_MODELBINDER);
		parent.setData(BinderGUI.DATA_MODELBINDER, binder);
		try {
			super.createPartControl(parent);
		} finally {
			parent.setData(BinderGUI.DATA_MODELBINDER, data);
		}
		createBinders();
		binder.forceNotification();
	}

	/**
	 * @return a button running the action actionName of the model's controller
	 */
	protected Button createActionButton(Composite parent, String actionName) {
		AbstractController<?> controller = (AbstractController<?>) FactoryManager.getInstance().getController(binder.getEValue(), true);
		return JobAction.createButton(parent, controller.getAction(actionName));
	}
}
