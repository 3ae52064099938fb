// Stand-in for the maker's steelseries4rap library: an LCD canvas drawn in the browser by a script
// that gets the canvas context "mainCtx" and the arguments "args" (resources/d2002/widgets.js).
package org.d2002.swt.widget.steelseries4rap;

import org.d2002.swt.customwidget.CustomWidget;
import org.eclipse.rap.json.JsonArray;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.SWTResourceManager;

public class SteelLCDText extends CustomWidget
{
	public SteelLCDText(Composite parent, int style)
	{
		super(parent, style, "d2002.SteelLCDText", new JsonObject());
		setBackground(SWTResourceManager.getColor(178, 196, 150));
	}

	/** Draws with the script, given the arguments. */
	public void setScript(String script, Object... args)
	{
		getRemoteObject().set("script", script);
		setScriptArgs(args);
	}

	/** Draws again with other arguments. */
	public void setScriptArgs(Object... args)
	{
		JsonArray values = new JsonArray();
		for (Object arg : args)
		{
			values.add(arg instanceof Number ? org.eclipse.rap.json.JsonValue.valueOf(((Number) arg).doubleValue())
					: org.eclipse.rap.json.JsonValue.valueOf(String.valueOf(arg)));
		}
		getRemoteObject().set("args", values);
	}
}
