package org.d2002.mytrain.core.manager.model.externalresourcecontainer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.d2002.mytrain.core.Activator;

public class ExternalResourceHelper {

	/**
	 * @return the text of the resource found next to the class, or null when there is none
	 */
	public static String getClassResourceAsString(Class<?> clazz, String name) {
		try (InputStream stream = clazz.getResourceAsStream(name)) {
			return stream == null ? null : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Activator.logger.error("Unable to read " + name, e);
			return null;
		}
	}
}
