package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The legacy folder of decoders, replaced by the object containers' folders.
 */
public interface Folder extends IdentifiableItem {
	EList<EObject> getItems();
}
