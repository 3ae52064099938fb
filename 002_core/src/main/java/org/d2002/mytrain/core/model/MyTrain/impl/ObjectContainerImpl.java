/*
 * The root object of each container's resource: a dynamic EObject of OBJECT_CONTAINER whose
 * contained items list holds folders and items.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class ObjectContainerImpl extends DynamicEObjectImpl implements ObjectContainer {

	public ObjectContainerImpl() {
		super(MyTrainPackage.Literals.OBJECT_CONTAINER);
	}

	@Override
	@SuppressWarnings("unchecked")
	public EList<EObject> getItems() {
		// eGet on a many-valued feature returns the live list, so adding to it changes the model
		// and notifies the resource's adapters.
		return (EList<EObject>) eGet(MyTrainPackage.Literals.OBJECT_CONTAINER__ITEMS);
	}
}
