// Stand-in for the maker's steelseries4rap library: a plate of steel, drawn as a plain colour.
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.widgets.Composite;

public class SteelPlate extends Composite
{
	public SteelPlate(Composite parent, int style)
	{
		super(parent, style);
		setBackgroundColor(EnumSteelBackgroundColor.ANTHRACITE);
	}

	public void setBackgroundColor(EnumSteelBackgroundColor color)
	{
		setBackground(color.getColor());
	}
}
