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

/**
 * Zoom knob that scales the client element of another widget, plus a button that switches the
 * client to full screen.
 */
public class DecoderHandlerSteelZoomComposite extends Composite 
{
	private CustomWidget widgetToZoom;
	private Knob knob;
	private Knob knob_1;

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

		this.knob = new Knob(this, SWT.NONE);
		GridData gd_knob = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_knob.heightHint = 128;
		gd_knob.widthHint = 140;
		this.knob.setLayoutData(gd_knob);
		this.knob.setImage(Knob.KNOB_SILVERINDOCATOR64);
		// The initial selection of 50 gives scale 1.0; selection 0 gives 0.5, and 150 gives 2.0.
		this.knob.setPositionCount(200);
		this.knob.setKnobRatio(1.75);
		this.knob.setSelection(50);
		this.knob.setKnobPosition(new Point(0, 14));
		this.knob.addText(0, -56, "ZOOM", SWTResourceManager.getColor(SWT.COLOR_WHITE), "Arial", 12, SWT.BOLD);
		this.knob.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				// Nothing to scale once the zoomed widget is disposed.
				if (!widgetToZoom.isDisposed()) 
				{
					// Scale the client-side element of the zoomed widget
					double ratio = (knob.getSelection() + 50) / 100.;
					JavaScriptExecutor jse = RWT.getClient().getService(JavaScriptExecutor.class);
					// Both the standard and the webkit-prefixed transform are set, for browsers
					// that only honour the prefixed property.
					jse.execute("rap.getObject(\"" + widgetToZoom.getRemoteId() + "\").raproot.parentNode.style.transform=\"scale(" + ratio + ")\";");
					jse.execute("rap.getObject(\"" + widgetToZoom.getRemoteId() + "\").raproot.parentNode.style.webkitTransform = \"scale(" + ratio + ")\";");
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
		
		this.knob_1 = new Knob(this, SWT.NONE);
		GridData gd_knob_1 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gd_knob_1.heightHint = 96;
		gd_knob_1.widthHint = 140;
		this.knob_1.setLayoutData(gd_knob_1);
		this.knob_1.setImage(Knob.KNOB_ROUNDBUTTON96_BLUE);
		// Two positions in press mode make this knob act as a push button.
		knob_1.setGestureMode(Knob.GestureMode.PRESS);
		knob_1.setPositionCount(2);
		knob_1.setKnobRatio(1.2);
		knob_1.addText(0, -4, "PLEIN", SWTResourceManager.getColor(SWT.COLOR_WHITE), "Arial", 8, SWT.BOLD);
		knob_1.addText(0, 4, "ECRAN", SWTResourceManager.getColor(SWT.COLOR_WHITE), "Arial", 8, SWT.BOLD);
		// Full screen is triggered on mouse down, not through selection.
		knob_1.addListener(SWT.MouseDown, SWTHelper.buildFullScreenClientListener());

	}
}
