/*
 * Implements the cab view a decoder carries as a dynamic EMF object. It holds the cabview and
 * stimuli references through eGet and eSet on the DECODER_CABVIEW_CONTRIBUTOR class, and inherits
 * the owner settings from StimuliOwner.
 */
package org.d2002.mytrain.cube.cabview.model.Cabview.impl;

import org.d2002.mytrain.cube.cabview.model.Cabview.Cabview;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimulus;
import org.d2002.mytrain.cube.cabview.model.Cabview.DecoderCabviewContributor;
import org.eclipse.emf.common.util.EList;

public class DecoderCabviewContributorImpl extends CabviewImpl.StimuliOwner implements DecoderCabviewContributor {

	public DecoderCabviewContributorImpl() {
		super(CabviewPackage.Literals.DECODER_CABVIEW_CONTRIBUTOR);
	}

	@Override
	public Cabview getCabview() {
		return (Cabview) eGet(CabviewPackage.Literals.DECODER_CABVIEW_CONTRIBUTOR__CABVIEW);
	}

	@Override
	public void setCabview(Cabview value) {
		eSet(CabviewPackage.Literals.DECODER_CABVIEW_CONTRIBUTOR__CABVIEW, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public EList<CabviewStimulus> getStimuli() {
		// eGet on the many-valued reference returns the live list, so adding to it changes the
		// model, as the tests do. The cast is unchecked because eGet returns Object.
		return (EList<CabviewStimulus>) eGet(CabviewPackage.Literals.DECODER_CABVIEW_CONTRIBUTOR__STIMULI);
	}
}
