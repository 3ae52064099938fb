/*
 * Edits one IPRelayStatus through three inputs (USB device id, relay type name, port) and shows
 * its connection report below them. setRelay must be called first: it stores the relay, fills the
 * inputs from it and shows its status. After that, every Modify event on any input copies all
 * three values back into that same object and refreshes the report. The report uses the relay's
 * own status. If the relay has none, it uses the status of a similar relay from IPRelayManager,
 * but only when the port and relay name match.
 */
package org.d2002.mytrain.core.preferences;

import org.d2002.mytrain.core.mynet.IPRelayManager;
import org.d2002.mytrain.core.mynet.IPRelayStatus;
import org.d2002.util.misc.FontHelper;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class IPRelayEditorComposite extends Composite {
	private IPRelayStatus relay;
	/**
	 * Similar relay found by the last updateStatus. It is reset to null whenever the edited relay
	 * has a status of its own.
	 */
	private IPRelayStatus altRelay;


	private Label	lblUsbDeviceId;
	private Label	lblRelayName;
	private Label	lblPort;
	private Combo	cmbUsbDeviceId;
	private Combo	cmbRelayName;
	private Text	txtPort;
	private Label	lblStatus;
	private Label	txtStatus;

	public IPRelayEditorComposite(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	@Override
	protected void checkSubclass() {
	}

	private void createContents() {
		setLayout(new GridLayout(2, false));

		lblUsbDeviceId = new Label(this, SWT.NONE);
		lblUsbDeviceId.setText("Périphérique USB:");
		// Modify Swt component's font style
		FontHelper.modifyFont(lblUsbDeviceId, SWT.BOLD);

		cmbUsbDeviceId = new Combo(this, SWT.NONE);
		cmbUsbDeviceId.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Field initialisers run before the constructor body, so listener is already set when
		// createContents registers it here.
		cmbUsbDeviceId.addListener(SWT.Modify, listener);

		// The device ids are read once, when the composite is built. SWT.NONE leaves the combo
		// editable, so an id not in the list can still be typed.
		cmbUsbDeviceId.setItems(IPRelayManager.getInstance().getConnectedUSBDeviceIds());

		lblRelayName = new Label(this, SWT.NONE);
		lblRelayName.setText("Type de relai:");
		FontHelper.modifyFont(lblRelayName, SWT.BOLD);

		cmbRelayName = new Combo(this, SWT.NONE);
		cmbRelayName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbRelayName.addListener(SWT.Modify, listener);
		cmbRelayName.setItems(IPRelayManager.getRegisteredRelayName());

		lblPort = new Label(this, SWT.NONE);
		lblPort.setText("Port:");
		FontHelper.modifyFont(lblPort, SWT.BOLD);

		txtPort = new Text(this, SWT.BORDER);
		final GridData gd_txtPort = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtPort.widthHint = 64;
		txtPort.setLayoutData(gd_txtPort);

		// Two empty labels fill both columns of the grid, leaving a blank row between the port and
		// the report.
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		txtPort.addListener(SWT.Modify, listener);

		lblStatus = new Label(this, SWT.NONE);
		lblStatus.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		lblStatus.setText("Rapport de connexion:");
		FontHelper.modifyFont(lblStatus, SWT.BOLD);

		txtStatus = new Label(this, SWT.WRAP);
		final GridData gd_txtStatus = new GridData(SWT.LEFT, SWT.FILL, false, false, 2, 1);
		FontHelper.modifyFont(txtStatus, SWT.ITALIC);
		gd_txtStatus.heightHint = 64;
		gd_txtStatus.widthHint = 400;
		txtStatus.setLayoutData(gd_txtStatus);
		// Placeholder only. setRelay replaces it through updateStatus.
		txtStatus.setText("New Label");
	}

	private Listener listener = new Listener() {
		@Override
		public void handleEvent(Event event) {
			try {
				// The port is parsed first. Text that Integer.valueOf rejects (empty, letters,
				// beyond int range) throws before the relay changes, and the catch below drops it
				// without refreshing the report.
				relay.setPort(Integer.valueOf(txtPort.getText()));
				relay.setRelayName(cmbRelayName.getText());
				relay.setUsbDeviceId(cmbUsbDeviceId.getText());

				updateStatus();
			} catch (Throwable e) {
				// saisie incomplète ou invalide : ignorée
			}
		}
	};

	public IPRelayStatus getRelay() {
		return relay;
	}

	public void setRelay(IPRelayStatus relay) {
		this.relay = relay;
		// These setText calls can raise Modify events. While txtPort is still empty, those events
		// fail on port parsing and are ignored. That is why the port is set last.
		cmbRelayName.setText(relay.getRelayName());
		cmbUsbDeviceId.setText(relay.getUsbDeviceId());
		txtPort.setText(Integer.toString(relay.getPort()));

		updateStatus();
	}

	private void updateStatus() {
		IStatus status = null;
		if (relay.getStatus() == null) {
			// on recherche un status similaire
			altRelay = IPRelayManager.getInstance().getSimilarIPRelayStatus(relay);
			// A similar relay counts only if its port and relay name equal the edited ones. For
			// example, the same relay name on port 8080 against 8081 shows "Jamais connecté".
			if (altRelay != null && altRelay.getPort() == relay.getPort() && altRelay.getRelayName().equals(relay.getRelayName())) {
				status = altRelay.getStatus();
			}
		} else {
			altRelay = null;
			status = relay.getStatus();
		}

		if (status == null) {
			txtStatus.setText("Jamais connecté");
			txtStatus.setForeground(SWTResourceManager.getColor(SWT.COLOR_DARK_GRAY));
		} else {
			txtStatus.setText(status.getMessage());

			// Any severity other than ERROR or WARNING, such as OK or INFO, shows green.
			if (status.getSeverity() != IStatus.ERROR && status.getSeverity() != IStatus.WARNING) {
				txtStatus.setForeground(SWTResourceManager.getColor(SWT.COLOR_DARK_GREEN));
			} else {
				txtStatus.setForeground(SWTResourceManager.getColor(SWT.COLOR_DARK_RED));
			}
		}
	}


}
