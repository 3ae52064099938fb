/*
 * Feature-path binder that takes its control from a parent GUI binder; the constructor with
 * features also installs them.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class BinderMonoFeature<M extends EObject, T> extends
		BinderFeaturePath<T> {

	public BinderMonoFeature(BinderGUI<?> parentBinder) {
		super(parentBinder, parentBinder.getControl());
	}

	public BinderMonoFeature(BinderGUI<?> parentBinder,
			EStructuralFeature... features) {
		super(parentBinder, parentBinder.getControl());
		setEStructuralFeatures(features);
	}

}
