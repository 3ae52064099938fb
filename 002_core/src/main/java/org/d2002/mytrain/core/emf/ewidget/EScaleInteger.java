/*
 * Lets an SWT Scale edit an integer model attribute through a lazily created binder, writing user
 * moves to the model and showing model changes on the scale. The setting flag ignores selection
 * events raised while the binder positions the scale, so those updates are not written back.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

public class EScaleInteger extends Scale implements IBindedControl<Integer> {
	private BinderBindedControl<Integer> binder;

	public EScaleInteger(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
	}

	public EScaleInteger(Composite parent, int style) {
		super(parent, style);

		addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (setting)
					return;

				try {
					getBinder().undecorate();
					// Clears any earlier error marker first; a failing write goes to decorate
					// instead of escaping the event handler.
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
						// A null model value is shown as position 0.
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
