/*
 * Edits the list of IP relay definition strings stored under the key ipRelays, one per line.
 * Adding or editing an entry opens a dialog built around IPRelayEditorComposite, working on an
 * IPRelayStatus rebuilt from the definition. Only a relay that isValid gives back a new definition
 * string. Two extra buttons show the USB device ids connected right now and the relay
 * initialisation summary from IPRelayManager.
 */
package org.d2002.mytrain.core.preferences;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.core.mynet.IPRelayManager;
import org.d2002.mytrain.core.mynet.IPRelayStatus;
import org.d2002.swt.widget.ExtendedMessageDialog;
import org.d2002.swt.widget.ListEditor2;
import org.d2002.swt.widget.QuestionCustomAreaAbstract;
import org.d2002.util.misc.Misc;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Edition de la liste des relais IP.
 */
public class IPRelayPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
    public static final String ID = "org.d2002.mytrain.core.preferences.IPRelayPreferencePage";

    public IPRelayPreferencePage() {
        super(FLAT);
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
        setDescription("Information concernant les relais IP");
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    public void createFieldEditors() {

        // The anonymous subclass supplies the list's parsing, joining, new-entry creation and
        // extra buttons.
        final ListEditor2 listEditor2 = new ListEditor2("ipRelays", "Liste des relais", getFieldEditorParent()) {

            private Button editButton;

            @Override
            public String getDescription() {
                return "Les relais permettent de communiquer avec les équipments USB connecté sur MyCube via votre réseau WiFi.\n"
                        + "Ainsi l'application MyCube a la possibilité de piloté un équipment USB local ou connecté à un autre MyCube. "
                        + "Même si il n'est utilisé que localement un équipment USB doit être déclaré dans la liste ci-dessous afin d'activer le relai dès qu'il sera connecté";
            }

            @Override
            public int getMaxWidth() {
                return 300;
            }

            @Override
            protected String[] parseString(String stringList) {
                // "".split returns one empty element, so an empty stored value is an empty list.
                return stringList.length() == 0 ? new String[0] : stringList.split("\n");
            }

            @Override
            protected String getNewInputObject() {
                // A new entry goes through the same dialog as an edit, starting from an
                // IPRelayStatus built from a null definition.
                return editRelay(null);
            }

            @Override
            protected String createList(String[] items) {
                // This is the inverse of parseString, so a definition must not contain a newline
                // or it would reload as two entries.
                return Misc.join("\n", items);
            }

            private Button usbButton;
			private Button initButton;

            // Ajout du bouton edition d'un relai
            @Override
            protected void createButtons(Composite box) {
                // The edit button is created before super.createButtons, so it comes before the
                // inherited buttons in the box.
                editButton = createPushButton(box, "Editer");
                editButton.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // This relies on selectionChanged keeping the button disabled when nothing
                        // is selected, since the index would then be -1.
                        String def = getList().getItem(getList().getSelectionIndex());
                        def = editRelay(def);
                        // A null result, as returned for an invalid relay, leaves the selected
                        // entry unchanged.
                        if (def != null) {
                            getList().setItem(getList().getSelectionIndex(), def);
                        }
                    }
                });

                super.createButtons(box);

                usbButton = createPushButton(box, "Périphérique USB disponible");
                initButton = createPushButton(box, "Rapport d'initialisation");


                usbButton.addSelectionListener(new SelectionAdapter() {
                	@Override

					public void widgetSelected(SelectionEvent e) {
                		// The first id gets its prefix from the literal and the rest from the
                		// separator. For example, ids a and b give "    -a\n    -b".
                		MessageDialog.openInformation(getFieldEditorParent().getShell(),
                				"Liste des equipments USB connectés",
                				"    -"+Misc.join("\n    -", IPRelayManager.getInstance().getConnectedUSBDeviceIds()));

                	}
				});
                initButton.addSelectionListener(new SelectionAdapter() {
                	@Override
					public void widgetSelected(SelectionEvent e) {
                		AlarmManager2.getInstance().displayDialogActionResult("Rapport d'initialisation des relais", IPRelayManager.getInstance().getSummaryStatus());
					}
                });
            }

            // Modification de l'activation des boutons en fonction des selections réalisées
            @Override
            protected void selectionChanged() {
                int index = getList().getSelectionIndex();

                // Only the edit button's state is set here; the other buttons are left to
                // super.selectionChanged.
                editButton.setEnabled(index >= 0);

                super.selectionChanged();
            }

            // Returns the new definition string from the dialog, or null when the relay is not
            // valid.
            protected String editRelay(String definition) {
                return ExtendedMessageDialog.open(MessageDialog.QUESTION //
                        , getFieldEditorParent().getShell() //
                        , "Edition relai IP" //
                        , "Paramètre du relai IP"//
                        , 0 //
                        , new QuestionCustomAreaAbstract<String>() {

                    private IPRelayEditorComposite cmp;

                    @Override
                    public Control createCustomArea(Composite parent) {
                        cmp = new IPRelayEditorComposite(parent, SWT.NONE);
                        // The composite edits a new object built from the definition, so the list
                        // entry changes only through the string returned below.
                        cmp.setRelay(new IPRelayStatus(definition));
                        return cmp;
                    }

                    @Override
                    protected String getResponse() {
                        // An invalid relay yields null, so the caller keeps the list as it was.
                        if(cmp.getRelay().isValid()){
                            return cmp.getRelay().getDefinition();
                        } else return null;
                    }
                }).getResponse();
            }
        };

        // Once registered, the list loads from the store and is written back along with the page.
        addField(listEditor2);
    }
}
