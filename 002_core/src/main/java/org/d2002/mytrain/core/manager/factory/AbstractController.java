package org.d2002.mytrain.core.manager.factory;

import org.d2002.swt.action.ActionProvider;

/**
 * A controller whose actions are made once, on first demand, by makeActions.
 */
public abstract class AbstractController<M> extends ActionProvider implements IController<M> {

	private M model;

	public AbstractController(M model) {
		this.model = model;
	}

	@Override
	public M getModel() {
		return model;
	}
}
