/*
 * Lets the user set two whole-number delays, in seconds by their labels, kept in the plug-in
 * preference store under the keys ledIndicattorReadyDelay and notificationDisplayTime. The field
 * editors load these values when the page opens and write them back on OK or Apply.
 */
package org.d2002.mytrain.core.preferences;

import org.d2002.mytrain.core.Activator;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Page de préférence de la platform MyCube
 */
public class HardwarePlatformPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public static final String ID = "org.d2002.mytrain.core.preferences.HardwarePlatformPreferencePage";

	/**
	 * Construction de la page de préférence
	 */
	public HardwarePlatformPreferencePage() {
		// With FLAT, each getFieldEditorParent call may hand out a new composite, so each editor
		// below is built with its own call.
		super(FLAT);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Parametres de la platforme materiel");
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	public void createFieldEditors() {

		// No setValidRange is called here, so the IntegerFieldEditor default range applies and
		// only non-negative integers are accepted.
		addField(new IntegerFieldEditor("ledIndicattorReadyDelay", "Delai d'initialisation (s):", getFieldEditorParent()));
		addField(new IntegerFieldEditor("notificationDisplayTime", "Delai d'affichage des notifications (s):", getFieldEditorParent()));
}
}
