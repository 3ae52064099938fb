/*
 * A read-only combo, not bound to the model, that lists candidates for a caller-chosen object and
 * type through ECombo.GetEligibleItemList. The label-provider constructor starts it with a single
 * UNSPECIFIED entry. setItemsFor replaces both the item list and the combo items, and
 * getEMFSelection maps the selection index back into that list, giving null for non-EObject
 * entries.
 */
package org.d2002.mytrain.core.emf.ewidget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ECombo0 extends Combo {

	private List itemList;
	private ILabelProvider labelProvider;
	private boolean setting = false;

	public ECombo0(Composite parent, int style) {
		super(parent, style + SWT.READ_ONLY);

	}

	public ECombo0(Composite parent, int style, ILabelProvider labelProvider) {
		this(parent, style);
		this.labelProvider = labelProvider;
		itemList = new ArrayList();
		itemList.add(ECombo.UNSPECIFIED);
		String[] items = ExtendedComboBoxCellEditor.createItems(itemList, labelProvider, true);
		setItems(items);

	}

	public void setItemsFor(EObject object) {
		// The object's own EClass is used as the type, so the candidates are reachable objects of
		// that same class.
		itemList = ECombo.GetEligibleItemList(object, object.eClass());
		String[] items = ExtendedComboBoxCellEditor.createItems(itemList, labelProvider, true);
		setItems(items);
	}

	public void setItemsFor(EObject object, EClassifier type) {
		itemList = ECombo.GetEligibleItemList(object, type);
		String[] items = ExtendedComboBoxCellEditor.createItems(itemList, labelProvider, true);
		setItems(items);
	}

	@Override
	protected void checkSubclass() {
	}

	public EObject getEMFSelection() {
		if (getSelectionIndex() == -1) {
			return null;
		}
		Object object = itemList.get(getSelectionIndex());
		if (object instanceof EObject) {
			return (EObject) object;
		} else {
			return null;
		}
	}
}
