// Stand-in for the maker's shared library class org.d2002.util.misc.MapList: a map of lists, keys kept in insertion order.
package org.d2002.util.misc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MapList<K, V> extends LinkedHashMap<K, List<V>>
{
	private static final long serialVersionUID = 1L;

	public void putItem(K key, V item)
	{
		computeIfAbsent(key, k -> new ArrayList<V>()).add(item);
	}
}
