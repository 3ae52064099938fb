/*
 * Builds a brushed-steel panel for one decoder cab-view contributor. The panel holds four fixed
 * knobs bound to the contributor's display-info, display-doc, seat-height and activated features,
 * an LCD info label below them, and a rebuildable set of per-stimulus widgets. The constructor
 * creates the fixed widgets, then the binders, then runs updateGUI. A change of the modification
 * date rebuilds the stimulus widgets. A change of the short info text is written to the LCD.
 * Renderer rows call updateStimulusDescription back to show the clicked stimulus on the same LCD.
 */
package org.d2002.mytrain.cube.cabview.gui.widget;

import java.util.Date;
import java.util.List;

import org.d2002.mytrain.core.emf.ewidget.EKnobBoolean;
import org.d2002.mytrain.core.emf.ewidget.binder.BinderMonoFeature;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.cube.cabview.CabviewHelper;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewStimulus;
import org.d2002.mytrain.cube.cabview.model.Cabview.DecoderCabviewContributor;
import org.d2002.swt.widget.knobman.Knob;
import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * STEELSERIES cabview renderer ..
 *
 */
public class SteelFlatCabviewGraphicalController extends EObjectBindedComposite<DecoderCabviewContributor> {

	public static final Image KNOB_START64 = ResourceManager.getPluginImage("org.d2002.mytrain.cube.cabview", "/icons/knob/start64.png");

	private static final int COLUMN=2;
	
	/**
	 * Holds only the widgets that updateGUI creates, never the fixed knobs or the LCD, so a
	 * rebuild can dispose exactly the previous stimulus widgets and no others.
	 */
	private java.util.List<org.eclipse.swt.widgets.Control> listCSR = new java.util.ArrayList<>();
	
	private org.d2002.swt.widget.steelseries4rap.SteelPlate steelPlate;
	private org.d2002.mytrain.core.emf.ewidget.EKnobInteger seatHeightKnob;
	private EKnobBoolean infoKnob;
	private EKnobBoolean docKnob;
	private org.d2002.swt.widget.knobman.Knob cabKnob;
	private org.d2002.swt.widget.steelseries4rap.SteelLCD steelLCD;
	private org.d2002.swt.widget.steelseries4rap.SteelLCDLabel infoLabel;

	@SuppressWarnings("restriction")
	public SteelFlatCabviewGraphicalController(Composite parent, int style) {
		super(parent, style);
		// Contents must exist before the binders, since both binder callbacks and updateGUI write
		// into steelPlate and infoLabel; if no contributor is bound yet, updateGUI builds nothing.
		this.createContents();
		this.createBinders();
		this.updateGUI();
	}
	
	/**
	 * Create contents.
	 * 
	 */
	@SuppressWarnings("restriction")
	private void createContents() {
		this.setLayout(new GridLayout(1, false));
		ResourceManager.getPluginImage("org.d2002.util", "/resources/knob/knob64.png");

		steelPlate = new org.d2002.swt.widget.steelseries4rap.SteelPlate(this,
				SWT.NONE);
		steelPlate
				.setBackgroundColor(EnumSteelBackgroundColor.BRUSHED_STAINLESS);
		// Four columns, so the four 64-pixel knobs fill the first row and later stimulus
		// controllers wrap four to a row.
		steelPlate.setLayout(new GridLayout(COLUMN+2, false));
		steelPlate.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.layout.GridData.FILL,
				org.eclipse.swt.layout.GridData.FILL, true, true, 1, 1));

		// Each E-knob is created against a model feature literal, which ties its position to that
		// feature of the bound contributor.
		infoKnob = new EKnobBoolean(steelPlate, SWT.NONE, CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__DISPLAY_INFO);
		GridData gd_infoKnob = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_infoKnob.widthHint = 64;
		gd_infoKnob.heightHint = 64;
		infoKnob.setLayoutData(gd_infoKnob);
		infoKnob.addText(0, -28, "SCADA",
				SWTResourceManager.getColor(SWT.COLOR_BLACK),
				"Arial", 9, SWT.BOLD);

		docKnob = new EKnobBoolean(steelPlate, SWT.NONE, CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__DISPLAY_DOC);
		GridData gd_docKnob = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_docKnob.widthHint = 64;
		gd_docKnob.heightHint = 64;
		docKnob.setLayoutData(gd_docKnob);
		docKnob.addText(0, -28, "AIDE",
				SWTResourceManager.getColor(SWT.COLOR_BLACK),
				"Arial", 9, SWT.BOLD);

		seatHeightKnob = new org.d2002.mytrain.core.emf.ewidget.EKnobInteger(
				steelPlate, SWT.NONE, CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__SEAT_HEIGHT);
		GridData gd_seatHeightKnob = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_seatHeightKnob.widthHint = 64;
		gd_seatHeightKnob.heightHint = 64;
		seatHeightKnob.setLayoutData(gd_seatHeightKnob);
		seatHeightKnob.setImage(Knob.KNOB_SILVERINDOCATOR64);
		seatHeightKnob.setPositionCount(121);
		seatHeightKnob.setKnobPosition(new Point(0, 7));
		seatHeightKnob.addText(0, -28, "HAUT. SIEGE",
				SWTResourceManager.getColor(SWT.COLOR_BLACK),
				"Arial", 9, SWT.BOLD);
		
		// The engine button is a red round button in toggle mode, bound to the activated feature,
		// with a two-line caption inside it.
		cabKnob = new EKnobBoolean(steelPlate, SWT.NONE, CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__ACTIVATED);
		GridData gd_cabknob = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_cabknob.widthHint = 64;
		gd_cabknob.heightHint = 64;
		
		cabKnob.setImage(Knob.KNOB_ROUNDBUTTON96_RED);
		cabKnob.setGestureMode(Knob.GestureMode.TOGGLE);
		cabKnob.addText(0, -3, "ENGINE", SWT.COLOR_WHITE, "Arial", 8, SWT.BOLD);
		cabKnob.addText(0, 8, "START", SWT.COLOR_WHITE, "Arial", 7, SWT.BOLD | SWT.ITALIC);
		cabKnob.setKnobRatio(0.8);
		// On each toggle the caption is rebuilt: the texts are cleared and "ENGINE" is re-added,
		// followed by "START" when the selection is 0 and "STOP" for any other selection.
		cabKnob.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (cabKnob.getSelection() == 0) {
					cabKnob.clearContext();
					cabKnob.addText(0, -3, "ENGINE", SWT.COLOR_WHITE, "Arial", 8, SWT.BOLD);
					cabKnob.addText(0, 8, "START", SWT.COLOR_WHITE, "Arial", 7, SWT.BOLD | SWT.ITALIC);									
				} else {
					cabKnob.clearContext();
					cabKnob.addText(0, -3, "ENGINE", SWT.COLOR_WHITE, "Arial", 8, SWT.BOLD);
					cabKnob.addText(0, 8, "STOP", SWT.COLOR_WHITE, "Arial", 7, SWT.BOLD | SWT.ITALIC);					
					
				}				
			}
		});
		cabKnob.setLayoutData(gd_cabknob);
		
		steelLCD = new org.d2002.swt.widget.steelseries4rap.SteelLCD(
				steelPlate, SWT.NONE);
		steelLCD.setLayout(new GridLayout(1, false));
		// Spanning all COLUMN+2 cells puts the LCD on its own full-width row under the knobs.
		GridData gd_steelLCD = new GridData(SWT.FILL, SWT.BOTTOM,
				false, false, COLUMN+2, 1);
		gd_steelLCD.heightHint = 64;
		
		steelLCD.setLayoutData(gd_steelLCD);

		// The info label fills the LCD and receives the short info text and stimulus descriptions;
		// the descriptions include bold and line-break markup.
		infoLabel = new org.d2002.swt.widget.steelseries4rap.SteelLCDLabel(
				steelLCD, SWT.NONE);
		infoLabel.setLayoutData(new org.eclipse.swt.layout.GridData(
				org.eclipse.swt.layout.GridData.FILL,
				org.eclipse.swt.layout.GridData.FILL, true, true, 1, 1));
		infoLabel.setBorder(0);
		infoLabel.setAlign(SWT.LEFT);
		infoLabel.setVerticalAlign(SWT.TOP);
		infoLabel.setFont(SWTResourceManager.getFont("Arial", 10, SWT.NORMAL));
		
		System.out.println("CREATED");
	}

	private void createBinders() {
		
		@SuppressWarnings({ "unused", "serial" })
		BinderMonoFeature<DecoderCabviewContributor, Date> modificationDateBinder = new BinderMonoFeature<DecoderCabviewContributor, Date>(this.getBinder(), CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__MODIFICATION_DATE) {
			@Override
			protected void notifyValueChangedGUI(Date value) {
				updateGUI();
			}
		};
		@SuppressWarnings({ "unused", "serial" })
		BinderMonoFeature<DecoderCabviewContributor, String> infoShortBinder = new BinderMonoFeature<DecoderCabviewContributor, String>(this.getBinder(), CabviewPackage.Literals.CABVIEW_STIMULI_OWNER__INFO_SHORT) {
			@Override
			protected void notifyValueChangedGUI(String value) {
				infoLabel.setText(value);
			}
		};
	}
	
	/**
	 * Disposes and forgets the previous dynamic widgets first, so repeated calls never pile up
	 * duplicates; new widgets are appended after the fixed knobs and the LCD in the plate's grid
	 * order.
	 */
	private void updateGUI() {
		for (org.eclipse.swt.widgets.Control csr : this.listCSR) {
			csr.dispose();
		}
		this.listCSR.clear();
		// Both the contributor and its cabview must be present, but the stimuli are read from the
		// contributor itself; otherwise the plate stays emptied.
		if (this.getBinder().getEValue() != null && this.getBinder().getEValue().getCabview()!= null) {
			List<CabviewStimulus> list = this.getBinder().getEValue().getStimuli();
			for (CabviewStimulus stimulus : list) {
				if ( stimulus.isUsed() && stimulus.isMouseControl()) {
					// A knob controller is added only for stimuli that are both used and
					// mouse-controlled; it takes one grid cell, so these knobs flow four per row.
					SteelStimulusGraphicalController stimulusController = new SteelStimulusGraphicalController(steelPlate, SWT.NONE, stimulus);
					this.listCSR.add(stimulusController);
				}				
			}
			// One name and value row per used stimulus, each on a row of the plate
			for (CabviewStimulus stimulus : list) {
				if (stimulus.isUsed()) {
					SteelStimulusGraphicalRenderer renderer = new SteelStimulusGraphicalRenderer(steelPlate, SWT.NONE, stimulus, this);
					renderer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, COLUMN + 2, 1));
					this.listCSR.add(renderer);
				}
			}
			// A deep layout is needed so the plate sizes the freshly added children.
			this.layout(true,true);
		}
	}
	/**
	 * Shows the stimulus' label and description on the LCD.
	 */
	public void updateStimulusDescription(CabviewStimulus stimulus) {
		// Shows the translated stimulus type in bold, a line break, then the description passed
		// through Misc.Nz with an empty fallback.
		infoLabel.setText("<b>" + CabviewHelper.translate(stimulus.getType()) + "</b><br/>" + org.d2002.util.misc.Misc.Nz(stimulus.getDescription(), ""));
	}
}
