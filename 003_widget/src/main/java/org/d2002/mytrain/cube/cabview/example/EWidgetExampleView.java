package org.d2002.mytrain.cube.cabview.example;

import java.net.URL;
import java.util.Iterator;

import org.d2002.mytrain.core.emf.ewidget.AdapterFeature;
import org.d2002.mytrain.core.emf.ewidget.EActionButton;
import org.d2002.mytrain.core.emf.ewidget.EBrowserString;
import org.d2002.mytrain.core.emf.ewidget.EBrowserURL;
import org.d2002.mytrain.core.emf.ewidget.EButton;
import org.d2002.mytrain.core.emf.ewidget.ECombo0;
import org.d2002.mytrain.core.emf.ewidget.ECombo2;
import org.d2002.mytrain.core.emf.ewidget.EScaleDouble;
import org.d2002.mytrain.core.emf.ewidget.EScaleInteger;
import org.d2002.mytrain.core.emf.ewidget.ETextInteger;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.emf.ewidget.binder.BinderGUI;
import org.d2002.mytrain.core.emf.ewidget.binder.BinderMonoFeature;
import org.d2002.mytrain.core.emf.ewidget.binder.BinderMultiFeature;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.model.MyTrain.MyNetDevice;
import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.MyNetDeviceImpl;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimulus;
import org.d2002.mytrain.cube.cabview.model.Cabview.impl.CabviewStimulusImpl;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.impl.DecoderImpl;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

/**
 * Example of the EMF-bound widgets that no page uses: each is bound to a decoder or a cab-view
 * stimulus (the first one of the data folder, else a new one) or to a MyNET device of its own, and
 * set beside a text or label following the same feature, so a change made on either side shows on
 * the other.
 */
public class EWidgetExampleView extends ViewPart {

	public static final String ID = "org.d2002.mytrain.cube.cabview.example.EWidgetExampleView";

	private static <T> T first(Class<T> clazz, T otherwise) {
		Iterator<Notifier> contents = ModelManager.getInstance().getEditingDomain().getResourceSet().getAllContents();
		while (contents.hasNext()) {
			Notifier item = contents.next();
			if (clazz.isInstance(item)) {
				return clazz.cast(item);
			}
		}
		return otherwise;
	}

	private static <C extends Control> C row(Composite parent, String label, C control) {
		new Label(parent, SWT.NONE).setText(label);
		control.moveBelow(parent.getChildren()[parent.getChildren().length - 1]);
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return control;
	}

	/** A group of widgets bound to the model, given it once they are built. */
	private static <M extends EObject> EObjectBindedComposite<M> group(Composite parent, final M model) {
		final EObjectBindedComposite<M> group = new EObjectBindedComposite<M>(parent, SWT.BORDER);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		parent.getDisplay().asyncExec(() -> group.getBinder().setModel(model));
		return group;
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));
		Decoder decoder = first(Decoder.class, new DecoderImpl());
		CabviewStimulus stimulus = first(CabviewStimulus.class, new CabviewStimulusImpl());
		// a device of its own, so that typing an address changes no real one
		MyNetDevice device = new MyNetDeviceImpl();
		device.setDeviceStatus(MyNetDeviceStatus.PAIRING);

		// Decoder: a scale and a text on CV3, a button on the address, a read action
		final EObjectBindedComposite<Decoder> cmpDecoder = group(parent, decoder);
		final ECombo0 combo0 = row(cmpDecoder, "ECombo0 (décodeurs):", new ECombo0(cmpDecoder, SWT.NONE, ModelManager.getInstance().getLabelProvider()));
		combo0.setItemsFor(decoder, Cube_dccPackage.Literals.DECODER);
		combo0.addListener(SWT.Selection, e -> {
			if (combo0.getEMFSelection() != null) {
				cmpDecoder.getBinder().setModel(combo0.getEMFSelection());
			}
		});
		row(cmpDecoder, "EScaleInteger (CV3):", new EScaleInteger(cmpDecoder, SWT.NONE, Cube_dccPackage.Literals.DECODER__ACCELERATION)).setMaximum(255);
		row(cmpDecoder, "Accélération:", new ETextInteger(cmpDecoder, SWT.BORDER, Cube_dccPackage.Literals.DECODER__ACCELERATION));
		row(cmpDecoder, "EButton (adresse +1):", new EButton<Integer>(cmpDecoder, SWT.PUSH, Cube_dccPackage.Literals.DECODER__ADDRESS) {
			{
				addListener(SWT.Selection, e -> getBinder().setEValue(getValue() + 1, true));
			}

			@Override
			protected void notifyValueChangedGUI(Integer value) {
				setText("Adresse " + value);
			}
		});
		row(cmpDecoder, "EActionButton:", new EActionButton<Decoder>(cmpDecoder, SWT.NONE, DecoderController.ACTION_READCV));
		final Label lblChanged = row(cmpDecoder, "BinderMultiFeature:", new Label(cmpDecoder, SWT.NONE));
		new BinderMultiFeature<Decoder>((BinderGUI<?>) cmpDecoder.getBinder()) {
			@Override
			protected void notifyValueChangedGUI(EStructuralFeature feature) {
				lblChanged.setText(feature == null ? "" : "dernier changement: " + feature.getName());
			}
		};

		// Cab-view stimulus: a scale on the value, followed by an adapter of that feature
		EObjectBindedComposite<CabviewStimulus> cmpStimulus = group(parent, stimulus);
		row(cmpStimulus, "EScaleDouble (valeur):", new EScaleDouble(cmpStimulus, SWT.NONE, CabviewPackage.Literals.CABVIEW_STIMULUS__VALUE)).setMaximum(100);
		final Label lblValue = row(cmpStimulus, "AdapterFeature:", new Label(cmpStimulus, SWT.NONE));
		lblValue.setText(Double.toString(stimulus.getValue()));
		final AdapterFeature adapter = new AdapterFeature(CabviewPackage.Literals.CABVIEW_STIMULUS__VALUE, false) {
			@Override
			protected void notifyFeatureChanged(Notification notification) {
				lblValue.getDisplay().asyncExec(() -> {
					if (!lblValue.isDisposed()) {
						lblValue.setText(Double.toString(notification.getNewDoubleValue()));
					}
				});
			}
		};
		stimulus.eAdapters().add(adapter);
		lblValue.addListener(SWT.Dispose, e -> stimulus.eAdapters().remove(adapter));

		// MyNET device: its status, and its address shown as a page by both browsers
		EObjectBindedComposite<MyNetDevice> cmpDevice = group(parent, device);
		row(cmpDevice, "ECombo2 (état):", new ECombo2(cmpDevice, SWT.NONE, MyTrainPackage.Literals.MY_NET_DEVICE__DEVICE_STATUS, ModelManager.getInstance().getLabelProvider()));
		row(cmpDevice, "Adresse (URL):", new ETextString(cmpDevice, SWT.BORDER, MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS));
		row(cmpDevice, "EBrowserString:", new EBrowserString(cmpDevice, SWT.BORDER, MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS));
		final EBrowserURL browserURL = row(cmpDevice, "EBrowserURL:", new EBrowserURL(cmpDevice, SWT.BORDER));
		browserURL.getBinder().setEStructuralFeatures();
		// its model is its own URL, not the device of the group
		browserURL.getBinder().setModel(null);
		// BinderMonoFeature (a BinderLinked): the address becomes the browser's URL
		new BinderMonoFeature<MyNetDevice, String>((BinderGUI<?>) cmpDevice.getBinder(), MyTrainPackage.Literals.MY_NET_DEVICE__ADDRESS) {
			@Override
			protected void notifyValueChangedGUI(String address) {
				try {
					browserURL.getBinder().setModel(new URL(address.contains("://") ? address : "http://" + address));
				} catch (Exception e) {
					browserURL.getBinder().setModel(null);
				}
			}
		};
	}

	@Override
	public void setFocus() {
	}
}
