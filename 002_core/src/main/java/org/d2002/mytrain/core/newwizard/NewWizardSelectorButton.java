/*
 * Provides a left-aligned button whose image is scaled to 32 pixels. Three constructors funnel
 * into the Image one: one loads a plugin image by path, and one takes an identifiable item and its
 * EMF image. A click on the item variant runs a background job. The job finds the container by
 * name, adds a fresh copy of the item to its model, then opens the copy's editor on the UI thread.
 */
package org.d2002.mytrain.core.newwizard;

import java.security.InvalidParameterException;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.swt.job.IJobRunnableWithException;
import org.d2002.swt.job.IShellRunnableWithException;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

/**
 * A button whose image is scaled to IMAGE_SIZE. The item constructor also makes each click add a
 * copy of the item, with its own id, to a named object container and open its editor.
 */
public class NewWizardSelectorButton extends Button {

	private static final int IMAGE_SIZE = 32;

	public NewWizardSelectorButton(Composite parent, int style, String text, String pluginId, String imagePath) {
		this(parent, style, text, ResourceManager.getPluginImage(pluginId, imagePath));
	}

	public NewWizardSelectorButton(Composite parent, int style, String text, final String objectContainer,
			final IdentifiableItem item) {
		this(parent, style, text, EMFHelper.getImage(item));
		addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The job is named after the button's text as read at click time.
				JobAnyWhere.runAsJob(NewWizardSelectorButton.this.getText(), new IJobRunnableWithException() {
					@Override
					public IStatus run(IProgressMonitor monitor) throws Exception {
						IObjectContainerController oc = ModelManager.getInstance().getResourceManager()
								.getObjectContainerManager2().getObjectContainerByName(objectContainer);
						// An unknown container name stops the job with InvalidParameterException
						// before anything is copied or added.
						if (oc == null) {
							throw new InvalidParameterException(String.format("Invalid objectContainer : [%s]",
									objectContainer));
						}
						// EcoreUtil.copy makes a deep copy, so the template item is left as it is
						// and each click yields a separate object.
						final IdentifiableItem newItem = EcoreUtil.copy(item);
						// A fresh UUID keeps the copy from sharing the template's id.
						newItem.setId(EcoreUtil.generateUUID());
						oc.getModel().getItems().add(newItem);
						// syncExec makes the job wait until the editor has been opened before it
						// returns OK.
						JobAnyWhere.syncExec(monitor, new IShellRunnableWithException() {
							public Object run(Shell shell) throws Exception {
								EMFObjectEditor.openEditor(newItem);
								return null;
							}
						});
						return Status.OK_STATUS;
					}
				});

			}
		});
	}

	public NewWizardSelectorButton(Composite parent, int style, String text, Image image) {
		super(parent, style);
		setText(text);
		setAlignment(SWT.LEFT);
		// The source image is scaled to IMAGE_SIZE whatever its original size.
		setImage(ResourceManager.getScaledImage(image, IMAGE_SIZE));
	}

	/**
	 * Without this override, SWT's check would throw during super(parent, style), because Button
	 * rejects subclasses from outside SWT.
	 */
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

}
