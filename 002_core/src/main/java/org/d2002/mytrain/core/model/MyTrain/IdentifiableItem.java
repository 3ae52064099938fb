package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.ecore.EObject;

/**
 * An item with a unique id and a name.
 * @model abstract="true"
 */
public interface IdentifiableItem extends EObject {
	String getId();

	void setId(String value);

	String getName();

	void setName(String value);
}
