/*
 * Tests saving and reloading FolderedObjectContainerController, and FactoryManager's controller
 * lookup. Each container test loads into a new temporary data folder and adds devices. It then
 * reloads with fresh controllers and resource sets to see what was written. The migration hook
 * files each device under its address, so with sub-folders accepted "/gare/quai" becomes the
 * nested folders gare and quai, and without them the device stays at the root. The last test
 * registers a factory and checks that each model gets one controller.
 */
package org.d2002.mytrain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.IFactory;
import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.model.MyTrain.impl.MyNetDeviceImpl;
import org.d2002.util.misc.MapList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Test;

public class ModelTest {

	/** A container of devices whose migration files each device under the folder its address names. */
	private static FolderedObjectContainerController container(boolean acceptSubFolder) {
		FolderedObjectContainerController container = new FolderedObjectContainerController("cube/Devices", "Device", "Appareils", null) {
			@Override
			public boolean acceptItem(ObjectFolder folder, EObject item) {
				return item instanceof MyNetDevice;
			}

			@Override
			protected void migrateItem(MapList<String, IdentifiableItem> mapItems, IdentifiableItem item) {
				String address = ((MyNetDevice) item).getAddress();
				mapItems.putItem(address == null ? "" : address, item);
			}
		};
		container.setAcceptSubFolder(acceptSubFolder);
		return container;
	}

	private static ResourceSet resourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		// The XMI factory lets the resource set read and write the "cube/Devices.xmi" file.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
		return resourceSet;
	}

	private static MyNetDevice device(String name, String address) {
		MyNetDevice device = new MyNetDeviceImpl();
		device.setName(name);
		device.setAddress(address);
		device.setDeviceStatus(MyNetDeviceStatus.PAIRED);
		return device;
	}

	@Test
	public void containerIsSavedOnChangeAndReloadedWithItsFolders() throws Exception {
		File data = Files.createTempDirectory("mycube").toFile();
		FolderedObjectContainerController first = container(true);
		// Loading an empty folder gives an empty container. No save is called before the file
		// check, so adding items must write the file by itself.
		first.load(resourceSet(), data);
		first.getModel().getItems().add(device("a", null));
		first.getModel().getItems().add(device("b", "/gare/quai"));
		assertTrue(new File(data, "cube/Devices.xmi").exists());

		// A fresh resource set makes the second load read the saved file rather than objects held
		// by the first set.
		FolderedObjectContainerController second = container(true);
		second.load(resourceSet(), data);
		List<EObject> items = second.getModel().getItems();
		assertEquals(2, items.size());
		assertEquals("a", ((MyNetDevice) items.get(0)).getName());
		// After reload, the root holds "a" first and then the folder gare. Device b, still PAIRED,
		// sits under gare/quai.
		ObjectFolder gare = (ObjectFolder) items.get(1);
		assertEquals("gare", gare.getName());
		ObjectFolder quai = (ObjectFolder) gare.getItems().get(0);
		assertEquals("quai", quai.getName());
		assertEquals("b", ((MyNetDevice) quai.getItems().get(0)).getName());
		assertEquals(MyNetDeviceStatus.PAIRED, ((MyNetDevice) quai.getItems().get(0)).getDeviceStatus());

		// loaded a third time, the folders stay as they are
		FolderedObjectContainerController third = container(true);
		third.load(resourceSet(), data);
		assertEquals(2, third.getModel().getItems().size());
		// The stream sums the items directly inside root folders: gare holds only quai, giving 1.
		// This shows that a third load neither nests nor duplicates b.
		assertEquals(1, third.getModel().getItems().stream().filter(item -> item instanceof ObjectFolder)
				.mapToInt(folder -> ((ObjectFolder) folder).getItems().size()).sum());
	}

	@Test
	public void withoutSubFoldersMigratedItemsStayAtTheRoot() throws Exception {
		File data = Files.createTempDirectory("mycube").toFile();
		FolderedObjectContainerController first = container(false);
		first.load(resourceSet(), data);
		first.getModel().getItems().add(device("b", "/gare/quai"));

		FolderedObjectContainerController second = container(false);
		second.load(resourceSet(), data);
		// Refusing sub-folders keeps b at the root, with no folder made from its address.
		assertEquals(1, second.getModel().getItems().size());
		assertEquals("b", ((MyNetDevice) second.getModel().getItems().get(0)).getName());
	}

	/**
	 * A minimal controller with no actions, enough for the lookup test.
	 */
	static class Controller extends AbstractController<MyNetDevice> {
		Controller(MyNetDevice model) {
			super(model);
		}

		@Override
		protected void makeActions() {
		}
	}

	@Test
	public void oneControllerPerModel() {
		// The factory declares MyNetDevice as its supported class and builds a Controller for each
		// model it is asked for.
		FactoryManager.getInstance().addFactory(new IFactory<MyNetDevice, Controller>() {
			@Override
			public List<Class<MyNetDevice>> getClassSupported() {
				return List.of(MyNetDevice.class);
			}

			@Override
			public void contributeToEMFObjectEditor(MyNetDevice model, EMFObjectEditor parent) {
			}

			@Override
			public Controller createController(MyNetDevice model) {
				return new Controller(model);
			}

			@Override
			public void createGraphicalControl(UWL uwl, MyNetDevice model, UWLInceptionManager manager) {
			}
		});
		MyNetDevice a = device("a", null);
		MyNetDevice b = device("b", null);
		// With false, no controller is created and null comes back. With true, a controller is
		// created, and the same one returns for the same model. Another model gets its own
		// controller, and an object that is not a model gives null.
		assertEquals(null, FactoryManager.getInstance().getController(a, false));
		Controller controller = (Controller) FactoryManager.getInstance().getController(a, true);
		assertSame(a, controller.getModel());
		assertSame(controller, FactoryManager.getInstance().getController(a, true));
		assertNotSame(controller, FactoryManager.getInstance().getController(b, true));
		assertEquals(null, FactoryManager.getInstance().getController("not a model", true));
	}
}
