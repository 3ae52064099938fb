/*
 * Borderless popup shell, modal and on top by default. Its first row holds a title control and a
 * close tool item, and a content control spans the row below. Subclasses supply the title and
 * content by overriding createTitle and createContent, which createContents calls from the
 * constructor; a null result falls back to an empty Label. When a steel background color is given,
 * everything is placed on a SteelPlate instead of on the shell itself. Callers then call open,
 * which sizes the shell to its contents before placing it.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.ResourceManager;

public class DialogShell extends Shell 
{
	private FormToolkit toolkit;
	private ToolBar toolBar;
	private ToolItem tltmClose;
	private Control title;
	private Control content;

	private SteelPlate steelPlate = null;

	/**
	 * Called from the DialogShell constructor, before a subclass's own fields are initialized, so
	 * overrides must not rely on them.
	 */
	protected Control createTitle(Composite parent)
	{
		return new Label(parent, SWT.NONE);
	}
	
	protected Control createContent(Composite parent)
	{
		return new Label(parent, SWT.NONE);
	}
	
	public DialogShell(Display display) 
	{
		this(display, SWT.APPLICATION_MODAL | SWT.ON_TOP, null);
	}
	
	public DialogShell(Display display, int style) 
	{
		this(display, style, null);
	}
	
	public DialogShell(Display display, EnumSteelBackgroundColor steelBackground) 
	{
		this(display, SWT.APPLICATION_MODAL | SWT.ON_TOP, steelBackground);
	}

	public DialogShell(Display display, int style, EnumSteelBackgroundColor steelBackground) 
	{
		// NO_TRIM is always added, so the shell has no native title bar; the close tool item
		// stands in for it.
		super(display, SWT.NO_TRIM | style);
		// Must be set before createContents, which chooses the root composite from it.
		this.steelBackground = steelBackground;
		
		this.toolkit = new FormToolkit(display);
		
		createContents();
	}
	
	/**
	 * Open the shell, centered on the first monitor or at the cursor location
	 */
	public void open(boolean center) 
	{
		// pack() runs first so that getBounds reflects the preferred size rather than the 450x300
		// set in createContents.
		pack();
		if (center) 
		{
			Rectangle clientArea = getDisplay().getMonitors()[0].getClientArea();
			Rectangle shellArea = getBounds();
			// Example: a 1920x1080 client area and a 400x200 shell give the location (760, 440).
			setLocation((clientArea.width-shellArea.width)/2, (clientArea.height-shellArea.height)/2);
		}
		else
		{
			Point pt = getDisplay().getCursorLocation();
			setLocation(pt.x, pt.y);
		}
		setActive();
		super.open();
	}
	

	private EnumSteelBackgroundColor steelBackground;
	private Composite root;

	/**
	 * Create contents of the shell.
	 */
	protected void createContents() 
	{
		setText("SWT Application");
		setSize(450, 300);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		
		GridLayout gl_shell = new GridLayout(1, false);
		gl_shell.marginWidth = 0;
		gl_shell.marginHeight = 0;
		gl_shell.marginBottom = 0;
		gl_shell.marginTop = 0;
		gl_shell.marginLeft = 0;
		gl_shell.marginRight = 0;

		setLayout(gl_shell);
		
		if(steelBackground!=null)
		{
			// INHERIT_FORCE makes descendants inherit the parent background instead of painting
			// their own default.
			setBackgroundMode(SWT.INHERIT_FORCE);
			setBackground(ResourceManager.getColor(SWT.COLOR_BLACK));

			steelPlate = new SteelPlate(this, SWT.NONE);
			steelPlate.setBackgroundColor(steelBackground);
			
			root = steelPlate;
		}
		else
		{
			root = this;
			toolkit.adapt(this);
		}
		
		GridLayout gl_root = new GridLayout(2, false);
		root.setLayout(gl_root);
		
		title = createTitle(root);
		if(title == null)
		{
			title = new Label(root, SWT.NONE);
		}
		GridData gd_title = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		title.setLayoutData(gd_title);

		this.toolBar = new ToolBar(root, SWT.FLAT | SWT.RIGHT);
		this.toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));

		tltmClose = new ToolItem(toolBar, SWT.NONE);
		tltmClose.setImage(ResourceManager.getScaledImage(ResourceManager.getPluginImage("org.d2002.util", "resources/notifier/delete.png"), 16));
		tltmClose.addSelectionListener(new SelectionListener() 
		{
			@Override
			public void widgetSelected(SelectionEvent e) 
			{
				// Closing and then disposing also fires the dispose listener that frees the
				// toolkit.
				close();
				dispose();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) 
			{}
		});
		
		content = createContent(root);
		if(content == null)
		{
			content = new Label(root, SWT.NONE);
		}
		GridData gd_content = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
		content.setLayoutData(gd_content);
	}


	/**
	 * Shell rejects subclasses by default, so this empty override is what lets DialogShell be
	 * instantiated.
	 */
	@Override
	protected void checkSubclass() 
	{
		// Disable the check that prevents subclassing of SWT components
	}
}
