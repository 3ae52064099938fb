/*
 * Edits the WiFi access point channel, limited to 1 to 11, and the WiFi key, which is masked with
 * '*'. Both are bound to the plug-in preference store under APChannel and APKey. Double-clicking
 * the key field shows the key in plain text in an information dialog.
 */
package org.d2002.mytrain.core.preferences;

import org.d2002.mytrain.core.Activator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Page de préférence des paramètres réseau de MyCUBE
 */
public class NetworkPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
    public static final String ID = "org.d2002.mytrain.core.preferences.NetworkPreferencePage";

    public NetworkPreferencePage() {
        // GRID: one parent for all field editors, which getTextControl checks
        super(GRID);
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
        setDescription("Information concernant la configuration réseau");
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    public void createFieldEditors() {
        IntegerFieldEditor integerFieldEditor = new IntegerFieldEditor("APChannel", "Canal WiFi", getFieldEditorParent());
        // The editor rejects any channel outside 1 to 11, and the page stays invalid until the
        // value is fixed.
        integerFieldEditor.setValidRange(1, 11);
        addField(integerFieldEditor);

        final StringFieldEditor pass = new StringFieldEditor("APKey", "Clé WiFi", StringFieldEditor.UNLIMITED, StringFieldEditor.VALIDATE_ON_KEY_STROKE, getFieldEditorParent());
        // replace character with "*"
        pass.getTextControl(getFieldEditorParent()).setEchoChar('*');
        addField(pass);

        // Only double-click has an effect. The empty mouseUp and mouseDown are there because
        // MouseListener requires them.
        pass.getTextControl(getFieldEditorParent()).addMouseListener(new MouseListener() {
            @Override
            public void mouseUp(MouseEvent e) {}

            @Override
            public void mouseDown(MouseEvent e) {}

            @Override
            public void mouseDoubleClick(MouseEvent e) {
                // The dialog text comes from PreferenceConstants.getNetAPKey(), not from the text
                // control. A key typed but not yet applied may therefore differ from what is
                // shown.
                MessageDialog.openInformation(pass.getTextControl(getFieldEditorParent()).getShell(), "Clé Wifi", PreferenceConstants.getNetAPKey());
            }
        });
    }
}
