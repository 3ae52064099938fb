/*
 * Binds three MyNET settings to the plug-in preference store: a network scan period, two update
 * permissions, and a black list of MyNET devices stored one per line under myNetBlackList. Entries
 * can be removed from the black list but not added from this page. The add button is hidden and
 * getNewInputObject returns null.
 */
package org.d2002.mytrain.core.preferences;

import org.d2002.mytrain.core.Activator;
import org.d2002.swt.widget.ListEditor2;
import org.d2002.util.misc.Misc;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Configuration de votre réseau MyNET.
 */
public class MyNetPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
    public static final String ID = "org.d2002.mytrain.core.preferences.MyNetPreferencePage";

    public MyNetPreferencePage() {
        super(FLAT);
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
        setDescription("Information concernant les équipment MyNET");
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    public void createFieldEditors() {
        IntegerFieldEditor integerFieldEditor = new IntegerFieldEditor("networkScanPeriode", "Durée entre deux scan des interfaces réseau (s)", getFieldEditorParent());
        // 60*60 is 3600, so the period must be between 30 seconds and one hour. Any value outside
        // that range is rejected by the editor.
        integerFieldEditor.setValidRange(30, 60*60);
        addField(integerFieldEditor);

        addField(new BooleanFieldEditor("allowFileSystemUpdate", "Autoriser la mise à jour des fichiers de configuration", BooleanFieldEditor.DEFAULT, getFieldEditorParent()));
        addField(new BooleanFieldEditor("allowFirmwareUpdate", "Autoriser la mise à jour du logiciel", BooleanFieldEditor.DEFAULT, getFieldEditorParent()));

        ListEditor2 listEditor2 = new ListEditor2("myNetBlackList", "Liste des noire", getFieldEditorParent()) {

            @Override
            public String getDescription() {
                return "Liste des équipement MyNET refusé par votre centrale MyCube\nLes modifications seront prises en compte au prochain démarrage de MyCube.";
            }

            @Override
            public int getMaxWidth() {
                return 350;
            }

            @Override
            protected String[] parseString(String stringList) {
                // Without this check, "".split("\n") would give one empty element, and an empty
                // stored value would show one blank entry.
                if (stringList.length() == 0)
                    return new String[0];
                else
                    return stringList.split("\n");
            }

            @Override
            protected String getNewInputObject() {
                // Returns null, in keeping with the hidden add button: this page never creates an
                // entry.
                return null;
            }

            @Override
            protected String createList(String[] items) {
                // Joined with the same "\n" that parseString splits on, so saving and loading give
                // the same list.
                return Misc.join("\n", items);
            }

            // Masque le bouton d'ajout
            @Override
            protected void createButtons(Composite box) {
                super.createButtons(box);
                // addButton is only set once super.createButtons has run, so it must be hidden
                // after that call.
                addButton.setVisible(false);
            }

            @Override
            protected void selectionChanged() {
                super.selectionChanged();
            }
        };
        addField(listEditor2);

    }

}
