package org.d2002.mytrain.core.manager.factory;

import org.d2002.swt.job.JobAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Takes what the factories contribute to a location: actions and menus into a menu, controls and
 * actions (as buttons) into a composite.
 */
public class UWLInceptionManager {

	private final Object parent;

	/**
	 * @param parent the composite or the contribution manager (menu) filled
	 */
	public UWLInceptionManager(Object parent) {
		this.parent = parent;
	}

	public Object getParent() {
		return parent;
	}

	public void addFirst(Object item) {
		if (parent instanceof IContributionManager) {
			IContributionManager manager = (IContributionManager) parent;
			IContributionItem[] items = manager.getItems();
			if (items.length == 0) {
				add(manager, item);
			} else if (item instanceof IAction) {
				manager.insertBefore(items[0].getId(), (IAction) item);
			} else {
				manager.insertBefore(items[0].getId(), (IContributionItem) item);
			}
		} else {
			toControl(item).moveAbove(null);
		}
	}

	public void addLast(Object item) {
		if (parent instanceof IContributionManager) {
			add((IContributionManager) parent, item);
		} else {
			toControl(item).moveBelow(null);
		}
	}

	/**
	 * Puts the item at the end of the group of a menu; in a composite, at the end.
	 */
	public void addAfter(Object item, String group) {
		if (parent instanceof IContributionManager && ((IContributionManager) parent).find(group) != null) {
			IContributionManager manager = (IContributionManager) parent;
			if (item instanceof IAction) {
				manager.appendToGroup(group, (IAction) item);
			} else {
				manager.appendToGroup(group, (IContributionItem) item);
			}
		} else {
			addLast(item);
		}
	}

	private static void add(IContributionManager manager, Object item) {
		if (item instanceof IAction) {
			manager.add((IAction) item);
		} else {
			manager.add((IContributionItem) item);
		}
	}

	private Control toControl(Object item) {
		return item instanceof IAction ? JobAction.createButton((Composite) parent, (IAction) item) : (Control) item;
	}
}
