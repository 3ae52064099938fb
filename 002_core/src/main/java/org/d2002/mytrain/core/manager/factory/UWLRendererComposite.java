package org.d2002.mytrain.core.manager.factory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A composite showing what the factories contribute to one location for a model.
 */
public class UWLRendererComposite extends Composite {

	private final UWL uwl;

	public UWLRendererComposite(Composite parent, int style, UWL uwl) {
		super(parent, style);
		this.uwl = uwl;
		RowLayout layout = new RowLayout(SWT.VERTICAL);
		layout.fill = true;
		setLayout(layout);
	}

	/**
	 * Replaces the contents by the contributions for the model (null: a location of no object).
	 */
	public void contribute(Object model) {
		for (Control control : getChildren()) {
			control.dispose();
		}
		FactoryManager.getInstance().createGraphicalControl(uwl, model, new UWLInceptionManager(this));
		layout(true, true);
	}
}
