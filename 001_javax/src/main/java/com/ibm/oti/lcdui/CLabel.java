package com.ibm.oti.lcdui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * An element of an IMPLICIT choice: its image, then its text.
 */
public class CLabel extends org.eclipse.swt.custom.CLabel implements Highlightable {
	public CLabel(Composite parent, int style) {
		super(parent, style);
	}

	public Point computeInnerBounds(int wHint, int hHint) {
		return computeSize(wHint, hHint);
	}

	/** Takes the focus, that a label refuses, so that the keys reach its choice. */
	public boolean setFocus() {
		return forceFocus();
	}

	public void highlight(boolean on, Color fg, Color bg) {
		setForeground(fg);
		setBackground(bg);
	}
}
