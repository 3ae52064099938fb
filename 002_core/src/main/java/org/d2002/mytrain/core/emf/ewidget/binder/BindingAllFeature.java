package org.d2002.mytrain.core.emf.ewidget.binder;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A link that follows every feature of its model object: its value is the feature that changed
 * last, null for a new model.
 */
public abstract class BindingAllFeature<M extends EObject> extends BindingAbstract<M, EStructuralFeature> {

	private Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			if (!notification.isTouch() && notification.getFeature() instanceof EStructuralFeature) {
				setValue(notification.getFeature());
			}
		}
	};

	@Override
	protected EStructuralFeature computeValue(M model) {
		return null;
	}

	@Override
	protected void hook(M model) {
		model.eAdapters().add(adapter);
	}

	@Override
	protected void unhook(M model) {
		model.eAdapters().remove(adapter);
	}
}
