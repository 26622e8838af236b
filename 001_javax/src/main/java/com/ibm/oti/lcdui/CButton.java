package com.ibm.oti.lcdui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * A radio button or check box (SWT.RADIO or SWT.CHECK) of a choice.
 */
public class CButton extends Button implements Highlightable {
	public CButton(Composite parent, int style) {
		super(parent, style);
	}

	protected void checkSubclass() {
	}

	public Point computeInnerBounds(int wHint, int hHint) {
		return computeSize(wHint, hHint);
	}

	public void highlight(boolean on, Color fg, Color bg) {
		setForeground(fg);
		setBackground(bg);
	}

	/** A radio button is selected when it is the pressed one; a check box keeps its state. */
	public void setSelectionFor(Widget pressed) {
		if ((getStyle() & SWT.RADIO) != 0) setSelection(pressed == this);
	}
}
