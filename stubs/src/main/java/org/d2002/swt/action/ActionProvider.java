// Stand-in for the maker's shared library class org.d2002.swt.action.ActionProvider:
// holds named actions, made once on first demand.
package org.d2002.swt.action;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;

public abstract class ActionProvider
{
	private Map<String, IAction> actions = null;

	public static String createId(Class<?> clazz, String name)
	{
		return clazz.getName() + "." + name;
	}

	protected abstract void makeActions();

	protected void addAction(IAction action, String id)
	{
		action.setId(id);
		actions.put(id, action);
	}

	public IAction getAction(String id)
	{
		if (actions == null)
		{
			actions = new HashMap<>();
			makeActions();
		}
		return actions.get(id);
	}
}
