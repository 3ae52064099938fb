// Stand-in for the maker's shared library class org.d2002.util.misc.FontHelper: derives a control's font.
package org.d2002.util.misc;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.wb.swt.SWTResourceManager;

public class FontHelper
{
	public static void modifyFont(Control control, int style)
	{
		modifyFont(control, style, null, null, null);
	}

	/**
	 * Sets the control's font to its current one with the given style, and the name, height and
	 * colour when they are not null.
	 */
	public static void modifyFont(Control control, int style, String name, Integer height, Integer color)
	{
		FontData data = control.getFont().getFontData()[0];
		control.setFont(SWTResourceManager.getFont(name == null ? data.getName() : name, height == null ? data.getHeight() : height, style));
		if (color != null)
		{
			control.setForeground(SWTResourceManager.getColor(color));
		}
	}
}
