package org.d2002.mytrain.core.manager.model.objectcontainer2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.model.MyTrain.impl.ObjectContainerImpl;
import org.d2002.mytrain.core.model.MyTrain.impl.ObjectFolderImpl;
import org.d2002.util.misc.MapList;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An object container kept as XMI at its path in the data folder, saved on every change. At load
 * each root item goes through migrateItem, which gives it a folder path; when sub-folders are
 * accepted, the items are regrouped into folders by path, else they stay at the root.
 */
public abstract class FolderedObjectContainerController implements IObjectContainerController {

	private final String path;
	private final String id;
	private final String label;
	private final ImageDescriptor imageDescriptor;
	private boolean acceptSubFolder = true;
	private ObjectContainer model;
	private boolean loading = false;

	public FolderedObjectContainerController(String path, String id, String label, ImageDescriptor imageDescriptor) {
		this.path = path;
		this.id = id;
		this.label = label;
		this.imageDescriptor = imageDescriptor;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}

	@Override
	public ObjectContainer getModel() {
		return model;
	}

	public void setAcceptSubFolder(boolean acceptSubFolder) {
		this.acceptSubFolder = acceptSubFolder;
	}

	/**
	 * Gives a loaded root item its folder path ("" for the root), in mapItems.
	 */
	protected void migrateItem(MapList<String, IdentifiableItem> mapItems, IdentifiableItem item) {
		mapItems.putItem("", item);
	}

	/**
	 * Loads the container from the data folder (a new one when there is no file), or keeps it in
	 * memory only when dataFolder is null.
	 */
	public void load(ResourceSet resourceSet, File dataFolder) {
		URI uri = dataFolder == null ? URI.createURI("transient:/" + path + ".xmi")
				: URI.createFileURI(new File(dataFolder, path + ".xmi").getAbsolutePath());
		Resource resource = resourceSet.createResource(uri);
		loading = true;
		boolean failed = false;
		try {
			if (dataFolder != null && new File(uri.toFileString()).exists()) {
				resource.load(null);
			}
			if (resource.getContents().isEmpty() || !(resource.getContents().get(0) instanceof ObjectContainer)) {
				resource.getContents().add(0, new ObjectContainerImpl());
			}
			model = (ObjectContainer) resource.getContents().get(0);
			migrate();
		} catch (IOException e) {
			Activator.logger.error("Unable to load the object container " + uri, e);
			// the file is left as it is, not overwritten by what could be read
			failed = true;
			model = new ObjectContainerImpl();
			resource.getContents().add(model);
		} finally {
			loading = false;
		}
		if (dataFolder != null && !failed) {
			save();
			resource.eAdapters().add(new EContentAdapter() {
				@Override
				public void notifyChanged(Notification notification) {
					super.notifyChanged(notification);
					// the resource's own errors and warnings change while it is saved
					if (!notification.isTouch() && !loading && notification.getNotifier() != resource) {
						save();
					}
				}
			});
		}
	}

	private void migrate() {
		MapList<String, IdentifiableItem> mapItems = new MapList<>();
		List<EObject> kept = new ArrayList<>();
		for (EObject item : new ArrayList<>(model.getItems())) {
			if (item instanceof IdentifiableItem && !(item instanceof ObjectFolder)) {
				migrateItem(mapItems, (IdentifiableItem) item);
			} else {
				kept.add(item);
			}
		}
		model.getItems().clear();
		model.getItems().addAll(kept);
		for (Map.Entry<String, List<IdentifiableItem>> entry : mapItems.entrySet()) {
			List<EObject> items = acceptSubFolder ? getFolderItems(entry.getKey()) : model.getItems();
			items.addAll(entry.getValue());
		}
	}

	/**
	 * @return the items of the folder at path, made when missing ("" is the root)
	 */
	private List<EObject> getFolderItems(String path) {
		List<EObject> items = model.getItems();
		for (String name : path.split("[/\\\\]")) {
			if (name.isEmpty()) {
				continue;
			}
			ObjectFolder folder = null;
			for (EObject item : items) {
				if (item instanceof ObjectFolder && name.equals(((ObjectFolder) item).getName())) {
					folder = (ObjectFolder) item;
				}
			}
			if (folder == null) {
				folder = new ObjectFolderImpl();
				folder.setName(name);
				items.add(folder);
			}
			items = folder.getItems();
		}
		return items;
	}

	public void save() {
		try {
			model.eResource().save(null);
		} catch (IOException e) {
			Activator.logger.error("Unable to save the object container " + id, e);
		}
	}

	@Override
	public String toString() {
		return label;
	}

}
