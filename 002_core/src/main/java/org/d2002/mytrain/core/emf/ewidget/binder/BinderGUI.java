package org.d2002.mytrain.core.emf.ewidget.binder;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.IController;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Binder of a control: the value changes reach the widget on the control's UI thread. A binder
 * given no model of its own takes the value of the binded composite or page it is created in.
 */
public abstract class BinderGUI<T> extends BinderAbstract<T> {

	/**
	 * Key of the control data holding the binder whose value the binded controls inside take as
	 * their model.
	 */
	public static final String DATA_MODELBINDER = BinderGUI.class.getName();

	private Control control;
	private boolean ownModel = false;

	public BinderGUI() {
		super();
	}

	public BinderGUI(Control control) {
		super();
		setControl(control);
	}

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
	}

	@Override
	public void setModel(Object model) {
		ownModel = true;
		super.setModel(model);
	}

	/**
	 * Follows the value changes of the nearest enclosing binder published under DATA_MODELBINDER,
	 * for as long as this binder is given no model of its own. The control is fully built by the
	 * time the enclosing binder notifies.
	 */
	protected void inheritModel() {
		for (Control parent = control.getParent(); parent != null; parent = parent.getParent()) {
			final Object data = parent.getData(DATA_MODELBINDER);
			if (data instanceof IBinder) {
				final IBinderAdpater<Object> listener = new IBinderAdpater<Object>() {
					@Override
					public void notifyValueChanged(IBinder<Object> binder, Object oldValue, Object newValue) {
						if (!ownModel && !isDisposed()) {
							BinderGUI.super.setModel(newValue);
						}
					}
				};
				((IBinder<Object>) data).addListener(listener);
				control.addDisposeListener(e -> ((IBinder<Object>) data).removeListener(listener));
				return;
			}
		}
	}

	@Override
	protected void notifyValueChangedImpl(final T oldValue, final T newValue) {
		// another browser session's UI thread is not this control's
		if (control == null || (!control.isDisposed() && control.getDisplay() == Display.getCurrent())) {
			super.notifyValueChangedImpl(oldValue, newValue);
		} else if (!control.isDisposed()) {
			control.getDisplay().asyncExec(() -> {
				if (!control.isDisposed()) {
					BinderGUI.super.notifyValueChangedImpl(oldValue, newValue);
				}
			});
		}
	}

	/**
	 * @return the controller of the value when it is of that class, else null
	 */
	public <C extends IController<T>> C getController(Class<C> controllerClass) {
		Object controller = FactoryManager.getInstance().getController(getEValue(), true);
		return controllerClass.isInstance(controller) ? controllerClass.cast(controller) : null;
	}

	/**
	 * The model, typed as the value of a binder whose model is its value.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public T getModel() {
		return (T) super.getModel();
	}
}
