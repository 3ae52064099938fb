package org.d2002.mytrain.core.emf.ewidget.binder;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Binder of an IBindedControl: its value is shown by notifyValueChangedGUI, and a value the control
 * can not write is shown as an error decoration.
 */
public abstract class BinderBindedControl<T> extends BinderFeaturePath<T> {

	private ControlDecoration decoration;

	public BinderBindedControl(IBindedControl socket) {
		super((Control) socket);
		inheritModel();
	}

	public BinderBindedControl() {
		super();
	}

	public void decorate(Throwable e) {
		if (decoration == null) {
			decoration = new ControlDecoration(getControl(), SWT.TOP | SWT.LEFT);
			decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
		}
		decoration.setDescriptionText(e.getMessage() == null ? e.toString() : e.getMessage());
		decoration.show();
	}

	public void undecorate() {
		if (decoration != null) {
			decoration.hide();
		}
	}

	public boolean isDecorated() {
		return decoration != null && decoration.isVisible();
	}
}
