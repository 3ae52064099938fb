// Stand-in for EMF's org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor (the
// org.eclipse.emf.common.ui bundle is not served): only the item-label helper.
package org.eclipse.emf.common.ui.celleditor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;

public class ExtendedComboBoxCellEditor
{
	/**
	 * @return the labels of the list's objects; when sorted, the list itself is sorted by label
	 *         first, so that an index means the same object in both
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static String[] createItems(List list, final ILabelProvider labelProvider, boolean sorted)
	{
		if (sorted)
		{
			List copy = new ArrayList(list);
			copy.sort(Comparator.comparing(o -> label(labelProvider, o)));
			list.clear();
			list.addAll(copy);
		}
		String[] items = new String[list.size()];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = label(labelProvider, list.get(i));
		}
		return items;
	}

	private static String label(ILabelProvider labelProvider, Object object)
	{
		if (object == null)
		{
			return "";
		}
		String text = labelProvider == null ? object.toString() : labelProvider.getText(object);
		return text == null ? "" : text;
	}
}
