package org.d2002.mytrain.cube.cabview.model.Cabview;

import org.eclipse.emf.common.util.EList;

/**
 * The cab view a decoder carries, one of the decoder's contributors, with its stimuli.
 */
public interface DecoderCabviewContributor extends CabviewStimuliOwner {
	Cabview getCabview();

	void setCabview(Cabview value);

	EList<CabviewStimulus> getStimuli();
}
