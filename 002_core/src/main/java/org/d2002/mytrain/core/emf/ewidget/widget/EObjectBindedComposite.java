package org.d2002.mytrain.core.emf.ewidget.widget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderGUI;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite bound to a model: its binder's value is the model, and the binded controls inside
 * take it as theirs.
 */
public class EObjectBindedComposite<M extends EObject> extends Composite implements IBindedControl<M> {

	private BinderGUI<M> binder;

	public EObjectBindedComposite(Composite parent, int style) {
		super(parent, style);
		setData(BinderGUI.DATA_MODELBINDER, getBinder());
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public BinderGUI<M> getBinder() {
		if (binder == null) {
			binder = new BinderGUI<M>(this) {
				{
					inheritModel();
				}

				@Override
				protected void notifyValueChanged(M oldValue, M newValue) {
				}
			};
		}
		return binder;
	}
}
