package org.d2002.mytrain.core.preferences;

import org.d2002.mytrain.core.Activator;

/**
 * Lecture des préférences dont la valeur est utilisée hors des pages.
 */
public class PreferenceConstants {

	/** La clé WiFi enregistrée par la page "Réseau". */
	public static String getNetAPKey() {
		return Activator.getDefault().getPreferenceStore().getString("APKey");
	}
}
