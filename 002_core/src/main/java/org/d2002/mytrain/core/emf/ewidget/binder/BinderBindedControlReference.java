/*
 * Binder for EObject values that asks FactoryManager for a controller for the current value on
 * first request and caches it. Every value-change notification clears the cache, so the next
 * getController call resolves the controller for the new value.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.IController;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;

public abstract class BinderBindedControlReference<T extends EObject> extends
		BinderBindedControl<T> {

	private IController controller;

	public BinderBindedControlReference(IBindedControl socket) {
		super(socket);
	}

	public BinderBindedControlReference() {
		super();
	}

	public IController getController() {
		if (controller == null)
			controller = FactoryManager.getInstance().getController(getEValue(),
					true);

		return controller;
	}

	public IAction getControllerAction(String name) {
		// Returns null when the controller is not an AbstractController.
		if (getController() instanceof AbstractController)
			return ((AbstractController) getController()).getAction(name);

		return null;
	}

	@Override
	protected void notifyValueChanged(T oldValue, T newValue) {
		super.notifyValueChanged(oldValue, newValue);

		// Value change
		// => desingage controller
		controller = null;
	}

	@SuppressWarnings("unchecked")
	public <C extends IController<T>> C getController(Class<C> clazz) {

		if (controller == null)
			controller = FactoryManager.getInstance()
					.getController(getEValue(), true);

		// Unchecked cast: a mismatched class only fails where the caller uses the result.
		return (C) controller;

	}

}
