/*
 * Shows one cab-view stimulus as a single knob and keeps the knob and the stimulus value in step
 * in both directions. A model listener styles the knob from the stimulus when the model changes. A
 * value binder turns each new value into a knob position. The knob's selection listener turns
 * positions back into values. The model is set only after both binders exist, so they are in place
 * when the stimulus arrives.
 */
package org.d2002.mytrain.cube.cabview.gui.widget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderMonoFeature;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinder;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinderAdpater;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.cube.cabview.CabviewHelper;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimulus;
import org.d2002.swt.widget.knobman.Knob;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Control of one stimulus (knob, boolean, ...)
 *
 */
public class SteelStimulusGraphicalController extends EObjectBindedComposite<CabviewStimulus> {

	/**
	 * Binder on the stimulus value; the knob's selection listener writes through it.
	 */
	private BinderMonoFeature<CabviewStimulus, Double> binder;

	private Knob knob;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 * @param stimulus
	 */
	public SteelStimulusGraphicalController(Composite parent, int style, CabviewStimulus stimulus) {
		super(parent, style);
		this.createContents();
		this.createBinders();
		this.getBinder().setModel(stimulus);
	}

	private void createContents() {
		// Two columns with zero margins keep the 64-pixel knob tight within the parent plate's
		// cell.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		this.setLayout(gridLayout);
		
		knob = new Knob(this, SWT.NONE);
		GridData gd_knob = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_knob.widthHint = 64;
		gd_knob.heightHint = 64;
		knob.setLayoutData(gd_knob);
	}

	private void createBinders() {
		this.getBinder().addListener(new IBinderAdpater<CabviewStimulus>() {
			@Override
			public void notifyValueChanged(IBinder<CabviewStimulus> binder,
					CabviewStimulus oldValue, CabviewStimulus newValue) {
				updateGUI();
			}
		});

		// Binder on stimulus value
		binder = new BinderMonoFeature<CabviewStimulus, Double>(this.getBinder(), CabviewPackage.Literals.CABVIEW_STIMULUS__VALUE) {
			@Override
			protected void notifyValueChangedGUI(Double value) {
				CabviewStimulus stimulus = getBinder().getEValue();				
				if (knob!= null && !knob.isDisposed() && stimulus !=null) {
					double max = stimulus.getMax();
					double min = stimulus.getMin();
					// Maps the value range linearly onto positions 0 to positionCount-1; for
					// example min 0, max 100, 11 positions and value 35 give 35*10/100 = 3.5,
					// which rounds to position 4.
					int selection = (int)Math.round( ((value - min) * (stimulus.getPositionCount()-1))/(max-min));
					knob.setSelection(selection);
				}
			}
		};

	}

	private void updateGUI() {
		CabviewStimulus stimulus = this.getBinder().getEValue();
		if (stimulus == null) {
			return;
		}
		if (knob == null)
			return;
		
		// Up to two positions is drawn as a switch, up to twenty as a black stepped knob, and more
		// than twenty as a white knob; every style gets the translated type as its caption above.
		if (stimulus.getPositionCount() <= 2) {
			knob.configureAsSwitch(false,false);
			knob.setKnobPosition(new Point(0, 5));
			knob.addText(0, -28, CabviewHelper.translate(stimulus.getType()),
					SWTResourceManager.getColor(SWT.COLOR_BLACK),
					"Arial", 9, SWT.BOLD);
		}
		else if (stimulus.getPositionCount() <=20) {
			knob.setImage(Knob.KNOB_BLACK64);
			knob.setPositionCount(stimulus.getPositionCount());
			knob.setKnobPosition(new Point(0, 0));
			knob.setGestureMode(Knob.GestureMode.INTEGRATION);
			knob.addText(0, -28, CabviewHelper.translate(stimulus.getType()),
					SWTResourceManager.getColor(SWT.COLOR_BLACK),
					"Arial", 9, SWT.BOLD);
		}
		else {
			knob.setImage(Knob.KNOB_WHITE64);
			knob.setPositionCount(stimulus.getPositionCount());
			knob.setKnobPosition(new Point(0, 5));
			knob.setGestureMode(Knob.GestureMode.INTEGRATION);
			knob.addText(0, -28, CabviewHelper.translate(stimulus.getType()),
					SWTResourceManager.getColor(SWT.COLOR_BLACK),
					"Arial", 9, SWT.BOLD);
		}
		// Inverse of the value binder's mapping: with min 0, max 100 and 11 positions, selection 4
		// gives 0 + 4*100/10 = 40.
		knob.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				double max = stimulus.getMax();
				double min = stimulus.getMin();
				double value = min + ( knob.getSelection() * (max-min)) /  (stimulus.getPositionCount()-1);
				binder.setEValue(value,false);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {				
			}

		});
		
	}
}
