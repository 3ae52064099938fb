/*
 * Binds a Boolean attribute to a knob used as a two-position switch, where selection 0 means false
 * and any other value means true. A knob selection writes the value through the binder, clearing
 * the error decoration first or setting it if the write fails. The binder's callback sets the knob
 * from the model, showing null as 0. The setting flag keeps that change from being written back.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.d2002.swt.widget.knobman.Knob;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class EKnobBoolean extends Knob implements IBindedControl<Boolean> {

	private BinderBindedControl<Boolean> binder;
	private boolean setting = false;

	public EKnobBoolean(Composite parent, int style) {
		super(parent, style);

		this.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (setting) {
					return;
				}

				try {
					getBinder().undecorate();
					getBinder().setEValue(getSelection() == 0 ? false : true, false);
				} catch (Throwable ex) {
					getBinder().decorate(ex);
				}

			}
		});
	}

	@Override
	protected void checkSubclass() {
	}

	public EKnobBoolean(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
		// Only the constructor that takes an attribute configures the knob as a switch.
		configureAsSwitch(false, false);
	}

	@Override
	public BinderBindedControl<Boolean> getBinder() {
		if (binder == null) {
			binder = new BinderBindedControl<Boolean>(this) {
				@Override
				protected void notifyValueChangedGUI(Boolean value) {
					if (value == null) {
						value = false;
					}
					setting = true;
					EKnobBoolean.this.setSelection(value ? 1 : 0);
					setting = false;
				}
			};
		}
		return binder;
	}
}
