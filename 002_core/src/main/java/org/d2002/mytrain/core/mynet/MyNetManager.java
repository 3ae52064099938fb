/*
 * Keeps the single list of known MyNET devices and one action handler per device. The constructor
 * loads the "mynet/Devices" container from the data folder. It then reconciles each device's
 * status with the newline-separated black-list text and copies the devices into modelList, which
 * getDeviceByStatus reads. getInstance builds the instance lazily from ModelManager and the plugin
 * preference store, so both must be ready at the first call.
 */
package org.d2002.mytrain.core.mynet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.model.MyTrain.ObjectReferenceList;
import org.d2002.mytrain.core.model.MyTrain.impl.ObjectReferenceListImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Les équipements MyNET connus, gardés dans le dossier de données (mynet/Devices). Au démarrage,
 * ceux nommés dans la liste noire des préférences y sont placés, et ceux qui n'y sont plus en
 * sortent.
 */
public class MyNetManager {

	/**
	 * Created once by getInstance under the class lock.
	 */
	private static MyNetManager instance;

	private final FolderedObjectContainerController container;
	private final ObjectReferenceList modelList = new ObjectReferenceListImpl();
	private final Map<MyNetDevice, MyNetDeviceHandler> handlers = new HashMap<MyNetDevice, MyNetDeviceHandler>();

	public static synchronized MyNetManager getInstance() {
		if (instance == null) {
			ModelManager modelManager = ModelManager.getInstance();
			instance = new MyNetManager(modelManager.getEditingDomain().getResourceSet(), modelManager.getDataFolder(),
					Activator.getDefault().getPreferenceStore().getString("myNetBlackList"));
		}
		return instance;
	}

	/**
	 * blackList holds device names separated by newlines, in the form MyNetDeviceHandler writes to
	 * the preference.
	 */
	MyNetManager(ResourceSet resourceSet, File dataFolder, String blackList) {
		container = new FolderedObjectContainerController("mynet/Devices", "MyNET", "MyNET", null) {
			@Override
			public boolean acceptItem(ObjectFolder folder, EObject item) {
				return item instanceof MyNetDevice;
			}
		};
		// With sub-folders refused, devices stay at the root, and the loop below scans only the
		// root's direct items.
		container.setAcceptSubFolder(false);
		container.load(resourceSet, dataFolder);
		List<String> names = Arrays.asList(blackList.split("\n"));
		for (EObject item : container.getModel().getItems()) {
			if (item instanceof MyNetDevice) {
				// A listed name forces BLACK_LIST. A device left as BLACK_LIST whose name is no
				// longer listed goes back to PAIRING, and other statuses are kept. For example,
				// with the list "x", device x PAIRED becomes BLACK_LIST, and device y BLACK_LIST
				// becomes PAIRING.
				if (names.contains(((MyNetDevice) item).getName())) {
					((MyNetDevice) item).setDeviceStatus(MyNetDeviceStatus.BLACK_LIST);
				} else if (((MyNetDevice) item).getDeviceStatus() == MyNetDeviceStatus.BLACK_LIST) {
					((MyNetDevice) item).setDeviceStatus(MyNetDeviceStatus.PAIRING);
				}
				modelList.getObjects().add(item);
			}
		}
	}

	public ObjectReferenceList getModelList() {
		return modelList;
	}

	public List<MyNetDevice> getDeviceByStatus(MyNetDeviceStatus[] status) {
		List<MyNetDevice> res = new ArrayList<MyNetDevice>();
		for (EObject device : modelList.getObjects()) {
			// The cast holds because the constructor adds only MyNetDevice items. An empty status
			// array gives an empty result.
			if (Arrays.asList(status).contains(((MyNetDevice) device).getDeviceStatus())) {
				res.add((MyNetDevice) device);
			}
		}
		return res;
	}

	public synchronized MyNetDeviceHandler getHandler(MyNetDevice device) {
		// The first request creates the handler, and later ones return the same instance. The
		// method lock keeps concurrent callers from creating two handlers.
		return handlers.computeIfAbsent(device, MyNetDeviceHandler::new);
	}
}
