/*
 * Passes EMF notifications on to the subclass only when they concern the one structural feature
 * given at construction, compared with equals. A null notification is passed on only when
 * notifyWhenNull is true. Any exception from notifyFeatureChanged is logged and not rethrown, so
 * it never reaches the code that sent the notification.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.Activator;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class AdapterFeature extends AdapterImpl {

	private EStructuralFeature eFeature;

	private boolean notifyWhenNull;

	public AdapterFeature(EStructuralFeature eFeature, boolean notifyWhenNull) {
		this.eFeature = eFeature;
		this.notifyWhenNull = notifyWhenNull;
	}

	public void notifyChanged(Notification notification) {
		if (notification == null) {
			if (notifyWhenNull) {
				try {
					notifyFeatureChanged(notification);
				} catch (Exception e) {
					Activator.logger.error(e);
				}
			}
		} else if (notification.getFeature() != null && notification.getFeature().equals(eFeature)) {
			try {
				notifyFeatureChanged(notification);
			} catch (Exception e) {
				Activator.logger.error(e);
			}
		}
	}

	protected abstract void notifyFeatureChanged(Notification notification);
}
