/*
 * Groups a bound ECombo with an edit button and an add button in one row, styled by a FormToolkit.
 * The combo carries the feature binding. A listener on the combo's binder enables the edit button
 * whenever the new value is non-null, and pressing edit opens EMFObjectEditor on the selected
 * EObject. The toolkit belongs to this instance and is disposed with it.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinder;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinderAdpater;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.core.rwt.ResourceManager;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ECombo2 extends EObjectBindedComposite<EObject> {

	/**
	 * Display.getCurrent() gives a display only on a UI thread; the dispose listener in
	 * createContents frees this toolkit.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private ECombo combo;
	private EStructuralFeature eFeature;
	private ILabelProvider labelProvider;
	private Button btnAdd;
	private Button btnEdit;

	public ECombo2(Composite parent, int style, EStructuralFeature eFeature, ILabelProvider labelProvider) {
		super(parent, style);
		this.eFeature = eFeature;
		this.labelProvider = labelProvider;
		createContents();
	}

	private void createContents() {

		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);
		FormToolkitHelper.paintBordersFor(toolkit, this);
		// Three columns: the combo takes the spare width, the edit and add buttons keep their
		// natural size, and zero margins keep the row flush with its parent.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		setLayout(gridLayout);

		combo = new ECombo(this, SWT.NONE, eFeature, labelProvider);
		GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		combo.setLayoutData(gd_combo);
		toolkit.adapt(combo);

		combo.getBinder().addListener(new IBinderAdpater<Object>() {
			@Override
			public void notifyValueChanged(IBinder<Object> binder, final Object oldValue, final Object newValue) {
				// btnEdit is assigned further down, and the listener reads it only when a value
				// change arrives. The disposed check skips updates once the button is gone.
				// syncExec runs the enable change on the UI thread and waits for it, so
				// notifications from other threads can still update the button.
				if (!btnEdit.isDisposed()) {
					btnEdit.getDisplay().syncExec(new Runnable() {
						public void run() {
							btnEdit.setEnabled(newValue != null);
						}
					});

				}
			}
		});

		btnEdit = new Button(this, SWT.NONE);
		btnEdit.setToolTipText("Ouvrir l'editeur");
		btnEdit.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
		toolkit.adapt(btnEdit, true, true);
		btnEdit.setImage(ResourceManager.Overlay.OVL_EDIT.getImage());
		// Stays disabled until the binder reports a non-null value.
		btnEdit.setEnabled(false);

		btnEdit.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				EObject selection = combo.getEMFSelection();
				if (selection != null) {
					EMFObjectEditor.openEditor(selection);
				}
			}
		});

		btnAdd = new Button(this, SWT.NONE);
		btnAdd.setToolTipText("Ajouter un nouvel element");
		btnAdd.setEnabled(false);

		btnAdd.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
		toolkit.adapt(btnAdd, true, true);
		btnAdd.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ADD));

	}
}
