package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An item that other plug-ins extend with contributor objects.
 * @model abstract="true"
 */
public interface ContributedItem extends EObject {
	EList<EObject> getContributors();
}
