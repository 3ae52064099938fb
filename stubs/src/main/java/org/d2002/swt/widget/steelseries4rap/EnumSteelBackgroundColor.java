// Stand-in for the maker's steelseries4rap library: the background colours of the steel plates.
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.graphics.Color;
import org.eclipse.wb.swt.SWTResourceManager;

public enum EnumSteelBackgroundColor
{
	ANTHRACITE(50, 54, 57), BRUSHED_STAINLESS(190, 192, 194);

	private final int red;
	private final int green;
	private final int blue;

	EnumSteelBackgroundColor(int red, int green, int blue)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public Color getColor()
	{
		return SWTResourceManager.getColor(red, green, blue);
	}
}
