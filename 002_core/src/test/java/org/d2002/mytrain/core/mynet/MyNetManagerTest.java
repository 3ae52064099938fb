/*
 * Tests MyNetManager against a data folder written fresh in a JUnit temporary folder. Each test
 * saves a container of devices as mynet/Devices.xmi, starts a manager on the folder root with a
 * black-list text, and checks which devices getDeviceByStatus returns for groups of statuses. A
 * second manager is then started on the same folder, so the assertions after that start check what
 * the first manager wrote back to the file.
 */
package org.d2002.mytrain.core.mynet;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.impl.MyNetDeviceImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.d2002.mytrain.core.model.MyTrain.impl.ObjectContainerImpl;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.eclipse.emf.common.util.URI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyNetManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call returns a new set with the xmi extension mapped to the XMI factory. A reload
	 * through a new set has nothing cached, so getResource reads the file from disk.
	 */
	private static ResourceSet resourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
		return resourceSet;
	}

	/** Writes a data folder holding the devices, then starts a manager on it. */
	private MyNetManager manager(String blackList, MyNetDevice... devices) throws Exception {
		// The file must exist and be saved before the manager is built, because the constructor
		// reads the devices at start.
		Resource resource = resourceSet().createResource(URI.createFileURI(new File(folder.getRoot(), "mynet/Devices.xmi").getPath()));
		ObjectContainer container = new ObjectContainerImpl();
		for (MyNetDevice device : devices) {
			container.getItems().add(device);
		}
		resource.getContents().add(container);
		resource.save(null);
		// The black list is plain text holding names separated by newlines, as the second test
		// passes it.
		return new MyNetManager(resourceSet(), folder.getRoot(), blackList);
	}

	private static MyNetDevice device(String name, MyNetDeviceStatus status) {
		MyNetDevice device = new MyNetDeviceImpl();
		device.setName(name);
		device.setDeviceStatus(status);
		return device;
	}

	@Test
	public void anActionMovesADevice() throws Exception {
		// gare is PAIRING and pont is CONNECTED, so only gare falls in the requireAction group and
		// the size is 1.
		MyNetManager manager = manager("", device("gare", MyNetDeviceStatus.PAIRING), device("pont", MyNetDeviceStatus.CONNECTED));
		MyNetDeviceStatus[] requireAction = { MyNetDeviceStatus.PAIRING, MyNetDeviceStatus.CONNECTION_LOST };
		MyNetDeviceStatus[] paired = { MyNetDeviceStatus.PAIRED };
		assertEquals(1, manager.getDeviceByStatus(requireAction).size());
		MyNetDevice gare = manager.getDeviceByStatus(requireAction).get(0);

		// ACCEPT moves gare out of PAIRING and into PAIRED, as the next two assertions show.
		manager.getHandler(gare).getAction(MyNetDeviceHandler.ACTION_ACCEPT).run();
		assertEquals(0, manager.getDeviceByStatus(requireAction).size());
		assertEquals(gare, manager.getDeviceByStatus(paired).get(0));
		// REJECT still applies to a device that is already PAIRED and sets it to REJECTED.
		manager.getHandler(gare).getAction(MyNetDeviceHandler.ACTION_REJECT).run();
		assertEquals(MyNetDeviceStatus.REJECTED, gare.getDeviceStatus());

		// the change is saved: a new start finds it
		MyNetManager restarted = new MyNetManager(resourceSet(), folder.getRoot(), "");
		// The restart has an empty black list, so finding gare REJECTED proves the action's status
		// was written to the file.
		assertEquals("gare", restarted.getDeviceByStatus(new MyNetDeviceStatus[] { MyNetDeviceStatus.REJECTED }).get(0).getName());
	}

	@Test
	public void blackListReadAtStart() throws Exception {
		// pont is CONNECTED in the file but is named in the list, so at start it joins the
		// black-list group. "absent" matches no device and adds nothing.
		MyNetManager manager = manager("pont\nabsent", device("gare", MyNetDeviceStatus.PAIRED), device("pont", MyNetDeviceStatus.CONNECTED));
		MyNetDeviceStatus[] blackList = { MyNetDeviceStatus.REJECTED, MyNetDeviceStatus.BLACK_LIST };
		assertEquals(1, manager.getDeviceByStatus(blackList).size());
		assertEquals("pont", manager.getDeviceByStatus(blackList).get(0).getName());
		// Black-listing changes a status but removes no device, so both devices stay in the model
		// list.
		assertEquals(2, manager.getModelList().getObjects().size());

		// removed from the list on the page: back to PAIRING at the next start, and kept
		MyNetManager restarted = new MyNetManager(resourceSet(), folder.getRoot(), "absent");
		assertEquals(0, restarted.getDeviceByStatus(blackList).size());
		Resource saved = resourceSet().getResource(URI.createFileURI(new File(folder.getRoot(), "mynet/Devices.xmi").getPath()), true);
		// Item 1 is pont, the second device written by manager(). It is read through a new set, so
		// this is the saved value.
		MyNetDevice pont = (MyNetDevice) ((ObjectContainer) saved.getContents().get(0)).getItems().get(1);
		// The saved status is PAIRING, not the CONNECTED that pont had before it was black-listed.
		assertEquals(MyNetDeviceStatus.PAIRING, pont.getDeviceStatus());
	}
}
