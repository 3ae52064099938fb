package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An item with a unique id (made at creation) and a name. The features are kept by EMF's dynamic
 * storage, so notifications, containment and XMI work as for any EObject.
 */
public abstract class IdentifiableItemImpl extends EObjectImpl implements IdentifiableItem {

	protected IdentifiableItemImpl(EClass eClass) {
		eSetClass(eClass);
		setId(EcoreUtil.generateUUID());
	}

	@Override
	public String getId() {
		return (String) eGet(MyTrainPackage.Literals.IDENTIFIABLE_ITEM__ID);
	}

	@Override
	public void setId(String value) {
		eSet(MyTrainPackage.Literals.IDENTIFIABLE_ITEM__ID, value);
	}

	@Override
	public String getName() {
		return (String) eGet(MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME);
	}

	@Override
	public void setName(String value) {
		eSet(MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME, value);
	}
}
