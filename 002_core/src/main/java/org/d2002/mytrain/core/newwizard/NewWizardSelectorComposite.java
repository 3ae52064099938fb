/*
 * Builds a composite that fills itself with one renderer composite for the wizard contributions,
 * styled by a form toolkit. A dispose listener ties the toolkit's lifetime to this composite. The
 * layout is set and the renderer adapted before contribute is called.
 */
package org.d2002.mytrain.core.newwizard;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.manager.factory.UWLRendererComposite;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NewWizardSelectorComposite extends Composite {

	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private UWLRendererComposite rendererComposite;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public NewWizardSelectorComposite(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	/**
	 * Create contents of the composite.
	 */
	private void createContents() {

		// The toolkit is created per instance, so it is released only when this composite is
		// disposed.
		addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		{
			toolkit.adapt(this);
			{
				// With zero margins and spacing, the renderer fills the composite edge to edge.
				GridLayout gridLayout = new GridLayout(1, false);
				gridLayout.marginHeight = 0;
				gridLayout.marginWidth = 0;
				gridLayout.verticalSpacing = 0;
				this.setLayout(gridLayout);
			}
		}

		rendererComposite = new UWLRendererComposite(this, SWT.NONE, Activator.UWL_WIZARD);
		rendererComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		toolkit.adapt(rendererComposite);
		FormToolkitHelper.paintBordersFor(toolkit, rendererComposite);
		// The renderer gets its contents only through this call, once its layout data and toolkit
		// styling are in place.
		rendererComposite.contribute(null);
	}
}
