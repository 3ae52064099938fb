/*
 * A dynamic EObject holding a non-containment list, so the listed objects stay owned by their own
 * containers and only links are stored.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectReferenceList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class ObjectReferenceListImpl extends DynamicEObjectImpl implements ObjectReferenceList {

	public ObjectReferenceListImpl() {
		super(MyTrainPackage.Literals.OBJECT_REFERENCE_LIST);
	}

	@Override
	@SuppressWarnings("unchecked")
	public EList<EObject> getObjects() {
		// Adding an object here does not move it, and removing one does not delete it.
		return (EList<EObject>) eGet(MyTrainPackage.Literals.OBJECT_REFERENCE_LIST__OBJECTS);
	}
}
