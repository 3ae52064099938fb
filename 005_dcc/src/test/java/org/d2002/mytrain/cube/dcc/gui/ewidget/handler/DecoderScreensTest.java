/*
 * Tests decoder GUI parts under a RAP test context, each with a new Display and an open Shell. The
 * parts are the NMRA variable widgets bound to a decoder, an action button, a derived feature on a
 * non-decoder object, the loading of a file of Folder items into ObjectFolders, and the steel
 * handler's joystick. Class setup points the model data folder at a temporary directory and starts
 * a CommandStationServer on a free port for the driving test. It also registers DecoderFactory
 * with the FactoryManager.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.emf.ewidget.EActionButton;
import org.d2002.mytrain.core.emf.ewidget.EButtonBoolean;
import org.d2002.mytrain.core.emf.ewidget.ETextInteger;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.model.MyTrain.impl.MyNetDeviceImpl;
import org.d2002.mytrain.core.model.MyTrain.impl.ObjectContainerImpl;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.controller.util.DerivedFeature;
import org.d2002.mytrain.cube.dcc.factory.DecoderFactory;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderPanelFunction;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderNmraVariables;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Folder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.DecoderImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.FolderImpl;
import org.d2002.stubs.commandstation.CommandStationServer;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DecoderScreensTest {

	/**
	 * Shared by all tests. Its root becomes the model data folder, and the folder test takes a new
	 * subfolder of it for its file.
	 */
	@ClassRule
	public static TemporaryFolder data = new TemporaryFolder();

	/**
	 * Gives each test a RAP UI session, which creating the Display and Shell in setUp needs.
	 */
	@Rule
	public TestContext context = new TestContext();

	private static CommandStationServer server;
	private Shell shell;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty(ModelManager.DATA_FOLDER_PROPERTY, data.getRoot().getPath());
		server = new CommandStationServer(0);
		System.setProperty(CommandStationManager.PORT_PROPERTY, Integer.toString(server.getPort()));
		// Registered once for the class. The folder test also makes its own DecoderFactory to
		// reach the object container.
		FactoryManager.getInstance().addFactory(new DecoderFactory());
	}

	@AfterClass
	public static void stop() throws Exception {
		CommandStationManager.getInstance().getCommandStation().deactivate();
		server.close();
	}

	@Before
	public void setUp() {
		// A new Display for each test, inside that test's UI session.
		shell = new Shell(new Display());
		shell.open();
	}

	/**
	 * Searches depth first, each parent before its children, so list indices follow the order in
	 * which the widgets were added. The given list is filled and then returned.
	 */
	private static <C> List<C> find(Control control, Class<C> clazz, List<C> found) {
		if (clazz.isInstance(control)) {
			found.add(clazz.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				find(child, clazz, found);
			}
		}
		return found;
	}

	@Test
	public void nmraVariablesFollowTheCVs() {
		Decoder decoder = new DecoderImpl();
		EDecoderNmraVariables variables = new EDecoderNmraVariables(shell, SWT.NONE);
		variables.getBinder().setModel(decoder);
		// The first integer field in tree order is taken to be acceleration.
		ETextInteger acceleration = find(variables, ETextInteger.class, new ArrayList<>()).get(0);
		List<EButtonBoolean> switches = find(variables, EButtonBoolean.class, new ArrayList<>());

		acceleration.setText("12");
		// The widget writes acceleration, which maps to CV3, and the SET at index 2 makes
		// lastModifiedCV 3.
		assertEquals(12, decoder.getCV(3));
		assertEquals(3, decoder.getLastModifiedCV());

		// 0b10001 is 17: bits 0 and 4 are set and bits 2 and 3 are clear. The switch indices
		// follow the widget's child order.
		decoder.setCV(29, 0b10001);
		assertFalse(switches.get(0).getSelection());
		assertTrue(switches.get(1).getSelection());
		assertTrue(switches.get(3).getSelection());
		// A CV change in the model must reach the bound text field.
		decoder.setCV(3, 7);
		assertEquals("7", acceleration.getText());
	}

	@Test
	public void actionButtonShowsTheActionOfItsDecoder() {
		shell.setLayout(new FillLayout());
		EActionButton<Decoder> readCV = new EActionButton<>(shell, SWT.NONE, DecoderController.ACTION_READCV);
		shell.setSize(300, 100);
		shell.layout();
		// The model is set only after the shell has been laid out. The button must still fill the
		// whole client area and be enabled for a new decoder.
		readCV.getBinder().setModel(new DecoderImpl());
		Button button = (Button) readCV.getChildren()[0];
		assertTrue(button.getEnabled());
		assertEquals(readCV.getClientArea(), button.getBounds());
	}

	@Test
	public void derivedFeatureIsReadOnAnyObject() {
		final MyNetDeviceImpl device = new MyNetDeviceImpl();
		device.setName("gare");
		// Uses the address feature's ID as the derived slot of a plain device, whose value is the
		// upper-cased name: "gare" gives "GARE".
		DerivedFeature<MyNetDeviceImpl, String> upperName = new DerivedFeature<MyNetDeviceImpl, String>(device,
				MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS.getFeatureID()) {
			@Override
			protected String computeDerivedValue() {
				return device.getName().toUpperCase();
			}

			@Override
			protected void computeMappedValues(String value) {
				device.setName(value.toLowerCase());
			}

			@Override
			protected void registerMappedFeature() {
				addMappedFeature(device, MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME);
			}
		};
		assertEquals("GARE", upperName.getValue());
	}

	@Test
	public void legacyFoldersBecomePathFolders() throws Exception {
		File legacy = data.newFolder();
		ResourceSet resourceSet = ModelManager.getInstance().getEditingDomain().getResourceSet();
		// load is given the folder, so the file must sit at cube/Decoders.xmi below it.
		Resource resource = resourceSet.createResource(URI.createFileURI(new File(legacy, "cube/Decoders.xmi").getPath()));
		Folder steam = new FolderImpl();
		steam.setName("Vapeur");
		Folder pacific = new FolderImpl();
		pacific.setName("Pacific");
		// The tree: Vapeur holds 231 E and then folder Pacific, which holds 231 K; the container
		// holds Vapeur and then BB 9200.
		steam.getItems().add(decoder("231 E"));
		steam.getItems().add(pacific);
		pacific.getItems().add(decoder("231 K"));
		ObjectContainerImpl container = new ObjectContainerImpl();
		container.getItems().add(steam);
		container.getItems().add(decoder("BB 9200"));
		resource.getContents().add(container);
		resource.save(null);
		// Unloading and removing the resource makes the later load read the saved file instead of
		// finding the resource already in the set.
		resource.unload();
		resourceSet.getResources().remove(resource);

		FolderedObjectContainerController controller = (FolderedObjectContainerController) new DecoderFactory().createObjectContainers().get(0);
		controller.load(resourceSet, legacy);
		List<EObject> items = controller.getModel().getItems();
		// Two top-level items, Vapeur and BB 9200. Names, order and nesting must all carry over
		// into ObjectFolders.
		assertEquals(2, items.size());
		ObjectFolder vapeur = (ObjectFolder) items.stream().filter(item -> item instanceof ObjectFolder).findFirst().get();
		assertEquals("Vapeur", vapeur.getName());
		assertEquals("231 E", ((Decoder) vapeur.getItems().get(0)).getName());
		ObjectFolder sub = (ObjectFolder) vapeur.getItems().get(1);
		assertEquals("Pacific", sub.getName());
		assertEquals("231 K", ((Decoder) sub.getItems().get(0)).getName());
	}

	private static Decoder decoder(String name) {
		Decoder decoder = new DecoderImpl();
		decoder.setName(name);
		// Address 3 is the address whose speed the driving test reads back from the server.
		decoder.setAddress(3);
		return decoder;
	}

	private static void press(DecoderHandlerSteel handler, int type, int y) {
		Event event = new Event();
		// x is always the joystick's horizontal centre; only y and the event type change.
		event.x = DecoderHandlerSteel.JOYSTICK_SIZE / 2;
		event.y = y;
		handler.joystick.notifyListeners(type, event);
	}

	@Test
	public void joystickGoesToTheShownPanelOrDrives() throws Exception {
		// The server refuses SPEED commands while the power is off.
		CommandStationManager.getInstance().getCommandStation().powerOn();
		DecoderHandlerSteel handler = new DecoderHandlerSteel(shell, SWT.NONE, decoder("BB 9200"));
		// The handler's first child holds three panels, with the function panel first and shown.
		List<Control> panels = List.of(((Composite) handler.getChildren()[0]).getChildren());
		assertEquals(3, panels.size());
		assertTrue(panels.get(0) instanceof DecoderPanelFunction);
		assertTrue(panels.get(0).getVisible());

		// the function panel does not take the joystick: its position drives the decoder
		press(handler, SWT.MouseDown, 0);
		// A press at the top edge drives speed 126 with direction 1, and the release at y = 150
		// sends 63 with direction 0.
		assertEquals("126 1", server.getSpeed(3));
		press(handler, SWT.MouseUp, 150);
		assertEquals("63 0", server.getSpeed(3));

		// the test panel takes it
		handler.showPanel(2);
		assertFalse(panels.get(0).getVisible());
		assertTrue(panels.get(2).getVisible());
		// The test panel keeps the press, so the server still holds the last speed, "63 0".
		press(handler, SWT.MouseDown, 10);
		assertEquals("63 0", server.getSpeed(3));
		// The fifth SteelLCDLabel in tree order shows the joystick position and mouse state. X=100
		// is the centre x that press sends, and Y=10 is the y it was given.
		String shown = find(panels.get(2), org.d2002.swt.widget.steelseries4rap.SteelLCDLabel.class, new ArrayList<>()).get(4).getText();
		assertTrue(shown, shown.startsWith("X=100<br/>Y=10<br/>Mouse=DN"));
	}
}
