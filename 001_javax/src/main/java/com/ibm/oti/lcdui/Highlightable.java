package com.ibm.oti.lcdui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * A control that can be highlighted, sized and moved within a scrolled screen.
 */
public interface Highlightable {
	public Point computeInnerBounds(int wHint, int hHint);
	public void highlight(boolean on, Color fg, Color bg);
	public Rectangle getBounds();
	public void setBounds(int x, int y, int width, int height);
	public void setLocation(int x, int y);
	public boolean setFocus();
}
