// Stand-in for the maker's shared library widget org.d2002.swt.widget.knobman.Knob: a rotary
// knob drawn with GC (the art is a blank placeholder: a plain disc of the constant's size and colour).
package org.d2002.swt.widget.knobman;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.wb.swt.SWTResourceManager;

public class Knob extends Canvas
{
	/** Knob art: { size in pixels, SWT colour constant }. */
	public static final int[] KNOB_BLACK64 = { 64, SWT.COLOR_BLACK };
	public static final int[] KNOB_WHITE64 = { 64, SWT.COLOR_WHITE };
	public static final int[] KNOB_SILVERINDOCATOR64 = { 64, SWT.COLOR_GRAY };
	public static final int[] KNOB_ROUNDBUTTON96_RED = { 96, SWT.COLOR_DARK_RED };
	public static final int[] KNOB_ROUNDBUTTON96_BLUE = { 96, SWT.COLOR_DARK_BLUE };

	/**
	 * TOGGLE: a click goes to the next position, round; INTEGRATION: a click right of the centre
	 * goes one position up, left one down; PRESS: position 1 while the button is pressed.
	 */
	public enum GestureMode
	{
		TOGGLE, INTEGRATION, PRESS
	}

	private int[] art = KNOB_SILVERINDOCATOR64;
	private int positionCount = 11;
	private int selection = 0;
	private double ratio = 1;
	private Point knobPosition = new Point(0, 0);
	private GestureMode gestureMode = GestureMode.INTEGRATION;
	private List<Object[]> texts = new ArrayList<>();

	public Knob(Composite parent, int style)
	{
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
		addListener(SWT.MouseDown, this::mouseDown);
		addListener(SWT.MouseUp, e ->
		{
			if (gestureMode == GestureMode.PRESS)
			{
				select(0);
			}
		});
	}

	private void mouseDown(Event event)
	{
		switch (gestureMode)
		{
			case TOGGLE:
				select((selection + 1) % positionCount);
				break;
			case PRESS:
				select(1);
				break;
			case INTEGRATION:
				select(selection + (event.x >= getSize().x / 2 ? 1 : -1));
				break;
		}
	}

	private void select(int value)
	{
		int old = selection;
		setSelection(value);
		if (old != selection)
		{
			notifyListeners(SWT.Selection, new Event());
		}
	}

	private void paint(GC gc)
	{
		Point size = getSize();
		int diameter = (int) (art[0] * ratio);
		int cx = size.x / 2 + knobPosition.x;
		int cy = size.y / 2 + knobPosition.y;
		gc.setBackground(getDisplay().getSystemColor(art[1]));
		gc.fillOval(cx - diameter / 2, cy - diameter / 2, diameter, diameter);
		double angle = Math.toRadians(-135 + 270.0 * selection / Math.max(1, positionCount - 1));
		gc.setForeground(getDisplay().getSystemColor(art[1] == SWT.COLOR_WHITE ? SWT.COLOR_BLACK : SWT.COLOR_WHITE));
		gc.setLineWidth(3);
		gc.drawLine(cx, cy, cx + (int) (Math.sin(angle) * diameter / 2), cy - (int) (Math.cos(angle) * diameter / 2));
		for (Object[] text : texts)
		{
			gc.setFont(SWTResourceManager.getFont((String) text[4], (Integer) text[5], (Integer) text[6]));
			gc.setForeground((Color) text[3]);
			Point extent = gc.textExtent((String) text[2]);
			gc.drawText((String) text[2], size.x / 2 + (Integer) text[0] - extent.x / 2, size.y / 2 + (Integer) text[1] - extent.y / 2, true);
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed)
	{
		int size = (int) (art[0] * Math.max(1, ratio)) + 2 * Math.max(Math.abs(knobPosition.x), Math.abs(knobPosition.y));
		return new Point(wHint == SWT.DEFAULT ? size : wHint, hHint == SWT.DEFAULT ? size : hHint);
	}

	public void setImage(int[] art)
	{
		this.art = art;
		redraw();
	}

	public void setPositionCount(int positionCount)
	{
		this.positionCount = positionCount;
		setSelection(selection);
	}

	public void setKnobPosition(Point knobPosition)
	{
		this.knobPosition = knobPosition;
		redraw();
	}

	public void setKnobRatio(double ratio)
	{
		this.ratio = ratio;
		redraw();
	}

	public void setGestureMode(GestureMode gestureMode)
	{
		this.gestureMode = gestureMode;
	}

	/**
	 * Adds a text drawn centred at (x, y) from the widget's centre.
	 */
	public void addText(int x, int y, String text, Color color, String fontName, int height, int style)
	{
		texts.add(new Object[] { x, y, text, color, fontName, height, style });
		redraw();
	}

	public void addText(int x, int y, String text, int color, String fontName, int height, int style)
	{
		addText(x, y, text, getDisplay().getSystemColor(color), fontName, height, style);
	}

	public void clearContext()
	{
		texts.clear();
		redraw();
	}

	/**
	 * Two positions toggled by a click.
	 */
	public void configureAsSwitch(boolean withText, boolean inverted)
	{
		setPositionCount(2);
		setGestureMode(GestureMode.TOGGLE);
	}

	public int getSelection()
	{
		return selection;
	}

	public void setSelection(int selection)
	{
		this.selection = Math.max(0, Math.min(positionCount - 1, selection));
		redraw();
	}

	public void addSelectionListener(SelectionListener listener)
	{
		addListener(SWT.Selection, new TypedListener(listener));
	}
}
