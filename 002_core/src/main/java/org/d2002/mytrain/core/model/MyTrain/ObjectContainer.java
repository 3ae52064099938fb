package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The root of an object container's resource.
 */
public interface ObjectContainer extends EObject {
	EList<EObject> getItems();
}
