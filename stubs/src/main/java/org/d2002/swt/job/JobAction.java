// Stand-in for the maker's shared library class org.d2002.swt.job.JobAction:
// an action asking on the UI thread (prerun), then working in a job (run).
package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class JobAction extends Action
{
	/**
	 * Runs on the UI thread before the job; false cancels the action.
	 */
	protected boolean prerun()
	{
		return true;
	}

	protected abstract IStatus run(IProgressMonitor monitor) throws Exception;

	@Override
	public void run()
	{
		if (prerun())
		{
			JobAnyWhere.runAsJob(getText(), monitor -> run(monitor));
		}
	}

	public static Button createButton(Composite parent, final IAction action)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setText(action.getText() == null ? "" : action.getText());
		button.setToolTipText(action.getDescription());
		if (action.getImageDescriptor() != null)
		{
			button.setImage(action.getImageDescriptor().createImage());
		}
		button.setEnabled(action.isEnabled());
		button.addListener(SWT.Selection, event -> action.run());
		return button;
	}
}
