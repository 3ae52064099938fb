/*
 * Checks the EMF binding widgets inside a RAP test context. Text, combo and browser controls in
 * bound composites follow their model both ways, and a feature path follows a changed intermediate
 * object. A new feature chain keeps its model, and a binder takes its value type from its
 * anonymous subclass. Each test gets a fresh display and open shell from setUp. The test-only
 * EClass Holder, with an integer attribute and a device reference, supplies both kinds of feature.
 */
package org.d2002.mytrain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.d2002.mytrain.core.emf.ewidget.EBrowserString;
import org.d2002.mytrain.core.emf.ewidget.ECombo;
import org.d2002.mytrain.core.emf.ewidget.ETextInteger;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.emf.ewidget.binder.BinderGUI;
import org.d2002.mytrain.core.emf.ewidget.binder.BinderMonoFeature;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.MyNetDeviceImpl;
import org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class EWidgetTest {

	@Rule
	public TestContext context = new TestContext();

	/** A test class: an integer and a reference to a MyNET device. */
	private static final EClass HOLDER = EcoreFactory.eINSTANCE.createEClass();
	/**
	 * The count attribute and device reference are attached to HOLDER through the package helpers.
	 */
	private static final EAttribute HOLDER__COUNT = MyTrainPackageImpl.attribute(HOLDER, "count", EcorePackage.Literals.EINTEGER_OBJECT);
	private static final EReference HOLDER__DEVICE = MyTrainPackageImpl.reference(HOLDER, "device", MyTrainPackage.Literals.MY_NET_DEVICE, false, 1);
	static {
		HOLDER.setName("Holder");
		// Holder gets a name and its own package with the ns URI "test" before EcoreUtil.create
		// makes instances.
		EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
		ePackage.setNsURI("test");
		ePackage.getEClassifiers().add(HOLDER);
	}

	private Shell shell;

	@Before
	public void setUp() {
		shell = new Shell(new Display());
		shell.open();
	}

	private static MyNetDevice device(String name, MyNetDeviceStatus status) {
		MyNetDevice device = new MyNetDeviceImpl();
		device.setName(name);
		device.setDeviceStatus(status);
		return device;
	}

	@Test
	public void controlsInABindedCompositeFollowItsModelBothWays() {
		EObjectBindedComposite<EObject> composite = new EObjectBindedComposite<>(shell, SWT.NONE);
		ETextInteger count = new ETextInteger(composite, SWT.BORDER, HOLDER__COUNT);
		// The nested composite has its own binder, so its controls follow the device while count
		// follows the holder.
		EObjectBindedComposite<MyNetDevice> deviceComposite = new EObjectBindedComposite<>(composite, SWT.NONE);
		ETextString name = new ETextString(deviceComposite, SWT.BORDER, MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME);
		ECombo status = new ECombo(deviceComposite, SWT.NONE, MyTrainPackage.Literals.MY_NET_DEVICE__DEVICE_STATUS, ModelManager.getInstance().getLabelProvider());

		EObject holder = EcoreUtil.create(HOLDER);
		holder.eSet(HOLDER__COUNT, 3);
		composite.getBinder().setModel(holder);
		MyNetDevice device = device("pupitre", MyNetDeviceStatus.PAIRED);
		// Both models are set before the first checks, so they test the initial push from model to
		// control.
		deviceComposite.getBinder().setModel(device);

		// model → control
		assertEquals("3", count.getText());
		assertEquals("pupitre", name.getText());
		assertEquals("PAIRED", status.getText());
		holder.eSet(HOLDER__COUNT, 12);
		// Changes made directly on the models must show without any further call.
		device.setDeviceStatus(MyNetDeviceStatus.BLACK_LIST);
		assertEquals("12", count.getText());
		assertEquals("BLACK_LIST", status.getText());

		// control → model
		count.setText("42");
		name.setText("gare");
		// The Modify event is sent by hand after select, and the status is asserted only after
		// that event.
		status.select(status.indexOf("CONNECTED"));
		status.notifyListeners(SWT.Modify, new Event());
		assertEquals(42, holder.eGet(HOLDER__COUNT));
		assertEquals("gare", device.getName());
		assertEquals(MyNetDeviceStatus.CONNECTED, device.getDeviceStatus());

		// a text that is no number decorates and leaves the model
		count.setText("quatre");
		assertEquals(42, holder.eGet(HOLDER__COUNT));
		assertTrue(count.getBinder().isDecorated());
		count.setText("4");
		assertFalse(count.getBinder().isDecorated());
		assertEquals(4, holder.eGet(HOLDER__COUNT));
	}

	@Test
	public void featurePathFollowsAChangedIntermediateObject() {
		EObjectBindedComposite<EObject> composite = new EObjectBindedComposite<>(shell, SWT.NONE);
		final StringBuilder shown = new StringBuilder();
		// The path runs holder.device, then name. shown records each value pushed to the GUI,
		// followed by ";".
		new BinderMonoFeature<EObject, String>(composite.getBinder(), HOLDER__DEVICE, MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME) {
			@Override
			protected void notifyValueChangedGUI(String value) {
				shown.append(value).append(";");
			}
		};
		EObject holder = EcoreUtil.create(HOLDER);
		MyNetDevice first = device("a", MyNetDeviceStatus.PAIRED);
		MyNetDevice second = device("b", MyNetDeviceStatus.PAIRED);
		holder.eSet(HOLDER__DEVICE, first);
		composite.getBinder().setModel(holder);
		holder.eSet(HOLDER__DEVICE, second);
		first.setName("a2");
		second.setName("b2");
		holder.eSet(HOLDER__DEVICE, null);
		// Trace: setModel with first gives "a", and switching to second gives "b". Renaming first
		// adds nothing because it is no longer followed, while renaming second gives "b2". A null
		// device gives "null".
		assertEquals("a;b;b2;null;", shown.toString());
	}

	@Test
	public void aNewBindingChainKeepsTheModel() {
		ETextString text = new ETextString(shell, SWT.BORDER, MyTrainPackage.Literals.IDENTIFIABLE_ITEM__NAME);
		MyNetDevice device = device("pupitre", MyNetDeviceStatus.PAIRED);
		device.setAddress("http://pupitre/");
		text.getBinder().setModel(device);
		// The features are replaced after the model is set. The model must stay, and the text must
		// switch from the name to the address.
		text.getBinder().setEStructuralFeatures(MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS);
		assertSame(device, text.getBinder().getModel());
		assertEquals("http://pupitre/", text.getText());
	}

	@Test
	public void browserLeavesANullAddressNull() {
		EObjectBindedComposite<MyNetDevice> composite = new EObjectBindedComposite<>(shell, SWT.NONE);
		EBrowserString browser = new EBrowserString(composite, SWT.NONE, MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS);
		MyNetDevice device = device("pupitre", MyNetDeviceStatus.PAIRED);
		device.setAddress("http://pupitre/");
		composite.getBinder().setModel(device);
		assertEquals("http://pupitre/", browser.getUrl());
		// After the address is set to null, the model must still hold null, with no text taken
		// back from the browser.
		device.setAddress(null);
		assertNull(device.getAddress());
	}

	@Test
	public void binderValueTypeComesFromTheAnonymousSubclass() {
		// The empty anonymous subclass fixes the type argument to String, which getTClass returns.
		// getEValue is null while no model is set.
		BinderGUI<String> binder = new BinderGUI<String>() {
			@Override
			protected void notifyValueChanged(String oldValue, String newValue) {
			}
		};
		assertSame(String.class, binder.getTClass());
		assertNull(binder.getEValue());
	}
}
