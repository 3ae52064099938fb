/*
 * Base binder that holds a value of type T derived from a model through a chain of bindings, and
 * passes value changes on to the bound widget and to registered listeners. setModel hands the
 * model to the chain. internalSetEValue is the package entry for a new value, which is
 * type-checked, stored and passed to internalNotifyValueChanged. That method calls the widget hook
 * notifyValueChanged, unless the value arrived while isSettingValue was set, and then every
 * listener. After dispose, setModel, internalSetEValue and forceNotification fail their
 * assertions; a non-null debugLabel prints traces to the console.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.d2002.util.misc.Classes;
import org.d2002.util.misc.InvisibleException;
import org.d2002.util.rap.Activator;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.util.Util;

public abstract class BinderAbstract<T> implements IBinder<T> {

	private BindingAbstract binding = null;
	/**
	 * The value is held only weakly, so the binder does not keep it alive; getEValue returns null
	 * once it is collected.
	 */
	private WeakReference<T> valueWR = new WeakReference<>(null);

	private List<IBinderListener<T>> listeners = new ArrayList<>();

	private boolean isNotifing = false;
	protected boolean isSettingValue = false;
	private boolean isDisposed = false;

	private Class tClass = null;

	protected String debugLabel = null;



	public BinderAbstract() {
		// Looks up the class given for T via Classes.getParameterType; the assertion throws when
		// none is found.
		tClass = Classes.getParameterType(this, BinderAbstract.class, "T");
		Assert.isNotNull(tClass,
				"Unable to finf TClass for \n" + this.toString());

		// Installs an identity chain so binding is set from construction on; at this point there
		// is no earlier model to carry over.
		setBinding(new BindingIdentity<T>() {
		});

	}

	@Override
	public void setBinding(BindingAbstract binding) {
		try {

			if (binding == null) {
				throw new InvalidParameterException("Null binding");
			}

			Object model = null;
			// Replacing a chain keeps the model: it is read from the old chain, which is then
			// disposed, and reapplied to the new chain at the end.
			if (this.binding != null) { // Change binding
				model = this.binding.getModel();
				this.binding.dispose();
			}

			// Whatever getFirst returns becomes the stored chain and is wired back to this binder.
			this.binding = binding.getFirst();
			this.binding.setBinder(this);

			// if debug, set it
			if (debugLabel != null) {
				// Links without their own label get debugLabel plus their position, e.g. label b
				// gives b.0, b.1 along the chain.
				int index = 0;
				BindingAbstract<?, ?> b = this.binding;
				while (b != null) {
					if (b.getDebug() == null)
						b.setDebug(debugLabel + "." + index);
					index++;
					b = b.getNext();
				}
			}

			this.binding.setModel(model);
		} catch (Throwable e) {
			System.out.println(this);
			// Any failure, including a null binding, is printed and rethrown wrapped in
			// InvisibleException.
			throw new InvisibleException(e);

		}

	}

	public BindingAbstract getBinding() {
		return binding;
	}

	protected void dispose() {
		isDisposed = true;
		binding.dispose();
		for (IBinderListener<T> listener : listeners) {
			listener.notifyDisposed(this);
		}
		listeners.clear();
	}


	@Override
	public boolean isDebug() {
		if (debugLabel != null)
			return true;

		return false;
	}

	@Override
	public void setDebug(String pathName) {
		debugLabel = pathName;
		System.out.println(">>>>>>>>>>> ACTIVATE DEBUG of " + pathName);
		System.out.println(toString());

		int index = 0;
		BindingAbstract<?, ?> b = binding;
		while (b != null) {
			if (b.getDebug() == null)
				b.setDebug(pathName + "." + index);
			index++;
			b = b.getNext();
		}

	}


	@Override
	@SuppressWarnings("unchecked")
	public void setModel(Object model) {

		if (debugLabel != null) {
			System.out.println(">>>>>>>>>>> SET MODEL of " + debugLabel);
			System.out.println("model=" + model);
		}

		Assert.isTrue(!isDisposed, "Binder has been disposed");
		// Util.equals handles null, so setting the same model again, or null over null, does
		// nothing.
		if (!Util.equals(model, binding.getModel())) {
			// push it to the chain
			Object oldModel = binding.getModel();

			// Push to listeners
			for (IBinderListener listener : listeners) {
				try {
					// Listeners hear of the new model before the chain receives it; a failing
					// listener is logged and the rest still run.
					listener.notifyModelChanged(this, oldModel, model);
				} catch (Exception e) {
					Activator.logger.error(
							"notifyModelChanged Listener Notification failure\n"
									+ "binder=" + toString() + "\n"
									+ "listener=" + listener, e);
				}
			}

			binding.setModel(model);
		}

	}

	@Override
	public Object getModel() {
		if (binding == null)
			return null;

		return binding.getModel();
	}

	@Override
	public final T getEValue() {
		return valueWR == null ? null : (T) valueWR.get();
	}


	/**
	 * When true, every value arrival notifies even if it equals the old value.
	 */
	private boolean notifyEvenIfNoChange = false;

	@Override
	public boolean isNotifyEvenIfNoChange() {
		return notifyEvenIfNoChange;
	}

	@Override
	public void setNotifyEvenIfNoChange(boolean notifyEvenIfNoChange) {
		this.notifyEvenIfNoChange = notifyEvenIfNoChange;
	}

	// ====== binding management ========
	final void internalSetEValue(Object value) {

		T oldValue = getEValue();
		if (debugLabel != null) {
			System.out
					.println(">>>>>>>>>>> SET VALUE INTERNAL of " + debugLabel);
			System.out.println("oldValue=" + oldValue);
			System.out.println("value=" + value);
			System.out.println("value=" + value);
		}

		Assert.isTrue(!isDisposed, "Binder has been disposed");

		// null always passes; a value of the wrong type throws before anything is stored.
		if (!checkTCast(value))
			throw new InvalidParameterException(
					"Invalid new value type.\nbinder=" + this + "value="
							+ value);
		valueWR = new WeakReference<>((T) value);

		// The widget is only updated when the value did not arrive while isSettingValue was set;
		// listeners are notified either way.
		internalNotifyValueChanged(oldValue, (T) value, false, !isSettingValue);
	}

	@Override
	public void setEValue(T newValue, boolean notifyWidget) {
		throw new RuntimeException("Binding does not support EValue setting");
	}

	@Override
	public boolean isNotifing() {
		return isNotifing;
	}

	@Override
	public boolean isSettingValue() {
		return isSettingValue;
	}

	@Override
	public boolean isChanging() {
		return isSettingValue() || isNotifing();
	}

	@Override
	public boolean isDisposed() {
		return isDisposed;
	}

	@Override
	public void forceNotification() {
		Assert.isTrue(!isDisposed, "Binder has been disposed");

		try {
			// Passes the current value as both old and new with force set, so the equality test is
			// bypassed and the widget and listeners refresh; errors are logged, not thrown.
			internalNotifyValueChanged(getEValue(), getEValue(), true, true);
		} catch (Throwable e) {
			Activator.logger.error("Forced notification failure\n" + toString(),
					e);
		}
	};

	/** listener manemgnet **/
	@Override
	public void addListener(IBinderListener<T> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(IBinderListener<T> listener) {
		listeners.remove(listener);
	}

	// ==== Internal Functions

	private boolean checkTCast(Object object) {
		if (object == null)
			return true;

		return tClass.isInstance(object);
	}

	@Override
	public Class<T> getTClass() {
		return tClass;
	}

	// ==== Dumping binder structure

	@Override
	public String toString() {
		if (isDisposed)
			return String.format("%10d is diposed", hashCode());

		StringBuffer buffer = new StringBuffer();

		buffer.append("Feature Path Binder :" + "\n");
		buffer.append("    - hashCode :" + hashCode() + "\n");
		buffer.append("    - class :" + getClass() + "\n");
		Class<?> clazz = getClass().getEnclosingClass();
		while (clazz != null) {
			try {
				// Tries the this$0 field to name the outer instance's class; when it is missing or
				// unreadable the entry is just skipped.
				Field field = getClass().getDeclaredField("this$0");
				field.setAccessible(true);
				Object outerThis = field.get(this);
				Class<?> outerClass = outerThis.getClass();
				buffer.append("    - enclosing class :" + outerClass + "\n");
			} catch (Exception e) {
			}
			clazz = clazz.getEnclosingClass();

		}

		buffer.append("    - value class :" + getTClass() + "\n");
		buffer.append("    - isSettingValue :" + isSettingValue() + "\n");
		buffer.append("    - isNotifing :" + isNotifing() + "\n");
		buffer.append("    - isChanging :" + isChanging() + "\n");
		buffer.append("    - model :" + getModel() + "\n");
		buffer.append("    - value :" + getEValue() + "\n");

		buffer.append("    - binding :" + "\n");
		buffer.append(BindingAbstract.binderListToString("      > ", getBinding()));

		for (IBinderListener<T> listener : listeners) {
			buffer.append("    - listener : " + listener);
		}

		return buffer.toString();
	}

	/*************************************************
	 * ABSTRACT
	 ****************************************************/
	protected abstract void notifyValueChanged(T oldValue, T newValue);

	/**
	 * Sits between the notification logic and the abstract notifyValueChanged; subclasses may
	 * override it to wrap the widget update.
	 */
	protected void notifyValueChangedImpl(T oldValue, T newValue) {
		notifyValueChanged(oldValue, newValue);
	}

	protected void internalNotifyValueChanged(T oldValue, T newValue,
			boolean forceNotification, boolean setWidgetValue) {

		if (debugLabel != null) {
			System.out.println(
					">>>>>>>>>>> NOTIFY VALUE CHANGE of " + debugLabel);
			System.out.println("oldValue=" + oldValue);
			System.out.println("newValue=" + newValue);
			System.out.println("force=" + forceNotification);
			System.out.println("notifyWidget=" + setWidgetValue);
			System.out.println("isNotifing=" + isNotifing());
			System.out.println("isSettingValue=" + isSettingValue());

			System.out.println("do it=" + (forceNotification || !Util.equals(oldValue,
					newValue)));
			for (IBinderListener<T> listener : listeners) {
				System.out.println("listener=" + listener);
			}

		}

		if (isNotifing()) {
			System.out.println("Inter notification");
		}

		// Notifies when forced, when notifyEvenIfNoChange is set, or when old and new differ by
		// Util.equals; e.g. 3 to 3 with neither flag does nothing.
		if (notifyEvenIfNoChange || forceNotification || !Util.equals(oldValue, newValue)) {
			isNotifing = true;

			try {
				if (setWidgetValue)
					try {
						notifyValueChangedImpl(oldValue, newValue);
					} catch (Exception e) {
						Activator.logger.error(
								"notifyValueChanged Notification failure\n"
										+ "binder=" + toString(),
								e);
					}

				// Iterates a copy, so a listener may add or remove listeners during its callback;
				// each failure is logged and the others still run.
				for (IBinderListener<T> listener : new ArrayList<>(listeners)) {
					try {
						listener.notifyValueChanged(this, oldValue, newValue);
					} catch (Exception e) {
						Activator.logger.error(
								"notifyValueChanged Listener Notification failure\n"
										+ "binder=" + toString() + "\n"
										+ "listener=" + listener,
								e);
					}
				}
			} catch (Exception e) {
				Activator.logger.error(
						"Notification failure for binder " + this.toString(),
						e);
			} finally {
				// Reset in finally so an exception cannot leave the binder reporting isNotifing.
				isNotifing = false;
			}
		}

	}

}
