/*
 * Renders one stimulus as a two-cell LCD row: its translated name, then its value. The value is a
 * strip of boxes with the current position filled when there are at most twenty positions,
 * otherwise the number as text. A value binder redraws the row on each change. Clicking the name
 * sends the stimulus to the owning panel's LCD and flips the stimulus's display-border flag.
 */
package org.d2002.mytrain.cube.cabview.gui.widget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderMonoFeature;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.cube.cabview.CabviewHelper;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimulus;
import org.d2002.swt.widget.steelseries4rap.SteelLCDLabel;
import org.d2002.swt.widget.steelseries4rap.SteelLCDText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Renderer of one stimulus (name and value)
 *
 */
public class SteelStimulusGraphicalRenderer extends EObjectBindedComposite<CabviewStimulus> {

	private static final int COLUMN=2;

	private SteelLCDLabel lcdLabelName;
	private SteelLCDText lcdTextInfo;
	private SteelLCDLabel lcdLabelInfo;
	private BinderMonoFeature<CabviewStimulus, Double> binder;
	/**
	 * Owning panel; may be null, in which case clicks only toggle the border flag.
	 */
	private SteelFlatCabviewGraphicalController scgc;
	
	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 * @param stimulus
	 * @param scgc
	 */
	public SteelStimulusGraphicalRenderer(Composite parent, int style, CabviewStimulus stimulus, SteelFlatCabviewGraphicalController scgc) {
		super(parent, style);

		// Assign model before creating content
		this.getBinder().setModel(stimulus);
		
		this.scgc = scgc;
		// createContents reads the stimulus position count to choose the value widget, which is
		// why the model has to be assigned first.
		this.createContents();
	}

	private void createContents() {
		GridLayout gridLayout = new GridLayout(COLUMN, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		this.setLayout(gridLayout);

		lcdLabelName = new SteelLCDLabel(this, SWT.NONE);
		GridData gd_lcdLabelName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_lcdLabelName.widthHint = 120;
		lcdLabelName.setLayoutData(gd_lcdLabelName);
		lcdLabelName.setFont(SWTResourceManager.getFont("Arial", 10, SWT.NORMAL));
		lcdLabelName.setBorder(0);
		lcdLabelName.setAlign(SWT.LEFT);
		lcdLabelName.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
			}
			
			@Override
			public void mouseDown(MouseEvent e) {
				// Show stimulus description on the controller
				if (scgc != null) {
					scgc.updateStimulusDescription(getStimulus());
				}
				// Toggle border display
				getStimulus().setDisplayBorder(! getStimulus().isDisplayBorder());
			}
			
			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}
		});
		

		// Exactly one of lcdTextInfo and lcdLabelInfo is created, chosen by the same
		// twenty-position threshold that updateGUI tests before using it.
		if (getStimulus().getPositionCount() <=20 ) {
			lcdTextInfo = new SteelLCDText(this, SWT.NONE);
			// The canvas script outlines one 7-pixel box every 10 pixels per position, then fills
			// an 8-pixel box at args[0]*10; with 5 positions and selection 3, boxes sit at x 2.5
			// to 42.5 and the filled one at x 32.
			String script = "for (i = 0; i <= "+(getStimulus().getPositionCount()-1)+"; i++) mainCtx.strokeRect(2.5+i*10,1.5,7,7);";
			script = script + "mainCtx.fillRect(2+args[0]*10,1,8,8);";
			lcdTextInfo.setScript(script, 0);			
			GridData gd_steelLCDText = new GridData(SWT.FILL, SWT.CENTER, true, false,1, 1);
			gd_steelLCDText.heightHint = 14;
			lcdTextInfo.setLayoutData(gd_steelLCDText);
		}
		else {
			lcdLabelInfo = new SteelLCDLabel(this, SWT.NONE);
			lcdLabelInfo.setText("    " +getStimulus().getValue());
			lcdLabelInfo.setAlign(SWT.LEFT);
			lcdLabelInfo.setBorder(0);
			lcdLabelInfo.setFont(SWTResourceManager.getFont("Arial", 10, SWT.NORMAL));
			GridData gd_steelLCDText = new GridData(SWT.FILL, SWT.CENTER, true, false,1, 1);
			gd_steelLCDText.heightHint = 14;
			lcdLabelInfo.setLayoutData(gd_steelLCDText);
		}

		// Binder on stimulus value
		binder = new BinderMonoFeature<CabviewStimulus, Double>(this.getBinder(), CabviewPackage.Literals.CABVIEW_STIMULUS__VALUE) {
			@Override
			protected void notifyValueChangedGUI(Double value) {
				// Skips the redraw when there is no stimulus or when the row has already been
				// disposed by a panel rebuild.
				if (getStimulus() == null) {
					return;
				}
				if (lcdLabelName.isDisposed()) {
					return;
				}
				
				updateGUI();
			}
		};
				
	}
	
	public CabviewStimulus getStimulus() {
		// The stimulus is read from the binder's model, not from a field, so it always matches
		// what the binder tracks.
		return this.getBinder().getModel();
	}
	
	private void updateGUI() {
		CabviewStimulus stimulus = this.getStimulus();
		if (stimulus == null) {
			return;
		}
		
		// Mouse-controlled stimuli, which also have a knob on the panel, get their name in bold.
		if (stimulus.isMouseControl()) {
			lcdLabelName.setText("<b>"+CabviewHelper.translate(stimulus.getType()) + "</b>");
		}
		else {
			lcdLabelName.setText(CabviewHelper.translate(stimulus.getType()));
		}
		
		if (stimulus.getPositionCount() <= 20) {
			double max = stimulus.getMax();
			double min = stimulus.getMin();
			// Same rounding as the knob controller, so the filled box matches the knob position;
			// for example min 0, max 10, 6 positions and value 7 give 7*5/10 = 3.5, which rounds
			// to box 4.
			double selection = (int)Math.round( ((stimulus.getValue() - min) * (stimulus.getPositionCount()-1))/(max-min));
			lcdTextInfo.setScriptArgs(selection);
		}
		else {
			lcdLabelInfo.setText(""+stimulus.getValue());			
		}
	}

}
