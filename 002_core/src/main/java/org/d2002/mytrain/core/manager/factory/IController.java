package org.d2002.mytrain.core.manager.factory;

/**
 * The controller of a model object: what can be done with it.
 */
public interface IController<M> {

	M getModel();
}
