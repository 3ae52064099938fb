// Stand-in for the maker's shared library class org.d2002.swt.widget.onoff.OnOffButton: an
// on/off switch, here a check button.
package org.d2002.swt.widget.onoff;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class OnOffButton extends Button
{
	public OnOffButton(Composite parent, int style)
	{
		super(parent, style | SWT.CHECK);
	}

	@Override
	protected void checkSubclass()
	{
	}
}
