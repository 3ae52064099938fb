/*
 * Test panel for the steel decoder handler that shows the raw contents of each joystick event,
 * plus the display bounds, on an LCD label.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.swt.widget.steelseries4rap.SteelLCDLabel;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class DecoderPanelTest extends DecoderPanelSteelButtonAndLCD<EObject> implements IDecoderPanel
{
	private SteelLCDLabel stlcdlblPanelTest;

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 */
	public DecoderPanelTest(Composite parent, int style)
	{
		// Four 96-pixel buttons with a 1.55 border and font size 12, unlike the base default of
		// 128 pixels and no border.
		super(parent, style, 4, 96, 1.55, SWT.CENTER, SWT.CENTER, 12);
		
		// This private createContents is separate from the base class's own, which already ran
		// inside super() and created the cmpChildren used here.
		createContents();
	}
	
	private void createContents() 
	{
		
	    this.stlcdlblPanelTest = new SteelLCDLabel(cmpChildren, SWT.NONE);
	    this.stlcdlblPanelTest.setText("PANEL TEST");
	    this.stlcdlblPanelTest.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	    	
	}

	@Override
	public boolean notifyJoystickChange(SelectionEvent event) 
	{
		// Mouse shows UP or DN for SWT.MouseUp or SWT.MouseDown, and the raw detail number
		// otherwise; lines are joined with <br/> markup.
		this.stlcdlblPanelTest.setText(
				"X=" + event.x + "<br/>" +
				"Y=" + event.y + "<br/>" +
				"Mouse=" + (event.detail == SWT.MouseUp ? "UP" : (event.detail == SWT.MouseDown ? "DN" : event.detail)) + "<br/>" +
				"DATA=" + event.data + "<br/>" +
				"X=" + Display.getCurrent().getBounds().x + ", " +
				"Y=" + Display.getCurrent().getBounds().y + ", " +
				"W=" + Display.getCurrent().getBounds().width + ", " +
				"H=" +Display.getCurrent().getBounds().height);
				
		return true;
	}

	@Override
	public void notifyShow()
	{
		
	}

	@Override
	public void notifyHide()
	{
	
	}
}
