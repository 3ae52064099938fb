/*
 * Composes an image with up to four corner overlays without drawing on a graphics context. The
 * base and then each non-null overlay are copied pixel by pixel into a fresh 24-bit ImageData with
 * an alpha channel. A new Image is built from the result on the base image's device.
 */
package org.d2002.mytrain.core.rwt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;

/**
 * Images for the web: RAP has no GC on images, so overlays are composed pixel by pixel through
 * ImageData.
 */
public class ResourceManager {

	public enum Overlay {
		OVL_EDIT("icons/overlays/EDIT16.PNG");

		private final String path;

		Overlay(String path) {
			this.path = path;
		}

		public Image getImage() {
			return org.eclipse.wb.swt.ResourceManager.getPluginImage("org.d2002.mytrain.core", path);
		}
	}

	/**
	 * @return the base image with each non-null overlay drawn in its corner
	 */
	public static Image getOverlayImage(Image base, Image topLeft, Image topRight, Image bottomLeft, Image bottomRight) {
		if (base == null) {
			return null;
		}
		ImageData data = base.getImageData();
		// The masks give a direct red-green-blue palette. The new alpha array starts at zero, so
		// every pixel stays transparent unless copy marks it.
		ImageData result = new ImageData(data.width, data.height, 24, new org.eclipse.swt.graphics.PaletteData(0xFF0000, 0xFF00, 0xFF));
		result.alphaData = new byte[data.width * data.height];
		copy(data, result, 0, 0);
		Image[] overlays = { topLeft, topRight, bottomLeft, bottomRight };
		// The base is copied before the overlays, so an overlay pixel replaces the base pixel
		// under it.
		for (int corner = 0; corner < 4; corner++) {
			if (overlays[corner] != null) {
				ImageData overlay = overlays[corner].getImageData();
				// An even corner puts the overlay at the left, an odd one at the right, and
				// corners 0 and 1 at the top. For example, a 7x8 overlay in corner 3 of a 16x16
				// base starts at (9, 8).
				copy(overlay, result, corner % 2 == 0 ? 0 : data.width - overlay.width, corner < 2 ? 0 : data.height - overlay.height);
			}
		}
		return new Image(base.getDevice(), result);
	}

	private static void copy(ImageData source, ImageData target, int dx, int dy) {
		ImageData mask = source.getTransparencyType() == org.eclipse.swt.SWT.TRANSPARENCY_PIXEL ? source.getTransparencyMask() : null;
		for (int y = 0; y < source.height; y++) {
			for (int x = 0; x < source.width; x++) {
				int tx = x + dx;
				int ty = y + dy;
				// A pixel-mask source uses its mask, and any other source counts a pixel as opaque
				// when its alpha is above zero. Half-transparent pixels are written fully opaque,
				// and pixels falling outside the target are skipped.
				boolean opaque = mask != null ? mask.getPixel(x, y) != 0 : source.getAlpha(x, y) > 0;
				if (opaque && tx >= 0 && ty >= 0 && tx < target.width && ty < target.height) {
					RGB rgb = source.palette.getRGB(source.getPixel(x, y));
					target.setPixel(tx, ty, target.palette.getPixel(rgb));
					target.setAlpha(tx, ty, 255);
				}
			}
		}
	}
}
