// Stand-in for the maker's steelseries4rap library: a text of an LCD screen, with markup
// (<b>, <br/>), a border and alignments.
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.rap.rwt.RWT;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

public class SteelLCDLabel extends Label
{
	public SteelLCDLabel(Composite parent, int style)
	{
		super(parent, style | SWT.WRAP);
		setData(RWT.MARKUP_ENABLED, Boolean.TRUE);
		setForeground(SWTResourceManager.getColor(20, 30, 20));
		setBackground(SWTResourceManager.getColor(178, 196, 150));
	}

	@Override
	protected void checkSubclass()
	{
	}

	public void setAlign(int align)
	{
		setAlignment(align);
	}

	/** The text starts at the top of the label either way. */
	public void setVerticalAlign(int align)
	{
	}

	/** The label has no border but its LCD's. */
	public void setBorder(int border)
	{
	}
}
