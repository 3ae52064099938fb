package org.d2002.mytrain.core.alarm;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Affichage des résultats d'actions à l'utilisateur.
 */
public class AlarmManager2 {

	private static final AlarmManager2 instance = new AlarmManager2();

	public static AlarmManager2 getInstance() {
		return instance;
	}

	/**
	 * Affiche le status et ses enfants, une ligne chacun, dans un dialogue dont le type suit la
	 * sévérité. Doit être appelé depuis le thread graphique.
	 */
	public void displayDialogActionResult(String title, IStatus status) {
		StringBuilder message = new StringBuilder(status.getMessage());
		for (IStatus child : status.getChildren()) {
			message.append("\n    - ").append(child.getMessage());
		}
		int kind = status.getSeverity() == IStatus.ERROR ? MessageDialog.ERROR
				: status.getSeverity() == IStatus.WARNING ? MessageDialog.WARNING : MessageDialog.INFORMATION;
		MessageDialog.open(kind, Display.getCurrent().getActiveShell(), title, message.toString(), SWT.NONE);
	}
}
