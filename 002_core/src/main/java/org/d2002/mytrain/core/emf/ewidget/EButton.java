/*
 * Base class for buttons bound to one attribute of type T. The binder is created lazily on first
 * use and forwards each model value change to the subclass's notifyValueChangedGUI. getValue reads
 * the current model value back through the same binder.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class EButton<T> extends Button implements IBindedControl<T> {

	private BinderBindedControl<T> binder;

	public EButton(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}

	public EButton(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
	}

	/**
	 * Called by the binder on each model value change; the subclass decides how the value is shown
	 * on the button.
	 */
	protected abstract void notifyValueChangedGUI(T value);

	@Override
	public BinderBindedControl<T> getBinder() {
		if (binder == null) {
			binder = new BinderBindedControl<T>(this) {
				@Override
				protected void notifyValueChangedGUI(T value) {
					EButton.this.notifyValueChangedGUI(value);
				}
			};
		}
		return binder;

	}

	public T getValue() {
		return getBinder().getEValue();
	}
}
