// Stand-in for WindowBuilder's org.eclipse.wb.swt.SWTResourceManager (generated helper, not served
// by a registry): colours and fonts of the current display.
package org.eclipse.wb.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager
{
	public static Color getColor(int systemColorID)
	{
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	public static Color getColor(int r, int g, int b)
	{
		return new Color(Display.getCurrent(), r, g, b);
	}

	public static Font getFont(String name, int height, int style)
	{
		return new Font(Display.getCurrent(), name, height, style);
	}
}
