// Stand-in for the maker's shared library class org.d2002.swt.widget.ExtendedMessageDialog: a
// JFace MessageDialog (OK / Annuler) holding a custom question area.
package org.d2002.swt.widget;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ExtendedMessageDialog<T> extends MessageDialog
{
	private final QuestionCustomAreaAbstract<T> area;
	private T response;

	private ExtendedMessageDialog(int kind, Shell shell, String title, String message, QuestionCustomAreaAbstract<T> area)
	{
		super(shell, title, null, message, kind, new String[] { "OK", "Annuler" }, 0);
		this.area = area;
	}

	/**
	 * Opens the dialog; the result's getResponse() is the area's answer after OK, else null.
	 *
	 * @param style SWT button style bits: the buttons are OK and Annuler whatever they ask
	 */
	public static <T> ExtendedMessageDialog<T> open(int kind, Shell shell, String title, String message, int style, QuestionCustomAreaAbstract<T> area)
	{
		ExtendedMessageDialog<T> dialog = new ExtendedMessageDialog<>(kind, shell, title, message, area);
		dialog.open();
		return dialog;
	}

	@Override
	protected Control createCustomArea(Composite parent)
	{
		return area.createCustomArea(parent);
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == 0)
		{
			response = area.getResponse();
		}
		super.buttonPressed(buttonId);
	}

	public T getResponse()
	{
		return response;
	}
}
