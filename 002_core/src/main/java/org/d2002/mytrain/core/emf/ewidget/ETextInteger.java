package org.d2002.mytrain.core.emf.ewidget;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

/**
 * Text field bound to an Integer attribute; a text that is not a number is refused.
 */
public class ETextInteger extends EText<Integer> {

	public ETextInteger(Composite parent, int style) {
		super(parent, style);
	}

	public ETextInteger(Composite parent, int style, EAttribute eAttribute) {
		super(parent, style, eAttribute);
	}

	@Override
	protected Integer stringToValue(String value) throws Exception {
		if (getNullValue().equals(value)) {
			return null;
		}
		return Integer.valueOf(value.trim());
	}
}
