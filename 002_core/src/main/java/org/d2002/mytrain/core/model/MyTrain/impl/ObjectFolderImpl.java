/*
 * A folder with the id and name of IdentifiableItemImpl and its own contained items list, which
 * FolderedObjectContainerController walks by folder name.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class ObjectFolderImpl extends IdentifiableItemImpl implements ObjectFolder {

	public ObjectFolderImpl() {
		super(MyTrainPackage.Literals.OBJECT_FOLDER);
	}

	@Override
	@SuppressWarnings("unchecked")
	public EList<EObject> getItems() {
		// A live containment list: an object added here leaves its previous container, since it
		// can have only one.
		return (EList<EObject>) eGet(MyTrainPackage.Literals.OBJECT_FOLDER__ITEMS);
	}
}
