// Stand-in for the maker's shared library class org.d2002.util.misc.PersistentEventNotifier:
// keeps listeners and calls a named method on each of them.
package org.d2002.util.misc;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersistentEventNotifier<L>
{
	private final List<L> listeners = new CopyOnWriteArrayList<>();

	public void addListener(L listener)
	{
		listeners.add(listener);
	}

	public void addListener(int index, L listener)
	{
		listeners.add(index, listener);
	}

	public void removeListener(L listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Calls the public method of that name and argument count on each listener; a failing listener
	 * is logged and the others are still called.
	 */
	public void notifyEvent(String method, Object[] args)
	{
		for (L listener : listeners)
		{
			for (Method m : listener.getClass().getMethods())
			{
				if (m.getName().equals(method) && m.getParameterCount() == args.length)
				{
					try
					{
						m.setAccessible(true);
						m.invoke(listener, args);
					}
					catch (Exception e)
					{
						Logger.getLogger(PersistentEventNotifier.class).error("Listener " + listener + " failed on " + method, e);
					}
					break;
				}
			}
		}
	}
}
