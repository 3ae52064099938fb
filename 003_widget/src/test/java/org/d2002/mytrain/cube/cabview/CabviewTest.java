/*
 * UI tests of the cab-view widgets in a RAP test context. The first checks that a stimulus knob
 * and its model value follow each other both ways. The second checks that the flat cab view builds
 * a controller for each mouse-controlled stimulus and a renderer for each stimulus, and that it
 * rebuilds when the modification date changes but not when a stimulus is merely added.
 */
package org.d2002.mytrain.cube.cabview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.d2002.mytrain.cube.cabview.gui.widget.SteelFlatCabviewGraphicalController;
import org.d2002.mytrain.cube.cabview.gui.widget.SteelStimulusGraphicalController;
import org.d2002.mytrain.cube.cabview.gui.widget.SteelStimulusGraphicalRenderer;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimulus;
import org.d2002.mytrain.cube.cabview.model.Cabview.DecoderCabviewContributor;
import org.d2002.mytrain.cube.cabview.model.Cabview.impl.CabviewImpl;
import org.d2002.mytrain.cube.cabview.model.Cabview.impl.CabviewStimulusImpl;
import org.d2002.mytrain.cube.cabview.model.Cabview.impl.DecoderCabviewContributorImpl;
import org.d2002.swt.widget.knobman.Knob;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class CabviewTest {

	@Rule
	public TestContext context = new TestContext();

	private Shell shell;

	@Before
	public void setUp() {
		// Each test gets a new Display and an open shell to serve as the parent of its widgets.
		shell = new Shell(new Display());
		shell.open();
	}

	/**
	 * Every stimulus spans 0 to 100 and is marked used; only the position count and mouse control
	 * vary.
	 */
	private static CabviewStimulus stimulus(String type, int positions, boolean mouseControl) {
		CabviewStimulus stimulus = new CabviewStimulusImpl();
		stimulus.setType(type);
		stimulus.setMin(0);
		stimulus.setMax(100);
		stimulus.setPositionCount(positions);
		stimulus.setUsed(true);
		stimulus.setMouseControl(mouseControl);
		return stimulus;
	}

	/**
	 * Depth-first search through the widget tree, collecting matches at every depth below the
	 * given control, but not the control itself.
	 */
	private static <C> List<C> find(Control control, Class<C> clazz) {
		List<C> found = new ArrayList<>();
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (clazz.isInstance(child)) {
					found.add(clazz.cast(child));
				}
				found.addAll(find(child, clazz));
			}
		}
		return found;
	}

	@Test
	public void knobPositionAndValueFollowEachOther() {
		CabviewStimulus throttle = stimulus("THROTTLE", 11, true);
		throttle.setValue(37);
		SteelStimulusGraphicalController controller = new SteelStimulusGraphicalController(shell, SWT.NONE, throttle);
		Knob knob = find(controller, Knob.class).get(0);
		// With 11 positions over 0 to 100 the steps are 10 apart, so a value of 37 (3.7 steps)
		// shows as position 4.
		assertEquals(4, knob.getSelection());

		knob.setSelection(6);
		// The Selection event is sent by hand, as a user's turn of the knob would send it.
		knob.notifyListeners(SWT.Selection, new Event());
		// Position 6 times a step of 10 gives the value 60.
		assertEquals(60.0, throttle.getValue(), 0.001);
		throttle.setValue(100);
		// The value 100 maps to position 10, the last of positions 0 to 10.
		assertEquals(10, knob.getSelection());
	}

	@Test
	public void cabIsRebuiltWhenItsModificationDateChanges() {
		DecoderCabviewContributor cab = new DecoderCabviewContributorImpl();
		cab.setCabview(new CabviewImpl());
		cab.setModificationDate(new Date(0));
		cab.getStimuli().add(stimulus("HORN", 2, true));
		cab.getStimuli().add(stimulus("WIPERS", 2, false));
		SteelFlatCabviewGraphicalController controller = new SteelFlatCabviewGraphicalController(shell, SWT.NONE);
		controller.getBinder().setModel(cab);
		// HORN is mouse-controlled and WIPERS is not, giving 1 controller and 2 renderers.
		assertEquals(1, find(controller, SteelStimulusGraphicalController.class).size());
		assertEquals(2, find(controller, SteelStimulusGraphicalRenderer.class).size());

		// Adding a stimulus alone leaves the cab as it was built.
		cab.getStimuli().add(stimulus("THROTTLE", 101, true));
		assertEquals(1, find(controller, SteelStimulusGraphicalController.class).size());
		cab.setModificationDate(new Date());
		// The new date rebuilds the cab, and the mouse-controlled THROTTLE brings the counts to 2
		// controllers and 3 renderers.
		assertEquals(2, find(controller, SteelStimulusGraphicalController.class).size());
		assertEquals(3, find(controller, SteelStimulusGraphicalRenderer.class).size());
	}
}
