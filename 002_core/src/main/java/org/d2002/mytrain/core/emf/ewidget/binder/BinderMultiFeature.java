/*
 * Binder whose value is a structural feature, taken from a chain built from the given features and
 * ending in a BindingAllFeature link. Both constructors make it notify even when the value is
 * unchanged, and both take the parent's current model once, at construction.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class BinderMultiFeature<M extends EObject> extends BinderMonoFeature<M, EStructuralFeature>  {

	public BinderMultiFeature(BinderGUI<?> parentBinder) {
		super(parentBinder);
		setNotifyEvenIfNoChange(true);
		setEStructuralFeatures();
		setModel(parentBinder.getModel());
	}

	public BinderMultiFeature(BinderGUI<?> parentBinder,
			EStructuralFeature... features) {
		super(parentBinder);
		setNotifyEvenIfNoChange(true);
		setEStructuralFeatures(features);
		setModel(parentBinder.getModel());
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void setEStructuralFeatures(EStructuralFeature...feature ) {
    
		BindingAbstract firstBinding = new BindingIdentity<EObject>() {};
		
		if (feature.length!=0) {
			BindingAbstract binding = firstBinding;

			for (int i = 0; i < feature.length -1 ; i++) {
				binding = binding.link(new BindingFeature(feature[i]));
			}
			// Example: features a and b give identity, feature a, feature b, all-feature; with no
			// features, identity links straight to all-feature.
			binding = binding.link(new BindingFeature(feature[feature.length-1]));
			binding = binding.link(new BindingAllFeature<EObject>() {});
		} else {
			firstBinding.link(new BindingAllFeature<EObject>() {});
		}

		setBinding(firstBinding);
	}


}
