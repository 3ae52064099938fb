/*
 * Shows a device's name, address and report as read-only ETextString fields in a two-column
 * label/value grid. Each field is bound to one attribute of the device held by this composite.
 */
package org.d2002.mytrain.core.mynet;

import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Résumé de l'équipement MyNET sélectionné : nom, adresse et rapport.
 */
public class MyNetDeviceSummaryComposite extends EObjectBindedComposite<MyNetDevice> {

	public MyNetDeviceSummaryComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		field("Nom:", MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME, SWT.BORDER);
		field("Adresse:", MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS, SWT.BORDER);
		field("Rapport:", MyTrainPackage.Literals.MY_NET_DEVICE__REPORT, SWT.BORDER | SWT.MULTI | SWT.WRAP);
	}

	private void field(String label, org.eclipse.emf.ecore.EAttribute attribute, int style) {
		new Label(this, SWT.NONE).setText(label);
		// READ_ONLY is added to every caller style, so none of the fields writes back to the
		// device.
		ETextString text = new ETextString(this, style | SWT.READ_ONLY, attribute);
		// Only a MULTI field grabs extra vertical space, so the report grows with the composite
		// while name and address keep one line.
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, (style & SWT.MULTI) != 0));
	}
}
