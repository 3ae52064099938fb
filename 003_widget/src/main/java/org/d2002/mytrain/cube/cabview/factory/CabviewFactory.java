/*
 * Factory for Decoder models that puts a cab view into decoder panels. createGraphicalControl
 * looks up the decoder's DecoderCabviewContributor; when one is found, it builds a
 * SteelFlatCabviewGraphicalController bound to it and appends it through the inception manager.
 * The factory adds nothing to the object editor and makes no controller.
 */
package org.d2002.mytrain.cube.cabview.factory;

import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.manager.factory.IController;
import org.d2002.mytrain.core.manager.factory.IFactory;
import org.d2002.mytrain.core.manager.factory.UWL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.core.manager.model.contributor.ContributionHelper;
import org.d2002.mytrain.cube.cabview.gui.widget.SteelFlatCabviewGraphicalController;
import org.d2002.mytrain.cube.cabview.model.Cabview.DecoderCabviewContributor;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Puts the cab view into the throttle of the decoders that carry one.
 */
public class CabviewFactory implements IFactory<Decoder, IController<Decoder>> {

	@Override
	public List<Class<Decoder>> getClassSupported() {
		return Arrays.asList(Decoder.class);
	}

	@Override
	public void contributeToEMFObjectEditor(Decoder model, EMFObjectEditor parent) {
	}

	@Override
	public IController<Decoder> createController(Decoder model) {
		// Decoders get no controller from this factory; it only adds a graphical control.
		return null;
	}

	@Override
	public void createGraphicalControl(UWL uwl, Decoder model, UWLInceptionManager manager) {
		// Only the UWL_DECODERPANEL location is handled. For any other UWL the contributor is not
		// looked up, cabview stays null, and nothing is added.
		DecoderCabviewContributor cabview = Activator.UWL_DECODERPANEL.equals(uwl)
				? (DecoderCabviewContributor) ContributionHelper.getContributorByClass(model, DecoderCabviewContributor.class) : null;
		if (cabview != null) {
			SteelFlatCabviewGraphicalController controller = new SteelFlatCabviewGraphicalController((Composite) manager.getParent(), SWT.NONE);
			// The contributor, not the decoder, is the model of the widget. addLast places it
			// after what earlier factories added.
			controller.getBinder().setModel(cabview);
			manager.addLast(controller);
		}
	}
}
