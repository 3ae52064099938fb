/*
 * A chain link whose value is one feature of its model object, recomputed through an adapter the
 * link adds to that object.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A link whose value is one feature of its model object, followed through EMF notifications.
 */
public class BindingFeature extends BindingAbstract<EObject, Object> {

	private EStructuralFeature feature;

	/**
	 * One adapter per link, so unhook removes exactly what hook added.
	 */
	private Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			// Touch notifications change nothing, and other features are ignored.
			if (notification.getFeature() == feature && !notification.isTouch()) {
				update();
			}
		}
	};

	public BindingFeature(EStructuralFeature feature) {
		this.feature = feature;
	}

	public EStructuralFeature getFeature() {
		return feature;
	}

	@Override
	protected Object computeValue(EObject model) {
		// An object whose class lacks the feature gives null instead of an error.
		return model.eClass().getEAllStructuralFeatures().contains(feature) ? model.eGet(feature) : null;
	}

	@Override
	protected void hook(EObject model) {
		model.eAdapters().add(adapter);
	}

	@Override
	protected void unhook(EObject model) {
		model.eAdapters().remove(adapter);
	}

	@Override
	public String toString() {
		return super.toString() + " " + feature.getName();
	}
}
