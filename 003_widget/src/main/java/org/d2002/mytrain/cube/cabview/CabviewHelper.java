package org.d2002.mytrain.cube.cabview;

import java.util.Map;

/**
 * Labels of the cab-view stimuli.
 */
public class CabviewHelper {

	private static final Map<String, String> LABELS = Map.ofEntries(
			Map.entry("THROTTLE", "Régulateur"),
			Map.entry("TRAIN_BRAKE", "Frein automatique"),
			Map.entry("ENGINE_BRAKE", "Frein direct"),
			Map.entry("DYNAMIC_BRAKE", "Frein rhéostatique"),
			Map.entry("EMERGENCY_BRAKE", "Frein d'urgence"),
			Map.entry("DIRECTION", "Inverseur"),
			Map.entry("HORN", "Avertisseur"),
			Map.entry("BELL", "Cloche"),
			Map.entry("WIPERS", "Essuie-glaces"),
			Map.entry("HEADLIGHT", "Phares"),
			Map.entry("PANTOGRAPH", "Pantographe"),
			Map.entry("SANDING", "Sablage"));

	/**
	 * @return the French label of a stimulus type, the type itself when it has none
	 */
	public static String translate(String type) {
		return LABELS.getOrDefault(type, type);
	}
}
