// Stand-in for the maker's steelseries4rap library: the frame of an LCD screen, drawn as a plain
// LCD colour.
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.SWTResourceManager;

public class SteelLCD extends Composite
{
	public SteelLCD(Composite parent, int style)
	{
		super(parent, style | SWT.BORDER);
		setBackground(SWTResourceManager.getColor(178, 196, 150));
		setBackgroundMode(SWT.INHERIT_FORCE);
	}
}
