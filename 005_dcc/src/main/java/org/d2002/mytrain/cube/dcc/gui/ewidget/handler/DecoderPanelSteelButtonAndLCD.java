package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.swt.widget.steelseries4rap.MultiLCDButtonManager;
import org.d2002.swt.widget.steelseries4rap.SteelLCD;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Abstract composant for decoder panels based on buttons switches
 *
 * @param <T>        the bound model object
 */
public abstract class DecoderPanelSteelButtonAndLCD<T extends EObject> extends EObjectBindedComposite<T> 
{
	/**
	 * Left column holding the buttons created by lcdButtons.
	 */
	private Composite cmpButton;
	private SteelLCD steelLCD;
	/**
	 * Right-hand area inside the LCD where subclasses add their own controls.
	 */
	protected Composite cmpChildren;
	private Composite cmpLabels;

	protected MultiLCDButtonManager lcdButtons;

	/**
	 * Create the composite with 4 buttons, 128 pixels wide, no border,
	 * font size 12
	 * @param parent the parent composite
	 * @param style the style
	 */	
	public DecoderPanelSteelButtonAndLCD(Composite parent, int style) 
	{
		super(parent, style);
		
	    // Must come before lcdButtons.createControls, which needs cmpButton and cmpLabels to
	    // exist.
	    createContents();

	    lcdButtons = new MultiLCDButtonManager(4, 128, 0.0, SWT.CENTER, SWT.CENTER, 12);	    
	    lcdButtons.createControls(cmpButton, cmpLabels);
	}

	/**
	 * Create the composite with the given button count, width, border,
	 * alignments and font size
	 * @param parent the parent composite
	 * @param style the style
	 */
	public DecoderPanelSteelButtonAndLCD(Composite parent, int style, int count, int width, double border, int align, int valign, int fontSize) 
	{
		super(parent, style);
		
	    createContents();

	    lcdButtons = new MultiLCDButtonManager(count, width, border, align, valign, fontSize);	    
	    lcdButtons.createControls(cmpButton, cmpLabels);
	}

	@Override
	protected void checkSubclass() 
	{
		// Disable the check that prevents subclassing of SWT components
	}

	private void createContents() 
	{
		// Layout: buttons on the left, LCD on the right; inside the LCD, the button labels on the
		// left and cmpChildren on the right.
		GridLayout gridLayout = new GridLayout(2, false);
		// Zero margins keep the button column and the LCD flush with the panel edges.
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		setLayout(gridLayout);
		cmpButton = new Composite(this, SWT.NONE);
		cmpButton.setLayout(new GridLayout(1, false));
		cmpButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		steelLCD = new SteelLCD(this, SWT.NONE);
		steelLCD.setLayout(new GridLayout(2, false));
		steelLCD.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		cmpLabels = new Composite(steelLCD, SWT.NONE);
		cmpLabels.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		GridLayout gl_cmpLabels = new GridLayout(1, false);
		gl_cmpLabels.marginHeight = 0;
		gl_cmpLabels.marginWidth = 0;
		cmpLabels.setLayout(gl_cmpLabels);
		cmpChildren = new Composite(steelLCD, SWT.NONE);
		GridLayout gl_cmpChildren = new GridLayout(1, false);
		gl_cmpChildren.marginWidth = 0;
		gl_cmpChildren.marginHeight = 0;
		cmpChildren.setLayout(gl_cmpChildren);
		cmpChildren.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,	1));
	}
	
	/**
	 * Walks up the parent chain and returns the nearest enclosing DecoderHandlerSteel, or null
	 * when the panel is not placed under one.
	 */
	protected DecoderHandlerSteel getHandler()
	{
		Control control = getParent();
		while(control!=null)
		{
			if(control instanceof DecoderHandlerSteel)
				return (DecoderHandlerSteel) control;
			else
				control = control.getParent();
		}
		return null;
	}
}
