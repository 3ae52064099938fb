/*
 * Lets a Knob edit an integer model attribute through a lazily created binder. User moves are
 * written to the model, and model changes are shown on the knob. The setting flag makes the
 * listener ignore selection events raised while the binder sets the knob, so a model-driven update
 * is not written back.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.d2002.swt.widget.knobman.Knob;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class EKnobInteger extends Knob implements IBindedControl<Integer> {
	private BinderBindedControl<Integer> binder;

	public EKnobInteger(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
	}

	public EKnobInteger(Composite parent, int style) {
		super(parent, style);

		addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (setting)
					return;

				try {
					getBinder().undecorate();
					// Clears the previous error marker first; if the write throws, decorate
					// receives the exception and it does not escape the event handler.
					getBinder().setEValue(getSelection(), false);
				} catch (Throwable ex) {
					getBinder().decorate(ex);
				}

			}
		});
	}

	@Override
	protected void checkSubclass() {
	}

	private boolean setting = false;

	@Override
	public BinderBindedControl<Integer> getBinder() {

		if (binder == null)
			binder = new BinderBindedControl<Integer>(this) {
				@Override
				protected void notifyValueChangedGUI(Integer value) {
					if (value == null) {
						// A null model value is shown as 0.
						value = 0;
					}
					setting = true;
					setSelection(value);
					setting = false;
				}
			};
		return binder;

	}

}
