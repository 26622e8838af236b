package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Draws on a canvas or into a mutable image through an SWT GC, with MIDP's translation and
 * anchors. On a canvas the colour is the canvas's (Canvas._setGCColor); into an image it is a
 * cached one.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;
	public static final int SOLID = 0;
	public static final int DOTTED = 1;

	private GC gc;
	/** The canvas drawn on, or null when drawing into an image. */
	private Canvas canvas;
	private int translateX, translateY;

	/** A Graphics on gc: black, the default font, solid, no clip. */
	Graphics(GC gc, Canvas canvas) {
		this.gc = gc;
		this.canvas = canvas;
		gc.setClipping((org.eclipse.swt.graphics.Rectangle) null);
		setColor(0);
		setFont(Font.getDefaultFont());
		setStrokeStyle(SOLID);
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}

	/** Sets the clip to the rectangle, in translated coordinates. */
	public void setClip(int x, int y, int width, int height) {
		gc.setClipping(x + translateX, y + translateY, width, height);
	}

	public void setColor(int red, int green, int blue) {
		if ((red | green | blue) >> 8 != 0) throw new IllegalArgumentException();
		setColor(red << 16 | green << 8 | blue);
	}

	/** Sets the colour from 0xRRGGBB. */
	public void setColor(int rgb) {
		Color color;
		if (canvas != null) {
			color = new Color(NativeLcdUIImpl.getSwtDisplay(), rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
			canvas._setGCColor(color);
		} else {
			color = ResourceCache.getDefault().getColor(rgb & 0xFFFFFF);
		}
		gc.setForeground(color);
		gc.setBackground(color);
	}

	/** Sets the font; null is the default font. */
	public void setFont(Font font) {
		gc.setFont((font == null ? Font.getDefaultFont() : font).swtFont);
	}

	/** SOLID or DOTTED lines. */
	public void setStrokeStyle(int style) {
		if (style != SOLID && style != DOTTED) throw new IllegalArgumentException();
		gc.setLineStyle(style == DOTTED ? SWT.LINE_DOT : SWT.LINE_SOLID);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		gc.drawLine(x1 + translateX, y1 + translateY, x2 + translateX, y2 + translateY);
	}

	/** Draws the outline, width + 1 by height + 1 pixels. */
	public void drawRect(int x, int y, int width, int height) {
		gc.drawRectangle(x + translateX, y + translateY, width, height);
	}

	public void fillRect(int x, int y, int width, int height) {
		gc.fillRectangle(x + translateX, y + translateY, width, height);
	}

	/**
	 * Draws the string, its anchor point at x, y: LEFT, HCENTER or RIGHT with TOP, BASELINE or
	 * BOTTOM (0 is TOP|LEFT).
	 */
	public void drawString(String str, int x, int y, int anchor) {
		Point size = gc.stringExtent(str);
		if ((anchor & BASELINE) != 0) y -= gc.getFontMetrics().getAscent();
		draw(str, null, x, y, anchor & ~BASELINE, size);
	}

	/**
	 * Draws the image, its anchor point at x, y: LEFT, HCENTER or RIGHT with TOP, VCENTER or
	 * BOTTOM (0 is TOP|LEFT).
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		draw(null, img._getSwtImage(), x, y, anchor, new Point(img.getWidth(), img.getHeight()));
	}

	private void draw(String str, org.eclipse.swt.graphics.Image img, int x, int y, int anchor, Point size) {
		if ((anchor & HCENTER) != 0) x -= size.x / 2;
		else if ((anchor & RIGHT) != 0) x -= size.x;
		if ((anchor & VCENTER) != 0) y -= size.y / 2;
		else if ((anchor & BOTTOM) != 0) y -= size.y;
		if (img != null) gc.drawImage(img, x + translateX, y + translateY);
		else gc.drawString(str, x + translateX, y + translateY, true);
	}

	GC _getSwtGC() {
		return gc;
	}
}
