/*
 * Builds a scrollable form for editing a Decoder's NMRA settings: five integer text editors
 * (acceleration, deceleration and three speed points) and four check boxes, each created with the
 * Cube_dcc model feature it edits. Every row is a label in the first column of a two-column grid,
 * followed by its editor in the second. All rows sit on one inner composite that a
 * ScrolledComposite shows. The whole tree is built once from the constructor, and the scroll
 * minimum size is computed only after the last row exists, so new rows must be added before that
 * final step.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import java.util.HashMap;
import java.util.Map;

import org.d2002.mytrain.core.emf.ewidget.EButtonBoolean;
import org.d2002.mytrain.core.emf.ewidget.ETextInteger;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.onoff.OnOffButton;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EDecoderNmraVariables extends EObjectBindedComposite<Decoder>
{
    /**
     * Gives every child the forms look; it is created from Display.getCurrent(), so construction
     * must happen on the UI thread, where that call returns a display.
     */
    private FormToolkit toolkit;
    private ScrolledComposite scrolledComposite;
    /**
     * Inner grid composite holding all label/editor rows; it is the scrolled composite's content.
     */
    private Composite composite;
    private Map<Integer, OnOffButton> map = new HashMap<>();
    private Label lblAcceleration;
    private Text txtAcceleration;
    private Label lblDeceleration;
    private Text txtDeceleration;
    private Label lblVStart;
    private Text txtVStart;
    private Label lblVMid;
    private Text txtVMid;
    private Label lblVHigh;
    private Text txtVHigh;
    private Button chkDCEnable;
    private Label lblDCEnable;
    private Button chkSTEnable;
    private Label lblSTEnable;
    private Button chkBDEnable;
    private Label lblBDEnable;
    private Button chkIDEnable;
    private Label lblIDEnable;
    
	/**
     * Create the composite.
     * @param parent
     * @param style
     */
    public EDecoderNmraVariables(Composite parent, int style)
	{
		super(parent, style);
		
		// Children are built only after super() has set up the bound composite, because each one
		// is parented to this instance.
		createContents();
	}

  @Override
    protected void checkSubclass()
    {
        // Disable the check that prevents subclassing of SWT components
    }    
	
    private void createContents()
    {
        toolkit = new FormToolkit(Display.getCurrent());
        
        // FillLayout makes the single ScrolledComposite child take the whole area of this
        // composite.
        setLayout(new FillLayout(SWT.HORIZONTAL));
        
        scrolledComposite = new ScrolledComposite(this, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        // With both expand flags on, the content is stretched to the viewport, and scroll bars
        // appear only once the viewport is smaller than the minimum size set at the end.
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);
        
        composite = new Composite(scrolledComposite, SWT.NONE);
        // Two columns of unequal width: each label must be created right before its editor,
        // otherwise labels and editors land in the wrong cells and every following row shifts.
        composite.setLayout(new GridLayout(2, false));
        toolkit.adapt(composite);
        
        lblAcceleration = new Label(composite, SWT.NONE);
        // Only this label grabs excess width; since it sits in column one, that whole column
        // absorbs extra space and the editor column stays at its preferred width.
        lblAcceleration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        toolkit.adapt(lblAcceleration, true, true);
        lblAcceleration.setText("Acceleration:");
        txtAcceleration = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__ACCELERATION);
        GridData gd_txtAcceleration = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        // The 64-pixel hint sets the preferred width of the editor column; the other text fields
        // use FILL, so they stretch to that same column width.
        gd_txtAcceleration.widthHint = 64;
        txtAcceleration.setLayoutData(gd_txtAcceleration);
        toolkit.adapt(txtAcceleration, true, true);
        
        lblDeceleration = new Label(composite, SWT.NONE);
        lblDeceleration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(lblDeceleration, true, true);
        lblDeceleration.setText("Deceleration:");
        txtDeceleration = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__DECELERATION);
        txtDeceleration.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(txtDeceleration, true, true);

        scrolledComposite.setContent(composite);
        
        lblVStart = new Label(composite, SWT.NONE);
        lblVStart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(lblVStart, true, true);
        lblVStart.setText("Vitesse de d\u00e9marage:");
        txtVStart = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__VSTART);
        txtVStart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(txtVStart, true, true);

        scrolledComposite.setContent(composite);
        
        lblVMid = new Label(composite, SWT.NONE);
        lblVMid.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(lblVMid, true, true);
        lblVMid.setText("Vitesse interm\u00E9diaire:");
        txtVMid = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__VMID);
        txtVMid.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(txtVMid, true, true);

        scrolledComposite.setContent(composite);
        
        lblVHigh = new Label(composite, SWT.NONE);
        lblVHigh.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(lblVHigh, true, true);
        lblVHigh.setText("Vitesse maximale:");
        txtVHigh = new ETextInteger(composite, SWT.BORDER, Cube_dccPackage.Literals.DECODER__VHIGH);
        txtVHigh.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        toolkit.adapt(txtVHigh, true, true);
        
        // The check-box labels get no layout data, so they use GridLayout defaults rather than
        // FILL.
        lblDCEnable = new Label(composite, SWT.NONE);
        toolkit.adapt(lblDCEnable, true, true);
        lblDCEnable.setText("Autoriser le mode analogique:");
        // Check boxes are centered horizontally in the editor column instead of filling it like
        // the text fields.
        chkDCEnable = new EButtonBoolean(composite, SWT.CHECK | SWT.CENTER, Cube_dccPackage.Literals.DECODER__DC_ENABLED);
        chkDCEnable.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
        toolkit.adapt(chkDCEnable, true, true);

        scrolledComposite.setContent(composite);
        
        lblSTEnable = new Label(composite, SWT.NONE);
        toolkit.adapt(lblSTEnable, true, true);
        lblSTEnable.setText("Activer la table des vitesses:");
        chkSTEnable = new EButtonBoolean(composite, SWT.CHECK | SWT.CENTER, Cube_dccPackage.Literals.DECODER__SPEED_TABLE_ENABLED);
        chkSTEnable.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
        toolkit.adapt(chkSTEnable, true, true);

        scrolledComposite.setContent(composite);

        lblBDEnable = new Label(composite, SWT.NONE);
        toolkit.adapt(lblBDEnable, true, true);
        lblBDEnable.setText("Activer le RailCom:");
        chkBDEnable = new EButtonBoolean(composite, SWT.CHECK | SWT.CENTER, Cube_dccPackage.Literals.DECODER__BIDIR_ENABLED);
        chkBDEnable.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
        toolkit.adapt(chkBDEnable, true, true);

        scrolledComposite.setContent(composite);
        
        lblIDEnable = new Label(composite, SWT.NONE);
        toolkit.adapt(lblIDEnable, true, true);
        lblIDEnable.setText("Inverser la sens de marche:");
        chkIDEnable = new EButtonBoolean(composite, SWT.CHECK | SWT.CENTER, Cube_dccPackage.Literals.DECODER__INVERTED_DIRECTION);
        chkIDEnable.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, false, 1, 1));
        toolkit.adapt(chkIDEnable, true, true);

        scrolledComposite.setContent(composite);
        // The minimum size is measured from the finished grid; computing it earlier would leave
        // later rows outside the scrollable area.
        scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
}
