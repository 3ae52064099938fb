package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderBindedControlReference;
import org.d2002.mytrain.core.emf.ewidget.binder.IBindedControl;
import org.d2002.mytrain.core.manager.factory.IController;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.JobAction;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite holding one button. Once a model is bound, the button is replaced by one built from
 * the controller's action named actionName.
 */
public class EActionButton<M extends EObject> extends Composite implements IBindedControl<M> {

	private BinderBindedControlReference<M> binder;

	private Button button;

	private String actionName;

	public EActionButton(Composite parent, int style) {
		super(parent, style);
		createContents();
		// Creates the binder eagerly so it exists before any model is set.
		getBinder();
	}

	public EActionButton(Composite parent, int style, String actionName) {
		super(parent, style);
		this.actionName = actionName;
		createContents();
		getBinder();
	}

	private void createContents() {
		setLayout(new FillLayout(SWT.HORIZONTAL));
		button = new Button(this, SWT.NONE);
		// Stays disabled with the placeholder text until an action is found for the bound model.
		button.setEnabled(false);
		button.setText("<Unbinded>");
	}

	protected void checkSubclass() {

	}

	@Override
	public BinderBindedControlReference<M> getBinder() {
		if (binder == null) {
			binder = new BinderBindedControlReference<M>(this) {

				@Override
				protected void notifyValueChangedGUI(M value) {

					IController ctrl = EActionButton.this.getBinder().getController(IController.class);
					// action might changed due to model change, so we link the cell to the action of the action provider of
					// current model
					if (ctrl instanceof ActionProvider) {
						ActionProvider provider = (ActionProvider) ctrl;
						IAction action = provider.getAction(actionName);

						if (action != null) {
							// The old button is disposed and a new one created on every value
							// change that finds the action. The parent, then this composite, are
							// laid out again so the new button gets a size even when this
							// composite keeps its own. With no ActionProvider or no such action,
							// the current button stays.
							button.dispose();
							button = JobAction.createButton(EActionButton.this, action);
							EActionButton.this.getParent().layout();
							EActionButton.this.layout();
						}

					}
				}

			};
		}
		return binder;

	}
}
