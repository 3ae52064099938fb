/*
 * Shows a bound URL attribute in an SWT browser. The binder is created lazily on the first
 * getBinder call, and on each model value change it loads the value's string form.
 */
package org.d2002.mytrain.core.emf.ewidget;

import java.net.URL;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;

public class EBrowserURL extends Browser implements IBindedControl<URL> {

	public EBrowserURL(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}

	private BinderBindedControl<URL> binder;

	public EBrowserURL(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);
	}

	@Override
	public BinderBindedControl<URL> getBinder() {
		if (binder == null) {
			binder = new BinderBindedControl<URL>(this) {

				@Override
				protected void notifyValueChangedGUI(URL value) {
					// A null URL loads EBrowserString.NULL_URL, because setUrl takes no null.
					EBrowserURL.this.setUrl(value == null ? EBrowserString.NULL_URL : value.toString());
				}

			};
		}
		return binder;
	}
}
