/*
 * A JFace tree over model objects, set up by initializeTreeViewer with a content provider, a label
 * provider, an optional context menu and the part's selection provider. Children come from
 * collections, arrays, object container controllers, containers, folders and reference lists, and
 * any other element is a leaf. An optional content overrider filters the children at every level
 * and replaces every text, and setting it refreshes the tree. Images are scaled to iconSize, but
 * setIconSize does not refresh, so a new size only reaches images computed afterwards.
 */
package org.d2002.mytrain.core.emf.actionbarcontributor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.core.model.MyTrain.ObjectReferenceList;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.ResourceManager;

/**
 * A tree of the model: object containers, their folders and items, reference lists.
 */
public class MyTrainTreeViewer extends org.eclipse.jface.viewers.TreeViewer {

	private int iconSize = 16;
	/**
	 * Null keeps every child and the default texts.
	 */
	private MyTrainContentOverrider contentOverrider;

	public MyTrainTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public void setContentOverrider(MyTrainContentOverrider contentOverrider) {
		this.contentOverrider = contentOverrider;
		// The refresh recomputes the children and labels, so the new filter and texts show at
		// once.
		refresh();
	}

	public Object[] getSelectedElements() {
		// Empty when nothing is selected.
		return ((IStructuredSelection) getSelection()).toArray();
	}

	/**
	 * Sets the content and the labels, and a context menu (its groups "edit" and "additions")
	 * filled by the listener each time it opens.
	 */
	public void initializeTreeViewer(IWorkbenchPart part, EditingDomain editingDomain, boolean contextMenu, IMenuListener menuListener) {
		setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object inputElement) {
				// Top-level elements follow the same rules as children, so the input may be a
				// collection, an array or any model node.
				return getChildren(inputElement);
			}

			@Override
			public Object[] getChildren(Object element) {
				// Any element matching none of the cases below keeps this empty list and shows as
				// a leaf.
				Collection<?> children = List.of();
				if (element instanceof Collection) {
					children = (Collection<?>) element;
				} else if (element instanceof Object[]) {
					children = List.of((Object[]) element);
				} else if (element instanceof IObjectContainerController) {
					children = ((IObjectContainerController) element).getModel().getItems();
				} else if (element instanceof ObjectContainer) {
					children = ((ObjectContainer) element).getItems();
				} else if (element instanceof ObjectFolder) {
					children = ((ObjectFolder) element).getItems();
				} else if (element instanceof ObjectReferenceList) {
					children = ((ObjectReferenceList) element).getObjects();
				}
				List<Object> result = new ArrayList<>();
				// A rejected folder or container hides its whole subtree, because its children are
				// never asked for.
				for (Object child : children) {
					if (contentOverrider == null || contentOverrider.acceptElement(child)) {
						result.add(child);
					}
				}
				return result.toArray();
			}

			@Override
			public void inputChanged(org.eclipse.jface.viewers.Viewer viewer, Object oldInput, Object newInput) {
			}

			@Override
			public void dispose() {
			}

			@Override
			public Object getParent(Object element) {
				// No parent is known: elements are only reached from the input downwards.
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				// The children are filtered here too, so a folder whose items are all rejected
				// shows no expand arrow.
				return getChildren(element).length > 0;
			}
		});
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// With an overrider set, its text wins for every element, controllers included;
				// the default overrider uses EMFHelper.getText, not the controller's label.
				if (contentOverrider != null) {
					return contentOverrider.getText(element);
				}
				if (element instanceof IObjectContainerController) {
					return ((IObjectContainerController) element).getLabel();
				}
				return EMFHelper.getText(element);
			}

			@Override
			public Image getImage(Object element) {
				Image image;
				if (element instanceof IObjectContainerController) {
					// With false, createImage gives null instead of a placeholder when the image
					// can't be made.
					image = ((IObjectContainerController) element).getImageDescriptor() == null ? null
							: ((IObjectContainerController) element).getImageDescriptor().createImage(false);
				} else {
					image = EMFHelper.getImage(element);
				}
				// For example, a 32-pixel-wide image with iconSize 16 is scaled, a 16-pixel one is
				// returned as it is, and null passes through.
				return image == null || image.getBounds().width == iconSize ? image : ResourceManager.getScaledImage(image, iconSize);
			}
		});
		if (contextMenu) {
			MenuManager menuManager = new MenuManager();
			// The menu is emptied before each showing, so both listeners rebuild it every time it
			// opens.
			menuManager.setRemoveAllWhenShown(true);
			// Added before menuListener so that the groups "edit" and "additions" exist when it
			// adds items to them.
			menuManager.addMenuListener(manager -> {
				manager.add(new Separator("edit"));
				manager.add(new Separator("additions"));
			});
			menuManager.addMenuListener(menuListener);
			getControl().setMenu(menuManager.createContextMenu(getControl()));
		}
		// Only views and editors publish this viewer as their site's selection provider.
		IWorkbenchPartSite site = part instanceof ViewPart || part instanceof EditorPart ? part.getSite() : null;
		if (site != null) {
			site.setSelectionProvider(this);
		}
	}
}
