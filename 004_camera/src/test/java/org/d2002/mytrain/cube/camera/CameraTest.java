/*
 * Exercises the camera plug-in inside a RAP test context: the preview's output for a plain
 * address, for filled HTML presets and for an invalid address, a decoder panel that appears only
 * when the decoder carries a camera, the camera menu action and replacing a decoder's camera, and
 * the wizard button that adds cameras. Model data goes to a temporary folder, the factory is
 * registered once for the class, and each test gets a fresh display and open shell.
 */
package org.d2002.mytrain.cube.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.cube.camera.controller.IPCameraController;
import org.d2002.mytrain.cube.camera.factory.CameraFactory2;
import org.d2002.mytrain.cube.camera.gui.contribution.DecoderPanelCamera;
import org.d2002.mytrain.cube.camera.gui.widget.CameraRenderer;
import org.d2002.mytrain.cube.camera.model.Camera.DecoderCameraContributor;
import org.d2002.mytrain.cube.camera.model.Camera.IPCamera;
import org.d2002.mytrain.cube.camera.model.Camera.impl.DecoderCameraContributorImpl;
import org.d2002.mytrain.cube.camera.model.Camera.impl.IPCameraImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.DecoderImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.internal.widgets.IBrowserAdapter;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CameraTest {

	@ClassRule
	public static TemporaryFolder data = new TemporaryFolder();

	@Rule
	public TestContext context = new TestContext();

	private Shell shell;

	@BeforeClass
	public static void register() {
		// Comes before anything reaches ModelManager, so whatever the tests store under its data
		// folder lands in the class's temporary folder.
		System.setProperty(ModelManager.DATA_FOLDER_PROPERTY, data.getRoot().getPath());
		// The bundle's Activator does this in the running program; the tests need the same
		// registration.
		FactoryManager.getInstance().addFactory(new CameraFactory2());
	}

	@Before
	public void setUp() {
		shell = new Shell(new Display());
		shell.open();
	}

	private static String text(Browser browser) {
		// Reads the HTML last handed to the browser, which getUrl does not show.
		return browser.getAdapter(IBrowserAdapter.class).getText();
	}

	@Test
	public void previewShowsTheAddressOrTheFilledPreset() {
		IPCamera camera = new IPCameraImpl();
		camera.setUrl("http://camera.local/video");
		CameraRenderer renderer = new CameraRenderer(shell, SWT.NONE);
		renderer.setAutoSize(false);
		renderer.getBinder().setModel(camera);
		Browser browser = (Browser) renderer.getChildren()[0];
		// With no connection string the browser is simply pointed at the camera's address.
		assertEquals("http://camera.local/video", browser.getUrl());

		// Once a preset is chosen, the address is written into its template instead, and a later
		// setUrl renders the page again, as the invalid address case shows.
		camera.setConnectionString(IPCameraController.cnxString.get("Image static"));
		assertEquals("<img src='http://camera.local/video' width=640  height=480>", text(browser));
		camera.setConnectionString(IPCameraController.cnxString.get("AI-Ball from Trek2000"));
		// The HTML itself is the failure message, so a mismatch shows what was rendered.
		assertTrue(text(browser), text(browser).contains("src=\"http://camera.local/video/?action=stream\" width=\"640\" height=\"480\""));

		camera.setUrl("http://bad address");
		assertEquals("<html>Adresse non valide", text(browser));
	}

	@Test
	public void cameraPanelOnlyForDecodersCarryingACamera() throws Exception {
		CameraFactory2 factory = new CameraFactory2();
		Decoder decoder = new DecoderImpl();
		Composite panels = new Composite(shell, SWT.NONE);
		factory.createGraphicalControl(org.d2002.mytrain.cube.dcc.Activator.UWL_DECODERPANEL, decoder, new UWLInceptionManager(panels));
		assertEquals(0, panels.getChildren().length);

		DecoderCameraContributorImpl contributor = new DecoderCameraContributorImpl();
		contributor.setCamera(new IPCameraImpl());
		// Adding a contributor that holds an IP camera is what makes the next call create exactly
		// one DecoderPanelCamera.
		decoder.getContributors().add(contributor);
		factory.createGraphicalControl(org.d2002.mytrain.cube.dcc.Activator.UWL_DECODERPANEL, decoder, new UWLInceptionManager(panels));
		assertEquals(1, panels.getChildren().length);
		assertTrue(panels.getChildren()[0] instanceof DecoderPanelCamera);
		assertTrue((Object) factory.createController(contributor.getCamera()) instanceof IPCameraController);
	}

	@Test
	public void theChosenCameraReachesTheDecoder() {
		Decoder decoder = new DecoderImpl();
		MenuManager menu = new MenuManager();
		new CameraFactory2().createGraphicalControl(UWL.CONTRIBUTION, decoder, new UWLInceptionManager(menu));
		assertEquals("Choisir la camera", ((ActionContributionItem) menu.getItems()[0]).getAction().getText());

		IPCamera first = new IPCameraImpl();
		IPCamera second = new IPCameraImpl();
		// Setting a camera twice must replace the first one, not add a second contributor.
		CameraFactory2.setDecoderCamera(decoder, first);
		CameraFactory2.setDecoderCamera(decoder, second);
		assertEquals(1, decoder.getContributors().size());
		assertEquals(second, ((DecoderCameraContributor) decoder.getContributors().get(0)).getCamera());
	}

	@Test
	public void eachPressOfNewCameraMakesACamera() throws Exception {
		Composite view = new Composite(shell, SWT.NONE);
		new CameraFactory2().createGraphicalControl(org.d2002.mytrain.core.Activator.UWL_WIZARD, null, new UWLInceptionManager(view));
		Button button = (Button) view.getChildren()[0];
		// The live item list of the camera container, so it grows as the button creates cameras.
		EList<EObject> items = ModelManager.getInstance().getResourceManager().getObjectContainerManager2()
				.getObjectContainerByName(CameraFactory2.OBJECT_CONTAINER_ID).getModel().getItems();
		for (int press = 1; press <= 2; press++) {
			// The camera appears only after the selection returns, so the loop pumps display
			// events until the count reaches this press or five seconds pass; readAndDispatch
			// returns false when nothing is queued, hence the short sleep.
			button.notifyListeners(SWT.Selection, new Event());
			long deadline = System.currentTimeMillis() + 5000;
			while (items.size() < press && System.currentTimeMillis() < deadline) {
				if (!shell.getDisplay().readAndDispatch()) {
					Thread.sleep(10);
				}
			}
		}
		assertEquals(2, items.size());
		assertEquals("Nouvelle camera", ((IPCamera) items.get(1)).getName());
		// Each press must yield a separate camera with its own id.
		assertNotEquals(((IPCamera) items.get(0)).getId(), ((IPCamera) items.get(1)).getId());
	}
}
