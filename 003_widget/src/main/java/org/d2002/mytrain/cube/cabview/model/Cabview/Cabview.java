/*
 * A cab-view EMF object holding only a name; a decoder contributor references one.
 */
package org.d2002.mytrain.cube.cabview.model.Cabview;

import org.eclipse.emf.ecore.EObject;

/**
 * A cab view.
 */
public interface Cabview extends EObject {
	String getName();

	void setName(String value);
}
