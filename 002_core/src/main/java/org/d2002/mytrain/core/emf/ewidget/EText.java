/*
 * Base for Text fields bound to a model value of type T. Each Modify event converts the text with
 * stringToValue and writes it through the binder, while model changes are rendered with
 * valueToString. The nullValue text stands for null in both directions, and the modifying flag
 * stops a model-driven setText from being written back. The default stringToValue only casts the
 * string, so a T other than String needs its own conversion.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public abstract class EText<T> extends Text implements IBindedControl<T> {

	public EText(Composite parent, int style) {
		super(parent, style);

		// listener is a field initialized before this constructor body runs, so it is already set
		// here.
		addListener(SWT.Modify, listener);
	}

	@Override
	protected void checkSubclass() {
	}

	public EText(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
	}

	private BinderBindedControl<T> binder;
	private String nullValue = "<indefini>";

	@Override
	public BinderBindedControl<T> getBinder() {

		if (binder == null)
			binder = new BinderBindedControl<T>(this) {
				@Override
				protected void notifyValueChangedGUI(T value) {
					modifying = true;
					setText(valueToString(value));
					modifying = false;
				}
			};

		return binder;

	}

	protected String valueToString(T value) {
		return value == null ? nullValue : value.toString();
	};

	protected T stringToValue(String value) throws Exception {
		if (nullValue.equals(value))
			return null;

		return (T) value;

	};

	private boolean modifying = false;

	private Listener listener = new Listener() {

		@Override
		public void handleEvent(Event event) {

			if (modifying)
				return;

			try {
				getBinder().undecorate();
				getBinder().setEValue(stringToValue(getText()), false);
			} catch (Throwable e) {
				getBinder().decorate(e);
			}
		}
	};

	public String getNullValue() {
		return nullValue;
	}

	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
		getBinder().forceNotification();
	}

}
