package org.d2002.mytrain.core.manager.factory;

/**
 * A user widget location: a place of the user interface that the factories fill, a composite or,
 * for a contribution location, a menu.
 */
public class UWL {

	/** The context menu of an object: its groups include "edit". */
	public static final UWL CONTRIBUTION = new UWL("contribution", true);

	private final String id;
	private final boolean contribution;

	public UWL(String id) {
		this(id, false);
	}

	public UWL(String id, boolean contribution) {
		this.id = id;
		this.contribution = contribution;
	}

	public boolean isContribution() {
		return contribution;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UWL && ((UWL) obj).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
