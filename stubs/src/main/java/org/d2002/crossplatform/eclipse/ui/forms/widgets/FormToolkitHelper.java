// Stand-in for the maker's shared library class FormToolkitHelper: one call for desktop and web
// forms. RAP's FormToolkit has no paintBordersFor: its adapted controls get their borders from the
// theme, so there is nothing to paint here.
package org.d2002.crossplatform.eclipse.ui.forms.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormToolkitHelper
{
	public static void paintBordersFor(FormToolkit toolkit, Composite composite)
	{
	}
}
