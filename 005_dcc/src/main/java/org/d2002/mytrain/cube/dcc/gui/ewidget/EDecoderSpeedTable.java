/*
 * Plots a decoder's speed table as a 29-point curve: point 0 is fixed at zero, and points 1 to 28
 * come from CVs 67 to 94, read through the binder's DecoderController and scaled from 0..255 to
 * 0..100. The curve is redrawn when a different Decoder is bound, and when the decoder's
 * last-modified-CV feature reports 0 or a CV in that range.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.mytrain.core.emf.ewidget.binder.BinderMonoFeature;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinder;
import org.d2002.mytrain.core.emf.ewidget.binder.IBinderAdpater;
import org.d2002.mytrain.core.emf.ewidget.widget.EObjectBindedComposite;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.highcharts.Chart;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EDecoderSpeedTable extends EObjectBindedComposite<Decoder>
{
    private FormToolkit toolkit;
	private TableColumn tblclmnNewColumn_1;
	private TableViewerColumn tableViewerColumn_2;
	private Chart chart;

    /**
     * Create the composite.
     * @param parent
     * @param style
     */
    public EDecoderSpeedTable(Composite parent, int style)
    {
        super(parent, style);
        
        createContents();
        
        // Binders are added after createContents because both listeners call updateTable, which
        // writes to the chart.
        addBinders();
    }
    
	private void addBinders() 
	{
		getBinder().addListener(new IBinderAdpater<Decoder>() 
		{
			@Override
			public void notifyValueChanged(IBinder<Decoder> binder, Decoder oldValue, Decoder newValue) 
			{
				EDecoderSpeedTable.this.updateTable();
			}
		});

		// CVs 67 to 94 hold the speed table; 0 means the whole decoder changed
		new BinderMonoFeature<Decoder, Integer>(getBinder(), Cube_dccPackage.Literals.DECODER__LAST_MODIFIED_CV) 
		{
			@Override
			protected void notifyValueChangedGUI(Integer newValue) 
			{
				// Example: a change to CV 70 redraws the curve, while a change to CV 29 does not.
				if (newValue == 0 || (newValue>= 67 && newValue<= 94))
					EDecoderSpeedTable.this.updateTable();
			}
		};
	}

    private void createContents()
    {
    	toolkit = new FormToolkit(Display.getCurrent());
        setLayout(new FillLayout(SWT.HORIZONTAL));
		
		chart = new Chart(this, SWT.NONE, getClass(), "EDecoderSpeedTable.chart.js");
		toolkit.adapt(chart);
    }

	@Override
    protected void checkSubclass()
    {
        // Disable the check that prevents subclassing of SWT components
    }

	private void updateTable() 
	{
		double[] steps = new double[29];
		steps[0] = 0; //origine
		DecoderController controller = getBinder().getController(DecoderController.class);
		if(controller!=null)
		{
			for(int i=1; i<29; i++)
				steps[i] = controller.getCVValue(66+i) * 100. / 255.;
			chart.setData(0, steps);
		}
		else
		{
			// Without a controller, the curve is drawn flat at 50 after the zero origin.
			for(int i=1; i<29; i++)
				steps[i] = 50;
			chart.setData(0, steps);
		}
	}
}
