/*
 * Collects the container controllers made by each added factory, loading each one against the
 * shared resource set and data folder as it is added. It also keeps one transient controller,
 * loaded without a folder, so its resource gets a transient URI and is never read from or saved to
 * disk. The methods touching the list are synchronized on the manager, so adding factories and
 * reading the list do not interleave.
 */
package org.d2002.mytrain.core.manager.model.objectcontainer2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The object containers of every registered factory, and one transient container for objects
 * that are kept nowhere.
 */
public class ObjectContainerManager2 {

	private final ResourceSet resourceSet;
	private final File dataFolder;
	private final List<IObjectContainerController> containers = new ArrayList<>();
	/**
	 * Accepts any item into any folder, and is loaded before any factory is added.
	 */
	private final FolderedObjectContainerController transcient = new FolderedObjectContainerController("transient", "transient", "Transient", null) {
		@Override
		public boolean acceptItem(org.d2002.mytrain.core.model.MyTrain.ObjectFolder folder, EObject item) {
			return true;
		}
	};

	public ObjectContainerManager2(ResourceSet resourceSet, File dataFolder) {
		this.resourceSet = resourceSet;
		this.dataFolder = dataFolder;
		transcient.load(resourceSet, null);
	}

	public synchronized void addFactory(IObjectContainerFactory factory) {
		for (IObjectContainerController container : factory.createObjectContainers()) {
			((FolderedObjectContainerController) container).load(resourceSet, dataFolder);
			containers.add(container);
		}
	}

	public synchronized List<IObjectContainerController> getObjectContainers() {
		// Returns a copy, so callers can iterate while factories are still being added.
		return new ArrayList<>(containers);
	}

	/**
	 * Matches on getId and returns the first match, or null. The transient container is not
	 * searched.
	 */
	public synchronized IObjectContainerController getObjectContainerByName(String id) {
		for (IObjectContainerController container : containers) {
			if (container.getId().equals(id)) {
				return container;
			}
		}
		return null;
	}

	public IObjectContainerController getTranscientObjectContainer() {
		return transcient;
	}
}
