// Stand-in for the maker's shared library class org.d2002.swt.widget.highcharts.Chart: a chart
// drawn in the browser by Highcharts (the npm package "highcharts", fetched by the build into
// resources/d2002/highcharts.js). Its options come from a resource next to the given class.
package org.d2002.swt.widget.highcharts;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.d2002.swt.customwidget.CustomWidget;
import org.eclipse.rap.json.JsonArray;
import org.eclipse.rap.json.JsonObject;
import org.eclipse.swt.widgets.Composite;

public class Chart extends CustomWidget
{
	public Chart(Composite parent, int style, Class<?> clazz, String resourceName)
	{
		super(parent, style, "d2002.Chart", new JsonObject().add("options", options(clazz, resourceName)));
	}

	private static String options(Class<?> clazz, String resourceName)
	{
		require("d2002/highcharts.js");
		try (InputStream in = clazz.getResourceAsStream(resourceName))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Missing chart options " + resourceName, e);
		}
	}

	/** Replaces the points of a series. */
	public void setData(int series, double[] data)
	{
		JsonArray points = new JsonArray();
		for (double value : data)
		{
			points.add(value);
		}
		getRemoteObject().call("setData", new JsonObject().add("series", series).add("data", points));
	}
}
