package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.ContributedItem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Type marker of the abstract class ContributedItem; classes that are both identifiable and
 * contributed extend IdentifiableItemImpl and read their contributors through eGet.
 */
public interface ContributedItemImpl extends ContributedItem {

	@Override
	@SuppressWarnings("unchecked")
	default EList<EObject> getContributors() {
		return (EList<EObject>) eGet(org.d2002.mytrain.core.model.MyTrain.MyTrainPackage.Literals.CONTRIBUTED_ITEM__CONTRIBUTORS);
	}
}
