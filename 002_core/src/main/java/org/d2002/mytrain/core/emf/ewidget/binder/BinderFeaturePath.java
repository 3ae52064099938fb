package org.d2002.mytrain.core.emf.ewidget.binder;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Control;

/**
 * Binder of the value at the end of a feature path: model → feature → feature ... Each link
 * follows its object, so the value follows a changed intermediate object too. setEValue writes the
 * last feature of the path.
 */
public abstract class BinderFeaturePath<T> extends BinderLinked<T> {

	private EStructuralFeature[] features = new EStructuralFeature[0];

	public BinderFeaturePath() {
		super();
	}

	public BinderFeaturePath(Control control) {
		super(control);
	}

	public BinderFeaturePath(BinderAbstract<?> parentBinder, Control control) {
		super(parentBinder, control);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setEStructuralFeatures(EStructuralFeature... features) {
		this.features = features;
		BindingAbstract binding = new BindingIdentity<Object>() {
		};
		BindingAbstract first = binding;
		for (EStructuralFeature feature : features) {
			binding = binding.link(new BindingFeature(feature));
		}
		setBinding(first);
		// a binder made after its parent has a value starts from it
		if (getModel() == null && getParentBinder() != null && getParentBinder().getEValue() != null) {
			setModel(getParentBinder().getEValue());
		}
	}

	public EStructuralFeature getLastEStructuralFeature() {
		return features.length == 0 ? null : features[features.length - 1];
	}

	@Override
	public void setEValue(T newValue, boolean notifyWidget) {
		BindingAbstract<?, ?> last = getBinding();
		while (last.getNext() != null) {
			last = last.getNext();
		}
		if (!(last instanceof BindingFeature)) {
			throw new RuntimeException("No feature to set");
		}
		EObject object = (EObject) last.getModel();
		if (object == null) {
			throw new RuntimeException("No object to set");
		}
		isSettingValue = !notifyWidget;
		try {
			object.eSet(((BindingFeature) last).getFeature(), newValue);
		} finally {
			isSettingValue = false;
		}
	}

	protected abstract void notifyValueChangedGUI(T value);

	@Override
	protected void notifyValueChanged(T oldValue, T newValue) {
		notifyValueChangedGUI(newValue);
	}
}
