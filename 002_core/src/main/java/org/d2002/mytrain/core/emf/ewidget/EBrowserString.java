package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.widgets.Composite;

/**
 * Browser bound both ways to a String attribute: model changes navigate, and navigation writes the
 * new location back.
 */
public class EBrowserString extends Browser implements IBindedControl<String> {

	public EBrowserString(Composite parent, int style) {
		super(parent, style);
	}

	protected void checkSubclass() {
	}

	private BinderBindedControl<String> binder;

	/** Where the browser goes for a null value, since setUrl takes no null. */
	static final String NULL_URL = "http:///";

	public EBrowserString(Composite parent, int style, EAttribute eAttribute) {
		this(parent, style);
		getBinder().setEStructuralFeatures(eAttribute);

		addLocationListener(new LocationListener() {

			@Override
			public void changing(LocationEvent event) {
				System.out.println(event.location);

			}

			@Override
			public void changed(LocationEvent event) {
				try {
					// Writes back only when the browser went somewhere other than the address shown
					// for the model value (NULL_URL for null). This stops the setUrl done for a
					// model change from being written straight back.
					String value = getBinder().getEValue();
					if (!event.location.equals(value == null ? NULL_URL : value)) {
						getBinder().undecorate();
						getBinder().setEValue(event.location, false);
					}
				} catch (Throwable ex) {
					// Any failure is shown as a decoration on the control instead of leaving the
					// browser event.
					getBinder().decorate(ex);
				}

			}
		});
	}

	@Override
	public BinderBindedControl<String> getBinder() {
		if (binder == null) {
			binder = new BinderBindedControl<String>(this) {

				@Override
				protected void notifyValueChangedGUI(String value) {
					// A null value navigates to a fixed address instead of passing null to setUrl.
					EBrowserString.this.setUrl(value == null ? NULL_URL : value);
				}

			};
		}
		return binder;
	}
}
