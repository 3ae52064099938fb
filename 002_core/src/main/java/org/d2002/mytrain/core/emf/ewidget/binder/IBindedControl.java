package org.d2002.mytrain.core.emf.ewidget.binder;

/**
 * A control whose binder keeps it in step with a model.
 */
public interface IBindedControl<T> {

	BinderGUI<T> getBinder();
}
