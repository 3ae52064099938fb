/*
 * Shows the network devices of the manager's model list in a tree, one tab per group of device
 * statuses, with a summary panel for the selected device. Each tab keeps its status array as
 * widget data. The tree's content overrider reads the selected tab's array to decide which devices
 * to show, so switching tabs only needs a refresh. A single EMF adapter is attached to the list
 * and to every device. On list or status changes it recomputes the tab badges and the title
 * overlay and refreshes the tree; dispose detaches it again.
 */
package org.d2002.mytrain.core.mynet;

import java.util.Arrays;
import java.util.List;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.emf.actionbarcontributor.MyTrainContentOverrider;
import org.d2002.mytrain.core.emf.actionbarcontributor.MyTrainTreeViewer;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.MyNetDeviceImpl;
import org.d2002.swt.util.SWTHelper;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.wb.swt.ResourceManager;

public class MyNetDeviceView extends ViewPart {

	public static final String ID = "org.d2002.mytrain.core.mynet.MyNetDeviceView";

	/**
	 * Widget-data key under which every tab holds the MyNetDeviceStatus[] it shows; acceptElement
	 * and updateTabItemBadge cast it, so each tab item must have it set.
	 */
	private static final String DATA_APPLICABLESTATUS = "applicableStatus";

	/**
	 * Display.getCurrent() is null off the UI thread, so the view must be created on the UI
	 * thread; the toolkit is released in dispose.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());

	private Tree tree;
	private MyTrainTreeViewer treeViewer;
	private Table table;
	private TableViewer tableViewer;
	private TabFolder tabFolder;
	private TabItem tbtmConnects;
	private TabItem tbtmPaired;
	private TabItem tbtmBlackList;
	private TabItem tbtmRequireAction;
	/**
	 * Kept unchanged so every overlay is drawn on the plain image, never on an earlier overlay.
	 */
	private Image titleBaseImage;
	private MyNetDeviceSummaryComposite myNetDeviceSummaryComposite;
	/**
	 * Held in a field so dispose can remove this same instance from the list and every device.
	 */
	private AdapterImpl listAdapter;

	/**
	 * Create the partControl.
	 * 
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		// Read before any setTitleImage call, while the title image is still the plain one.
		titleBaseImage = getTitleImage();
		Composite container = toolkit.createComposite(parent, SWT.NONE);
		FormToolkitHelper.paintBordersFor(toolkit, container);
		container.setLayout(new GridLayout(1, false));

		tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		toolkit.adapt(tabFolder);

		tbtmConnects = new TabItem(tabFolder, SWT.NONE);
		tbtmConnects.setText("Connect\u00E9s");
		// The count of this tab decides the ON overlay in updateTitleImage.
		tbtmConnects.setData(DATA_APPLICABLESTATUS, new MyNetDeviceStatus[] { MyNetDeviceStatus.ATTACHED,
				MyNetDeviceStatus.CONNECTED });

		tbtmRequireAction = new TabItem(tabFolder, SWT.NONE);
		tbtmRequireAction.setText("Action requise");
		// A non-zero count here gives the warning overlay, which takes precedence over the
		// connected one.
		tbtmRequireAction.setData(DATA_APPLICABLESTATUS, new MyNetDeviceStatus[] { MyNetDeviceStatus.PAIRING,
				MyNetDeviceStatus.CONNECTION_LOST, MyNetDeviceStatus.CONNECTION_FAILED, MyNetDeviceStatus.UPDATING });

		tbtmPaired = new TabItem(tabFolder, SWT.NONE);
		tbtmPaired.setText("Associ\u00E9s");
		tbtmPaired.setData(DATA_APPLICABLESTATUS, new MyNetDeviceStatus[] { MyNetDeviceStatus.PAIRED });

		tbtmBlackList = new TabItem(tabFolder, SWT.NONE);
		tbtmBlackList.setText("Liste Noire");
		tbtmBlackList.setData(DATA_APPLICABLESTATUS, new MyNetDeviceStatus[] { MyNetDeviceStatus.REJECTED,
				MyNetDeviceStatus.BLACK_LIST });

		// A tab is selected from the start, so the first filtering already has a status array to
		// use.
		tabFolder.setSelection(tbtmConnects);
		tabFolder.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// The filter reads the selected tab each time it runs, so a refresh alone applies
				// the new tab.
				treeViewer.refresh();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		treeViewer = new MyTrainTreeViewer(container, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		treeViewer.setIconSize(32);
		tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The context menu is built from the handler of the first selected device; with an empty
		// selection the index throws and the catch leaves the menu without these entries.
		treeViewer.initializeTreeViewer(this, ModelManager.getInstance().getEditingDomain(), true, new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {
				try {
					MyNetDeviceHandler dev = MyNetManager.getInstance().getHandler(
							(MyNetDevice) treeViewer.getSelectedElements()[0]);
					manager.add(dev.getAction(MyNetDeviceHandler.ACTION_ACCEPT));
					manager.add(dev.getAction(MyNetDeviceHandler.ACTION_REJECT));
					manager.add(dev.getAction(MyNetDeviceHandler.ACTION_BLACKLIST));
					manager.add(dev.getAction(MyNetDeviceHandler.ACTION_REMOVEBLACKLIST));
					// Compares exact classes, so the report action is added only for
					// MyNetDeviceImpl itself, not for its subclasses.
					if (dev.getModel().getClass().equals(MyNetDeviceImpl.class)) {
						manager.add(dev.getAction(MyNetDeviceHandler.ACTION_SHOWREPORT));
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});
		treeViewer.setContentOverrider(new MyTrainContentOverrider() {

			@Override
			public boolean acceptElement(Object element) {
				// Anything that is not a device is hidden, and every device shows when no tab is
				// selected. With "Associés" selected, a PAIRED device passes and a CONNECTED one
				// is filtered out.
				if (element instanceof MyNetDevice) {
					if (tabFolder.getSelection().length > 0) {
						return Arrays.asList((MyNetDeviceStatus[]) tabFolder.getSelection()[0]
								.getData(DATA_APPLICABLESTATUS)).contains(((MyNetDevice) element).getDeviceStatus());
					} else {
						return true;
					}
				} else {
					return false;
				}
			};

			@Override
			public String getText(Object element) {
				// Casts without a check; it counts on acceptElement letting only devices through.
				// A device with status PAIRED gets the label "<EMF text> (PAIRED)".
				return String.format("%s (%s)", EMFHelper.getText(element), ((MyNetDevice) element).getDeviceStatus());
			}

		});

		myNetDeviceSummaryComposite = new MyNetDeviceSummaryComposite(container, SWT.BORDER);
		myNetDeviceSummaryComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		toolkit.adapt(myNetDeviceSummaryComposite);
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
			}
		});
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first selected element goes to the summary; an empty selection leaves
				// the previous model bound.
				if (treeViewer.getSelectedElements().length > 0) {
					myNetDeviceSummaryComposite.getBinder().setModel(treeViewer.getSelectedElements()[0]);
				}
			}
		});
		treeViewer.setInput(MyNetManager.getInstance().getModelList());
		// This one adapter listens to the list and to each known or added device, so both
		// list changes and status changes arrive here. dispose takes it off again; the removal's
		// own notification has no feature.
		listAdapter = new AdapterImpl() {

			@Override
			public void notifyChanged(Notification notification) {
				// A change to the list's objects attaches the adapter to the new devices before
				// refreshing, so their later status changes reach this same method.
				if (MyTrainPackage.Literals.OBJECT_REFERENCE_LIST__OBJECTS.equals(notification.getFeature())) {
					// Follow status changes of newly added devices too
					if (notification.getEventType() == Notification.ADD) {
						((EObject) notification.getNewValue()).eAdapters().add(this);
					} else if (notification.getEventType() == Notification.ADD_MANY) {
						// For ADD_MANY the new value is a list of the added devices.
						for (Object device : (List<?>) notification.getNewValue()) {
							((EObject) device).eAdapters().add(this);
						}
					}
					// Widget work is handed to SWTHelper.runInsideGUI with the tree rather than
					// done inline in the notification.
					SWTHelper.runInsideGUI(treeViewer.getTree(), new Runnable() {

						@Override
						public void run() {
							updateTitleImage();
							treeViewer.refresh();
						}
					});
				}
				// Status changes of any attached device also recount the badges, because a device
				// may now fall into a different tab.
				if (MyTrainPackage.Literals.MY_NET_DEVICE__DEVICE_STATUS.equals(notification.getFeature())) {
					SWTHelper.runInsideGUI(treeViewer.getTree(), new Runnable() {

						@Override
						public void run() {
							updateTitleImage();
							treeViewer.refresh();
						}
					});
				}
			}
		};
		// The list is watched first, then each existing device; devices added later are attached
		// in the ADD branches.
		MyNetManager.getInstance().getModelList().eAdapters().add(listAdapter);
		for (EObject device : MyNetManager.getInstance().getModelList().getObjects()) {
			device.eAdapters().add(listAdapter);
		}

		// Sets the badges and title once, before any notification has come in.
		updateTitleImage();
	}

	/**
	 * Recounts all four tabs for their badges, then picks the title overlay. With 1 PAIRING and 3
	 * CONNECTED devices the warning overlay wins; with 0 and 3 it is ON; with 0 and 0 it is the
	 * plain image.
	 */
	private void updateTitleImage() {
		int requiresAttention = updateTabItemBadge(tbtmRequireAction);
		int connected = updateTabItemBadge(tbtmConnects);
		updateTabItemBadge(tbtmPaired);
		updateTabItemBadge(tbtmBlackList);

		if (requiresAttention > 0) {
			setTitleImage(org.d2002.mytrain.core.rwt.ResourceManager.getOverlayImage(titleBaseImage, null,
					org.eclipse.wb.swt.ResourceManager.getPluginImage("org.d2002.mytrain.core",
							"/icons/overlays/WARNING16.PNG"), null, null));
		} else if (connected > 0) {
			setTitleImage(org.d2002.mytrain.core.rwt.ResourceManager.getOverlayImage(titleBaseImage, null,
					org.eclipse.wb.swt.ResourceManager.getPluginImage("org.d2002.mytrain.core",
							"icons/overlays/ON16.PNG"), null, null));
		} else {
			setTitleImage(titleBaseImage);
		}
	}

	private int updateTabItemBadge(TabItem item) {
		// Counts devices whose status is in the tab's array. The badge is zero-padded to three
		// digits, so 7 becomes "007", while 1234 stays "1234".
		int res = MyNetManager.getInstance().getDeviceByStatus((MyNetDeviceStatus[]) item.getData(DATA_APPLICABLESTATUS))
				.size();
		if (res > 0) {
			item.setData("org.eclipse.rap.rwt.badge", String.format("%03d", res));
		} else {
			item.setData("org.eclipse.rap.rwt.badge", "000");
		}
		return res;
	}

	@Override
	public void dispose() {
		// Detaching from the list and from the current devices stops later notifications from
		// refreshing this view's tree once it is disposed.
		MyNetManager.getInstance().getModelList().eAdapters().remove(listAdapter);
		for (EObject device : MyNetManager.getInstance().getModelList().getObjects()) {
			device.eAdapters().remove(listAdapter);
		}
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		getViewSite().getActionBars().getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		getViewSite().getActionBars().getMenuManager();
	}

	@Override
	public void setFocus() {
	}
}
