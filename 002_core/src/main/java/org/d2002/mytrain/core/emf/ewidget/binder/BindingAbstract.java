/*
 * Links form a chain: setModel swaps the hooks, computes a value and hands it on, so a change at
 * one link recomputes only the links after it. The binder given to any link is passed on to all
 * the later links.
 */
package org.d2002.mytrain.core.emf.ewidget.binder;

/**
 * One link of a binding chain: it computes a value from its model and hands it on, to the next
 * link as its model or, at the end of the chain, to the binder.
 */
public abstract class BindingAbstract<M, V> {

	private BindingAbstract<?, ?> previous;
	private BindingAbstract<?, ?> next;
	private BinderAbstract<?> binder;
	private M model;
	private String debug;

	protected abstract V computeValue(M model);

	/**
	 * Starts following the model's changes.
	 */
	protected void hook(M model) {
	}

	protected void unhook(M model) {
	}

	public BindingAbstract<?, ?> getFirst() {
		// Walks the previous links back to the head of the chain.
		return previous == null ? this : previous.getFirst();
	}

	public BindingAbstract<?, ?> getNext() {
		return next;
	}

	/**
	 * Returns the argument, so a.link(b).link(c) builds a → b → c.
	 */
	public <B extends BindingAbstract<?, ?>> B link(B binding) {
		next = binding;
		((BindingAbstract<?, ?>) binding).previous = this;
		return binding;
	}

	void setBinder(BinderAbstract<?> binder) {
		this.binder = binder;
		if (next != null) {
			next.setBinder(binder);
		}
	}

	public M getModel() {
		return model;
	}

	@SuppressWarnings("unchecked")
	public void setModel(Object model) {
		// Unhooks first so that the old model no longer triggers updates of this link.
		if (this.model != null) {
			unhook(this.model);
		}
		this.model = (M) model;
		if (model != null) {
			hook(this.model);
		}
		update();
	}

	protected void update() {
		setValue(model == null ? null : computeValue(model));
	}

	protected void setValue(Object value) {
		if (next != null) {
			// The same object is not handed on again, which skips a needless rehook; null always
			// is, so the later links and the binder are reset.
			if (next.getModel() != value || value == null) {
				next.setModel(value);
			}
		} else if (binder != null) {
			// A last link with no binder drops its value.
			binder.internalSetEValue(value);
		}
	}

	/**
	 * Clears the models from here to the end of the chain; the links and the binder stay set.
	 */
	public void dispose() {
		if (model != null) {
			unhook(model);
		}
		model = null;
		if (next != null) {
			next.dispose();
		}
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
	}

	public static String binderListToString(String prefix, BindingAbstract<?, ?> binding) {
		StringBuilder buffer = new StringBuilder();
		for (BindingAbstract<?, ?> b = binding; b != null; b = b.getNext()) {
			buffer.append(prefix).append(b).append(" model=").append(b.getModel()).append("\n");
		}
		return buffer.toString();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + (debug == null ? "" : "[" + debug + "]");
	}
}
