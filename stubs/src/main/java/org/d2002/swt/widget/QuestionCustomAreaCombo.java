// Stand-in for the maker's shared library class org.d2002.swt.widget.QuestionCustomAreaCombo:
// a read-only combo of items; the answer is the chosen index.
package org.d2002.swt.widget;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class QuestionCustomAreaCombo extends QuestionCustomAreaAbstract<Integer>
{
	private final List<String> items;
	private final int index;
	private Combo combo;

	public QuestionCustomAreaCombo(List<String> items, int index)
	{
		this.items = items;
		this.index = index;
	}

	@Override
	public Control createCustomArea(Composite parent)
	{
		combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(items.toArray(new String[0]));
		combo.select(index);
		return combo;
	}

	@Override
	protected Integer getResponse()
	{
		return combo.getSelectionIndex();
	}
}
