package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A named folder of an object container.
 */
public interface ObjectFolder extends IdentifiableItem {
	EList<EObject> getItems();
}
