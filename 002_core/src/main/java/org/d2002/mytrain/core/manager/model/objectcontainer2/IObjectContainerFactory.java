package org.d2002.mytrain.core.manager.model.objectcontainer2;

import java.util.List;

/**
 * A plug-in's source of object containers.
 */
public interface IObjectContainerFactory {

	List<IObjectContainerController> createObjectContainers();
}
