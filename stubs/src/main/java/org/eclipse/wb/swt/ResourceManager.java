// Stand-in for WindowBuilder's org.eclipse.wb.swt.ResourceManager (generated helper, not served
// by a registry): images of the plug-ins, cached.
package org.eclipse.wb.swt;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

public class ResourceManager extends SWTResourceManager
{
	private static Map<String, Image> images = new HashMap<>();

	/**
	 * @return the image of the plug-in's file, or null when there is none (or no plug-in, as in tests)
	 */
	public static ImageDescriptor getPluginImageDescriptor(String pluginId, String path)
	{
		try
		{
			Bundle bundle = Platform.getBundle(pluginId);
			URL url = bundle == null ? null : bundle.getEntry(path);
			return url == null ? null : ImageDescriptor.createFromURL(url);
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	public static synchronized Image getPluginImage(String pluginId, String path)
	{
		String key = Display.getCurrent().hashCode() + ":" + pluginId + ":" + path;
		if (!images.containsKey(key))
		{
			ImageDescriptor descriptor = getPluginImageDescriptor(pluginId, path);
			images.put(key, descriptor == null ? null : descriptor.createImage());
		}
		return images.get(key);
	}

	public static Image getScaledImage(Image image, int size)
	{
		if (image == null)
		{
			return null;
		}
		ImageData data = image.getImageData().scaledTo(size, size);
		return new Image(image.getDevice(), data);
	}
}
