package org.d2002.mytrain.core.emf.ewidget.binder;

/**
 * A link whose value is its model.
 */
public abstract class BindingIdentity<T> extends BindingAbstract<T, T> {

	@Override
	protected T computeValue(T model) {
		return model;
	}
}
