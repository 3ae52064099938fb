/*
 * Binds a Boolean attribute to a button's selection in both directions. A Selection listener
 * clears any error decoration and writes getSelection() into the model through the binder. If that
 * write fails, the button is decorated with the exception. The binder's callback sets the
 * selection from the model value.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class EButtonBoolean extends Button implements IBindedControl<Boolean> {

	private BinderBindedControl<Boolean> binder;
	private Listener listener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			try {
				getBinder().undecorate();
				getBinder().setEValue(getSelection(), false);
			} catch (Throwable ex) {
				getBinder().decorate(ex);
			}

		}

	};

	public EButtonBoolean(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Selection, listener);

	}

	@Override
	protected void checkSubclass() {
	}

	public EButtonBoolean(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
	}

	@Override
	public BinderBindedControl<Boolean> getBinder() {
		if (binder == null) {
			binder = new BinderBindedControl<Boolean>(this) {
				@Override
				protected void notifyValueChangedGUI(Boolean value) {
					// A null model value shows as unselected, because unboxing null into
					// setSelection's primitive boolean would throw.
					if (value == null) {
						value = false;
					}
					EButtonBoolean.this.setSelection(value);
				}
			};
		}
		return binder;
	}
}
