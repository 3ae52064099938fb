package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A list of references to objects held elsewhere.
 */
public interface ObjectReferenceList extends EObject {
	EList<EObject> getObjects();
}
