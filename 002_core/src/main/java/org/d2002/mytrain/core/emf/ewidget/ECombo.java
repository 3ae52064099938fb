/*
 * Binds a structural feature to a read-only combo whose entries come from a parallel item list, so
 * the combo's selection index is also an index into that list. The binder's callback selects the
 * model value's entry, or shows UNSPECIFIED when there is no value. The Modify listener writes the
 * chosen entry back, and the UNSPECIFIED entry writes null. The setting flag marks changes made
 * from the model so the listener ignores them.
 */
package org.d2002.mytrain.core.emf.ewidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinder;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinderAdpater;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ECombo extends Combo implements IBindedControl<Object> {

	final static String UNSPECIFIED = "<non spécifié>";

	private BinderBindedControl<Object> binder;
	/**
	 * Objects behind the combo entries, looked up by the selection index; a null list makes the
	 * callback show UNSPECIFIED.
	 */
	private List itemList;
	/**
	 * When true, the item list is rebuilt from the bound model object each time the binder reports
	 * a new model; only the constructor without an item list sets it.
	 */
	private boolean autoComputeItemList = false;
	private ILabelProvider labelProvider;

	@SuppressWarnings("unchecked")
	public <TT> TT getSelectedObject() {
		return (TT) itemList.get(getSelectionIndex());
	}

	public ECombo(Composite parent, int style) {
		super(parent, style + SWT.READ_ONLY);
		addListener(SWT.Modify, listener);

	}

	public ECombo(Composite parent, int style, EStructuralFeature eFeature, ILabelProvider labelProvider, List itemList) {
		this(parent, style);
		autoComputeItemList = false;
		this.itemList = itemList;
		this.labelProvider = labelProvider;
		// setItemList stores a copy, so later changes to the caller's list don't reach the combo.
		setItemList(itemList);
		getBinder().setEStructuralFeatures(eFeature);
	}

	public ECombo(Composite parent, int style, EStructuralFeature eFeature, ILabelProvider labelProvider) {
		this(parent, style, eFeature, labelProvider, Collections.EMPTY_LIST);
		// Set after the delegated constructor, which cleared it; it is read only when the binder
		// later reports a new model.
		autoComputeItemList = true;
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public BinderBindedControl<Object> getBinder() {
		if (binder == null) {
			binder = new BinderBindedControl<Object>(this) {
				@Override
				protected void notifyValueChangedGUI(Object value) {

					// With no value or no list, the selection is cleared and UNSPECIFIED is shown
					// as text; setting is raised around setText so any Modify event it triggers is
					// ignored by the listener.
					if (value == null || itemList == null) {
						clearSelection();
						setting = true;
						setText(UNSPECIFIED);
						setting = false;
					} else {
						setting = true;
						// select runs only when the index differs, so a value already shown at,
						// say, index 3 triggers no call.
						if (getSelectionIndex() != itemList.indexOf(value))
							select(itemList.indexOf(value));
						setting = false;
					}
				};
			};

			binder.addListener(new IBinderAdpater<Object>() {
				@Override
				public void notifyModelChanged(IBinder<Object> binder, Object oldValue, Object newValue) {
					// new model, recompute items list
					if (autoComputeItemList) {
						// newValue is cast to EObject, and the type of the binder's last
						// structural feature decides which candidates are gathered. The combo
						// items are then rebuilt from the new list.
						itemList = GetEligibleItemList((EObject) newValue, getBinder().getLastEStructuralFeature().getEType());
						String[] items = ExtendedComboBoxCellEditor.createItems(itemList, labelProvider, true);
						setItems(items);
					}
				}
			});
		}
		return binder;
	}

	// computes the selectable values for the given type, starting from the given object
	static List GetEligibleItemList(EObject object, EClassifier type) {
		// An empty list is returned for a null object, and also for a data type without an
		// enumeration facet.
		List itemList = new ArrayList();
		if (object == null) {
			return itemList;
		}

		if (type instanceof EClass) {

			if (object.eResource() == null) {// object not in a resource: search from the transient model
				object = ModelManager.getInstance().getResourceManager().getObjectContainerManager2().getTranscientObjectContainer().getModel();
			}

			List<EObject> result = new ArrayList<EObject>(ItemPropertyDescriptor.getReachableObjectsOfType(object, type));

			if (!result.contains(null)) {
				result.add(null);
			}

			Collections.sort(result, EMFHelper.comparator);

			// the "unspecified" entry first, then only the objects held by a resource
			List filteredResult = new ArrayList();
			// UNSPECIFIED goes in before the sorted objects, so it sits at index 0 of the returned
			// list. For example, reachable objects B and A held by resources give [UNSPECIFIED, A,
			// B] when the comparator puts A first.
			filteredResult.add(UNSPECIFIED);
			for (EObject eObject : result) {
				if (eObject != null && eObject.eResource() != null) {
					filteredResult.add(eObject);
				}
			}

			itemList = filteredResult;
			return itemList;
		} else if (type instanceof EEnum) {
			EEnum eEnum = (EEnum) type;
			List<Enumerator> enumerators = new ArrayList<Enumerator>();
			for (EEnumLiteral eEnumLiteral : eEnum.getELiterals()) {
				enumerators.add(eEnumLiteral.getInstance());
			}
			itemList = enumerators;
			return itemList;
		} else {
			EDataType eDataType = (EDataType) type;
			List<String> enumeration = ExtendedMetaData.INSTANCE.getEnumerationFacet(eDataType);
			if (!enumeration.isEmpty()) {
				// Create instances for each literal.
				List<Object> enumerators = new ArrayList<Object>();
				for (String enumerator : enumeration) {
					enumerators.add(EcoreUtil.createFromString(eDataType, enumerator));
				}
				itemList = enumerators;
				return itemList;
			}
		}
		return itemList;
	}

	private Listener listener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			// Events caused by the binder's own callback are skipped, so a model value is not
			// written straight back.
			if (setting) {
				return;
			}
			try {
				getBinder().undecorate();
				// With no selection (index -1) nothing is written; choosing the UNSPECIFIED entry
				// writes null instead of the string.
				if (getSelectionIndex() != -1) {
					Object object = itemList.get(getSelectionIndex());
					if (!object.equals(UNSPECIFIED)) {
						getBinder().setEValue(object, false);
					} else {
						getBinder().setEValue(null, false);
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
				getBinder().decorate(ex);
			}
		}
	};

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

	public void setItemList(List itemList) {
		// The previous selection is captured before the list is replaced and is reselected only if
		// it is still in the new list.
		EObject selection = getEMFSelection();
		this.itemList = new ArrayList(itemList);
		String[] items = ExtendedComboBoxCellEditor.createItems(itemList, labelProvider, false);
		setItems(items);
		int index = this.itemList.indexOf(selection);
		if (index != -1) {
			select(index);
		}
	}

	private boolean setting = false;

}
