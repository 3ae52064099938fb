// Stand-in for the maker's steelseries4rap library: a column of push buttons, each with its
// label on the LCD beside them.
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wb.swt.SWTResourceManager;

public class MultiLCDButtonManager
{
	private final int count;
	private final int width;
	private final int align;
	private final int fontSize;
	private Button[] buttons;
	private SteelLCDLabel[] labels;

	/** @param border the space around a button, unused here */
	public MultiLCDButtonManager(int count, int width, double border, int align, int valign, int fontSize)
	{
		this.count = count;
		this.width = width;
		this.align = align;
		this.fontSize = fontSize;
	}

	public void createControls(Composite buttonParent, Composite labelParent)
	{
		buttons = new Button[count];
		labels = new SteelLCDLabel[count];
		for (int i = 0; i < count; i++)
		{
			buttons[i] = new Button(buttonParent, SWT.PUSH);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
			gd.widthHint = width / 2;
			gd.heightHint = 32;
			buttons[i].setLayoutData(gd);
			labels[i] = new SteelLCDLabel(labelParent, SWT.NONE);
			labels[i].setAlign(align);
			labels[i].setFont(SWTResourceManager.getFont("Arial", fontSize, SWT.BOLD));
			GridData gdLabel = new GridData(SWT.FILL, SWT.CENTER, false, true);
			gdLabel.widthHint = width;
			gdLabel.heightHint = 32;
			labels[i].setLayoutData(gdLabel);
		}
	}

	public Button getButton(int index)
	{
		return buttons[index];
	}

	public SteelLCDLabel getLabel(int index)
	{
		return labels[index];
	}
}
