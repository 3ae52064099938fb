package org.d2002.mytrain.core.preferences;

import org.d2002.mytrain.core.Activator;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Page de configuration des paramètre de la communauté
 */
public class CommunautyPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public static final String ID = "org.d2002.mytrain.core.preferences.CommunautyPreferencePage";

	/**
	 * Construction de la page de préférence
	 */
	public CommunautyPreferencePage() {
		// GRID lays the field editors out in one grid, on one parent that getTextControl checks.
		// Every value is bound to the plug-in preference store under its key, so other code reads
		// them by these same key strings.
		super(GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Information concernant la communauté MyTrain");
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	public void createFieldEditors() {
		addField(new StringFieldEditor("login", "Pseudo:", getFieldEditorParent()));

		// No length limit, and the field is validated on every key stroke rather than when focus
		// is lost.
		StringFieldEditor pass = new StringFieldEditor("password", "Mot de passe:", StringFieldEditor.UNLIMITED, StringFieldEditor.VALIDATE_ON_KEY_STROKE, getFieldEditorParent());
		// replace character with "*"
		pass.getTextControl(getFieldEditorParent()).setEchoChar('*');
		addField(pass);

		// SEPARATE_LABEL puts the text in its own column to the left of the check box, in line
		// with the labels above.
		addField(new BooleanFieldEditor("designer", "Concepteur", BooleanFieldEditor.SEPARATE_LABEL, getFieldEditorParent()));
	}
}
