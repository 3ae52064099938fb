/*
 * Lets an integer SWT Scale edit a double model attribute. Positions are divided by ratio on the
 * way to the model, and values are multiplied and rounded on the way back. Selection events raised
 * while the binder sets the scale are ignored, so model updates are not echoed back.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

public class EScaleDouble extends Scale implements IBindedControl<Double> {
	private BinderBindedControl<Double> binder;

	private double ratio = 1;

	public EScaleDouble(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
	}

	public EScaleDouble(Composite parent, int style) {
		super(parent, style);

		addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (setting)
					return;

				try {
					getBinder().undecorate();
					getBinder().setEValue(getSelection() / ratio, false);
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
	public BinderBindedControl<Double> getBinder() {

		if (binder == null)
			binder = new BinderBindedControl<Double>(this) {
				@Override
				protected void notifyValueChangedGUI(Double value) {
					if (value == null) {
						// A null model value is shown as position 0.
						value = 0.0;
					}
					setting = true;
					// Example with ratio 10: a value of 2.35 gives Math.round(23.5) = 24, and
					// moving the scale to 24 later writes 2.4.
					setSelection((int) Math.round(value * ratio));
					setting = false;
				}
			};
		return binder;

	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

}
