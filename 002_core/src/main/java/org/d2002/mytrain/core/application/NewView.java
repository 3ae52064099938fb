/*
 * A view whose only content is the composite of buttons that make new objects; it has no control
 * to focus, so setFocus does nothing.
 */
package org.d2002.mytrain.core.application;

import org.d2002.mytrain.core.newwizard.NewWizardSelectorComposite;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * "Nouveau": the buttons that make new objects.
 */
public class NewView extends ViewPart {

	public static final String ID = "org.d2002.mytrain.core.views.new";

	@Override
	public void createPartControl(Composite parent) {
		new NewWizardSelectorComposite(parent, SWT.NONE);
	}

	@Override
	public void setFocus() {
	}
}
