package org.d2002.mytrain.core.emf.ewidget.binder;

/**
 * A binder listener that ignores what it does not override.
 */
public interface IBinderAdpater<T> extends IBinderListener<T> {

	@Override
	default void notifyModelChanged(IBinder<T> binder, Object oldModel, Object newModel) {
	}

	@Override
	default void notifyValueChanged(IBinder<T> binder, T oldValue, T newValue) {
	}

	@Override
	default void notifyDisposed(IBinder<T> binder) {
	}
}
