/*
 * A named, identifiable EMF item whose items list, read through eGet on FOLDER__ITEMS, can hold
 * decoders and other folders.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import org.d2002.mytrain.core.model.MyTrain.impl.IdentifiableItemImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class FolderImpl extends IdentifiableItemImpl implements Folder {

	public FolderImpl() {
		super(Cube_dccPackage.Literals.FOLDER);
	}

	@Override
	@SuppressWarnings("unchecked")
	public EList<EObject> getItems() {
		return (EList<EObject>) eGet(Cube_dccPackage.Literals.FOLDER__ITEMS);
	}
}
