/*
 * A text field typed to String: only the two constructors are added, with or without the bound
 * attribute.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

/**
 * Text field bound to a String attribute.
 */
public class ETextString extends EText<String> {

	public ETextString(Composite parent, int style) {
		super(parent, style);
	}

	public ETextString(Composite parent, int style, EAttribute eAttribute) {
		super(parent, style, eAttribute);
	}
}
