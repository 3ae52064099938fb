/*
 * Binder whose model follows another binder's value. A listener on the parent sets each new parent
 * value as this binder's model, and disposes this binder when the parent is disposed. The parent
 * is held weakly, and only the constructors taking a parent register the listener.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

import java.lang.ref.WeakReference;

import org.eclipse.swt.widgets.Control;

/**
 * this binder gets a value fro another binder as the model for its own model.
 * Used to bind aggregated GUI component
 */
public abstract class BinderLinked<T> extends BinderGUI<T> {

	private WeakReference<BinderAbstract<?>> parentWR = new WeakReference<>(
			null);

	public BinderLinked() {
		super();
	}

	public BinderLinked(Control control) {
		super(control);
	}

	public BinderLinked(BinderAbstract<?> parentBinder, Control control) {
		this(parentBinder);
		setControl(control);
	}

	public BinderLinked(BinderAbstract<?> parentBinder) {
		super();

		parentWR = new WeakReference<>(parentBinder);

		listener = new IBinderAdpater() {
			@Override
			@SuppressWarnings("unchecked")
			public void notifyValueChanged(IBinder binder, Object oldValue,
					Object newValue) {
				setModel(newValue);
			};

			@Override
			public void notifyDisposed(IBinder binder) {
				// Calls the inherited dispose directly, skipping removeListener, because the
				// parent is still iterating its listener list at this point.
				BinderLinked.super.dispose();
			}

		};

		getParentBinder().addListener(listener);
	}

	private IBinderAdpater listener = null;

	@Override
	protected void dispose() {
		if (listener != null) {
			getParentBinder().removeListener(listener);
		}
		super.dispose();
	}

	public IBinder<?> getParentBinder() {
		return parentWR.get();
	}

}
