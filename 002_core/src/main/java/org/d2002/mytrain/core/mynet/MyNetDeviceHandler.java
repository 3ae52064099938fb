/*
 * Builds the menu actions for one MyNET device model, each registered under one of the id
 * constants. Accept, reject and the two black-list actions change the device's status. The
 * black-list actions also rewrite a newline-separated list of device names in the plugin
 * preference store and save it at once. The report action opens an information dialog on the
 * current display's active shell.
 */
package org.d2002.mytrain.core.mynet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.util.misc.Misc;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

/**
 * Les actions sur un équipement MyNET : accepter, refuser, liste noire et rapport.
 */
public class MyNetDeviceHandler extends AbstractController<MyNetDevice> {

	/**
	 * Each id is passed to addAction together with one of the actions built in makeActions.
	 */
	public static final String ACTION_ACCEPT = createId(MyNetDeviceHandler.class, "accept");
	public static final String ACTION_REJECT = createId(MyNetDeviceHandler.class, "reject");
	public static final String ACTION_BLACKLIST = createId(MyNetDeviceHandler.class, "blackList");
	public static final String ACTION_REMOVEBLACKLIST = createId(MyNetDeviceHandler.class, "removeBlackList");
	public static final String ACTION_SHOWREPORT = createId(MyNetDeviceHandler.class, "showReport");

	public MyNetDeviceHandler(MyNetDevice model) {
		super(model);
	}

	@Override
	protected void makeActions() {
		addAction(new Action("Accepter") {
			@Override
			public void run() {
				getModel().setDeviceStatus(MyNetDeviceStatus.PAIRED);
			}
		}, ACTION_ACCEPT);
		addAction(new Action("Refuser") {
			@Override
			public void run() {
				getModel().setDeviceStatus(MyNetDeviceStatus.REJECTED);
			}
		}, ACTION_REJECT);
		addAction(new Action("Ajouter à la liste noire") {
			@Override
			public void run() {
				// The name goes into the saved preference as well as into the status, because
				// MyNetManager re-applies BLACK_LIST at start-up only from that preference list.
				setBlackListed(true);
				getModel().setDeviceStatus(MyNetDeviceStatus.BLACK_LIST);
			}
		}, ACTION_BLACKLIST);
		addAction(new Action("Retirer de la liste noire") {
			@Override
			public void run() {
				// Without removing the name here, the next start-up of MyNetManager would set
				// BLACK_LIST again.
				setBlackListed(false);
				// l'équipement redemande son association
				getModel().setDeviceStatus(MyNetDeviceStatus.PAIRING);
			}
		}, ACTION_REMOVEBLACKLIST);
		addAction(new Action("Rapport") {
			@Override
			public void run() {
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Rapport de " + getModel().getName(),
						Misc.Nz(getModel().getReport(), "Aucun rapport"));
			}
		}, ACTION_SHOWREPORT);
	}

	/** Ajoute ou retire le nom de l'équipement de la préférence "myNetBlackList". */
	private void setBlackListed(boolean blackListed) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Splitting an empty preference gives one empty entry, so the next line drops it before
		// the list is joined again.
		List<String> names = new ArrayList<String>(Arrays.asList(store.getString("myNetBlackList").split("\n")));
		names.remove("");
		// The name is removed before it is re-added, so black-listing "b" twice in "a\nb" still
		// gives "a\nb" rather than "a\nb\nb".
		names.remove(getModel().getName());
		if (blackListed) {
			names.add(getModel().getName());
		}
		store.setValue("myNetBlackList", Misc.join("\n", names.toArray(new String[0])));
		// The cast requires a persistent store. A failed save is only logged, and the new value
		// stays in memory.
		try {
			((IPersistentPreferenceStore) store).save();
		} catch (IOException e) {
			Activator.logger.error(e);
		}
	}
}
