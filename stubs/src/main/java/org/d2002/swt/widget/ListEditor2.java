// Stand-in for the maker's shared library class org.d2002.swt.widget.ListEditor2: a list field
// editor with a description, an add/remove/up/down button box that subclasses extend.
package org.d2002.swt.widget;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public abstract class ListEditor2 extends FieldEditor
{
	private List list;
	protected Button addButton;
	protected Button removeButton;
	protected Button upButton;
	protected Button downButton;

	public ListEditor2(String name, String labelText, Composite parent)
	{
		init(name, labelText);
		createControl(parent);
	}

	protected abstract String[] parseString(String stringList);

	/** The item to add, or null to add nothing. */
	protected abstract String getNewInputObject();

	protected abstract String createList(String[] items);

	public String getDescription()
	{
		return null;
	}

	public int getMaxWidth()
	{
		return SWT.DEFAULT;
	}

	public List getList()
	{
		return list;
	}

	@Override
	protected void adjustForNumColumns(int numColumns)
	{
		((GridData) getLabelControl().getLayoutData()).horizontalSpan = numColumns;
		((GridData) list.getParent().getLayoutData()).horizontalSpan = numColumns;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		getLabelControl(parent).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, numColumns, 1));
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, numColumns, 1));
		if (getDescription() != null)
		{
			Label description = new Label(area, SWT.WRAP);
			description.setText(getDescription());
			GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
			gd.widthHint = getMaxWidth();
			description.setLayoutData(gd);
		}
		list = new List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = getMaxWidth();
		gd.heightHint = 120;
		list.setLayoutData(gd);
		list.addListener(SWT.Selection, e -> selectionChanged());
		Composite box = new Composite(area, SWT.NONE);
		box.setLayout(new GridLayout(1, true));
		box.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		createButtons(box);
		selectionChanged();
	}

	/** Creates the add, remove, up and down buttons. */
	protected void createButtons(Composite box)
	{
		addButton = createPushButton(box, "Ajouter");
		addButton.addListener(SWT.Selection, e ->
		{
			String item = getNewInputObject();
			if (item != null)
			{
				int index = list.getSelectionIndex();
				list.add(item, index < 0 ? list.getItemCount() : index + 1);
				selectionChanged();
			}
		});
		removeButton = createPushButton(box, "Supprimer");
		removeButton.addListener(SWT.Selection, e ->
		{
			list.remove(list.getSelectionIndex());
			selectionChanged();
		});
		upButton = createPushButton(box, "Monter");
		upButton.addListener(SWT.Selection, e -> swap(-1));
		downButton = createPushButton(box, "Descendre");
		downButton.addListener(SWT.Selection, e -> swap(1));
	}

	private void swap(int offset)
	{
		int index = list.getSelectionIndex();
		String item = list.getItem(index);
		list.remove(index);
		list.add(item, index + offset);
		list.select(index + offset);
		selectionChanged();
	}

	protected Button createPushButton(Composite parent, String text)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return button;
	}

	/** Enables the buttons for the current selection. */
	protected void selectionChanged()
	{
		int index = list.getSelectionIndex();
		removeButton.setEnabled(index >= 0);
		upButton.setEnabled(index > 0);
		downButton.setEnabled(index >= 0 && index < list.getItemCount() - 1);
	}

	@Override
	protected void doLoad()
	{
		list.setItems(parseString(getPreferenceStore().getString(getPreferenceName())));
		selectionChanged();
	}

	@Override
	protected void doLoadDefault()
	{
		list.setItems(parseString(getPreferenceStore().getDefaultString(getPreferenceName())));
		selectionChanged();
	}

	@Override
	protected void doStore()
	{
		getPreferenceStore().setValue(getPreferenceName(), createList(list.getItems()));
	}

	@Override
	public int getNumberOfControls()
	{
		return 2;
	}
}
