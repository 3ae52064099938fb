package org.d2002.mytrain.core.emf.actionbarcontributor;

import org.d2002.mytrain.core.emf.EMFHelper;

/**
 * Changes what a MyTrainTreeViewer shows: which elements, and their texts.
 */
public abstract class MyTrainContentOverrider {

	public boolean acceptElement(Object element) {
		return true;
	}

	public String getText(Object element) {
		return EMFHelper.getText(element);
	}
}
