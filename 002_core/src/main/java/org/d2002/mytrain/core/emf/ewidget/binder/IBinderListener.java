/*
 * Callbacks a binder sends: model replaced, value changed, binder disposed.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

public interface IBinderListener<T> {

	void notifyModelChanged(IBinder<T> binder, Object oldModel, Object newModel);

	void notifyValueChanged(IBinder<T> binder, T oldValue, T newValue);

	void notifyDisposed(IBinder<T> binder);
}
