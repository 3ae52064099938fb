/*
 * Gives model objects a display text and an image, asking the item providers of the model
 * manager's adapter factory when an object has no name of its own.
 */
package org.d2002.mytrain.core.emf;

import java.net.URL;
import java.util.Comparator;

import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Texts and images of model objects.
 */
public class EMFHelper {

	/** Orders objects by their text, null first. */
	public static final Comparator<Object> comparator = Comparator.nullsFirst(Comparator.comparing(EMFHelper::getText));

	public static String getText(Object object) {
		// A non-null name wins; null objects and objects without a label provider fall back to
		// String.valueOf, which gives "null" for null.
		if (object instanceof IdentifiableItem && ((IdentifiableItem) object).getName() != null) {
			return ((IdentifiableItem) object).getName();
		}
		IItemLabelProvider provider = object == null ? null
				: (IItemLabelProvider) ModelManager.getInstance().getAdapterFactory().adapt(object, IItemLabelProvider.class);
		return provider != null ? provider.getText(object) : String.valueOf(object);
	}

	/**
	 * @return the image of the object's item provider, null when there is none or no display
	 */
	public static Image getImage(Object object) {
		IItemLabelProvider provider = object == null ? null
				: (IItemLabelProvider) ModelManager.getInstance().getAdapterFactory().adapt(object, IItemLabelProvider.class);
		Object image = provider == null ? null : provider.getImage(object);
		// Only URL images become SWT images, and only on a thread that has a display; each call
		// creates a new Image, which the caller must dispose. createImage(false) gives null
		// instead of a default image when loading fails.
		if (image instanceof URL && Display.getCurrent() != null) {
			return ImageDescriptor.createFromURL((URL) image).createImage(false);
		}
		return null;
	}
}
