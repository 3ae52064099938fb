package org.d2002.mytrain.core.emf.ewidget.binder;

/**
 * Binds a value of type T, reached from a model through a chain of bindings, to its listeners.
 */
public interface IBinder<T> {

	void setBinding(BindingAbstract binding);

	boolean isDebug();

	void setDebug(String pathName);

	void setModel(Object model);

	Object getModel();

	T getEValue();

	void setEValue(T newValue, boolean notifyWidget);

	boolean isNotifyEvenIfNoChange();

	void setNotifyEvenIfNoChange(boolean notifyEvenIfNoChange);

	boolean isNotifing();

	boolean isSettingValue();

	boolean isChanging();

	boolean isDisposed();

	void forceNotification();

	void addListener(IBinderListener<T> listener);

	void removeListener(IBinderListener<T> listener);

	Class<T> getTClass();
}
