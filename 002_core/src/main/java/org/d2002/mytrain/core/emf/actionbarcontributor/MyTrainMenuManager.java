package org.d2002.mytrain.core.emf.actionbarcontributor;

import org.eclipse.jface.action.MenuManager;

/**
 * A sub-menu of the model's context menus.
 */
public class MyTrainMenuManager extends MenuManager {

	public MyTrainMenuManager(String text) {
		super(text);
	}
}
