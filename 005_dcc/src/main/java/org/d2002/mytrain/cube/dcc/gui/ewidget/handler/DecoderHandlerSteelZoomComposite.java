/*
 * Provides two knob controls beside a zoomed CustomWidget in a RAP client: a zoom knob and a
 * push-style full-screen button. Turning the zoom knob converts its position into a scale factor.
 * It then runs JavaScript in the browser that applies a CSS scale to the parent element of the
 * widget's client-side root, found by its remote id; no server-side size is changed here.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.swt.customwidget.CustomWidget;
import org.d2002.swt.util.SWTHelper;
import org.d2002.swt.widget.knobman.Knob;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.JavaScriptExecutor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.SWTResourceManager;

public class DecoderHandlerSteelZoomComposite extends Composite 
{
	/**
	 * Widget whose client element gets scaled; it may be disposed before this composite, which the
	 * listener checks.
	 */
	private CustomWidget widgetToZoom;
	private Knob zoomKnob;
	private Knob fullScreenKnob;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 * @param widgetToZoom
	 */
	public DecoderHandlerSteelZoomComposite(Composite parent, int style, CustomWidget widgetToZoom) 
	{
		super(parent, style);

		this.widgetToZoom = widgetToZoom;
		
		createContents();

	}

	private void createContents() 
	{
		setLayout(new GridLayout(2, false));

		this.zoomKnob = new Knob(this, SWT.NONE);
		GridData gd_zoomKnob = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_zoomKnob.heightHint = 128;
		gd_zoomKnob.widthHint = 140;
		this.zoomKnob.setLayoutData(gd_zoomKnob);
		this.zoomKnob.setImage(Knob.KNOB_SILVERINDOCATOR64);
		this.zoomKnob.setPositionCount(200);
		this.zoomKnob.setKnobRatio(1.75);
		// Starting at 50 makes the initial ratio 1.0, that is, no zoom.
		this.zoomKnob.setSelection(50);
		this.zoomKnob.setKnobPosition(new Point(0, 14));
		this.zoomKnob.addText(0, -56, "ZOOM", SWTResourceManager.getColor(SWT.COLOR_WHITE), "Arial", 12, SWT.BOLD);
		this.zoomKnob.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				if (!widgetToZoom.isDisposed()) 
				{
					// Scale the client-side element of the zoomed widget
					double ratio = (zoomKnob.getSelection() + 50) / 100.;
					JavaScriptExecutor jse = RWT.getClient().getService(JavaScriptExecutor.class);
					jse.execute("rap.getObject(\"" + widgetToZoom.getRemoteId() + "\").raproot.parentNode.style.transform=\"scale(" + ratio + ")\";");
					// The same scale is also written to the prefixed webkitTransform property, for
					// browsers that only honour that name.
					jse.execute("rap.getObject(\"" + widgetToZoom.getRemoteId() + "\").raproot.parentNode.style.webkitTransform = \"scale(" + ratio + ")\";");
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
		
		this.fullScreenKnob = new Knob(this, SWT.NONE);
		GridData gd_fullScreenKnob = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_fullScreenKnob.heightHint = 96;
		gd_fullScreenKnob.widthHint = 140;
		this.fullScreenKnob.setLayoutData(gd_fullScreenKnob);
		this.fullScreenKnob.setImage(Knob.KNOB_ROUNDBUTTON96_BLUE);
		fullScreenKnob.setGestureMode(Knob.GestureMode.PRESS);
		// Two positions with the PRESS gesture make this knob act as a push button; the mouse-down
		// listener, not a selection listener, does the work.
		fullScreenKnob.setPositionCount(2);
		fullScreenKnob.setKnobRatio(1.2);
		fullScreenKnob.addText(0, -4, "PLEIN", SWTResourceManager.getColor(SWT.COLOR_WHITE), "Arial", 8, SWT.BOLD);
		fullScreenKnob.addText(0, 4, "ECRAN", SWTResourceManager.getColor(SWT.COLOR_WHITE), "Arial", 8, SWT.BOLD);
		fullScreenKnob.addListener(SWT.MouseDown, SWTHelper.buildFullScreenClientListener());

	}
}
