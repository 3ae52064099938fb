package org.d2002.mytrain.core.manager.model.contributor;

import org.d2002.mytrain.core.model.MyTrain.ContributedItem;
import org.eclipse.emf.ecore.EObject;

public class ContributionHelper {

	/**
	 * @return the item's first contributor of that class, or null
	 */
	public static EObject getContributorByClass(ContributedItem item, Class<?> clazz) {
		for (EObject contributor : item.getContributors()) {
			if (clazz.isInstance(contributor)) {
				return contributor;
			}
		}
		return null;
	}
}
