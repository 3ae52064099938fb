package org.d2002.mytrain.cube.dcc.controller.decoder;

import org.d2002.mytrain.core.manager.factory.IController;
import org.d2002.mytrain.core.manager.factory.IFactory;

/**
 * A factory of decoder controllers, editor pages and contributions.
 */
public interface IDecoderFactory<M, C extends IController<M>> extends IFactory<M, C> {
}
