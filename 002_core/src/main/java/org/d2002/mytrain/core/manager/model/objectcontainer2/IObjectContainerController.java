package org.d2002.mytrain.core.manager.model.objectcontainer2;

import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An object container: a named set of items kept in the data folder.
 */
public interface IObjectContainerController {

	String getId();

	String getLabel();

	ImageDescriptor getImageDescriptor();

	ObjectContainer getModel();

	/**
	 * @param folder the folder receiving the item, null for the container itself
	 */
	boolean acceptItem(ObjectFolder folder, EObject item);
}
