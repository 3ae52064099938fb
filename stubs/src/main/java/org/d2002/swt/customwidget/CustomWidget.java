// Stand-in for the maker's shared library class org.d2002.swt.customwidget.CustomWidget: a
// composite with a RAP remote object whose client side (resources/d2002/widgets.js) appends its
// element "raproot" into the composite's element.
package org.d2002.swt.customwidget;

import java.io.InputStream;

import org.eclipse.rap.json.JsonObject;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptLoader;
import org.eclipse.rap.rwt.remote.RemoteObject;
import org.eclipse.rap.rwt.service.ResourceManager;
import org.eclipse.rap.rwt.widgets.WidgetUtil;
import org.eclipse.swt.widgets.Composite;

public class CustomWidget extends Composite
{
	private final RemoteObject remoteObject;

	public CustomWidget(Composite parent, int style)
	{
		this(parent, style, "d2002.CustomWidget", new JsonObject());
	}

	/**
	 * @param type the client-side type
	 * @param properties its creation properties, beside "parent"
	 */
	protected CustomWidget(Composite parent, int style, String type, JsonObject properties)
	{
		super(parent, style);
		require("d2002/widgets.js");
		remoteObject = RWT.getUISession().getConnection().createRemoteObject(type);
		remoteObject.set("parent", WidgetUtil.getId(this));
		for (String name : properties.names())
		{
			remoteObject.set(name, properties.get(name));
		}
		addListener(org.eclipse.swt.SWT.Dispose, event -> remoteObject.destroy());
	}

	@Override
	protected void checkSubclass()
	{
	}

	public String getRemoteId()
	{
		return remoteObject.getId();
	}

	protected RemoteObject getRemoteObject()
	{
		return remoteObject;
	}

	/** Loads a script of this bundle's resources folder into the browser, once. */
	protected static void require(String name)
	{
		ResourceManager resources = RWT.getResourceManager();
		if (!resources.isRegistered(name))
		{
			try (InputStream in = CustomWidget.class.getClassLoader().getResourceAsStream("resources/" + name))
			{
				resources.register(name, in);
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Missing resource " + name, e);
			}
		}
		RWT.getClient().getService(JavaScriptLoader.class).require(resources.getLocation(name));
	}
}
