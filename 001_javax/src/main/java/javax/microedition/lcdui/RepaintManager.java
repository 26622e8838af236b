package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Collects a Canvas's repaint requests into one pending region and paints it later on the
 * display thread, or now when asked to.
 */
class RepaintManager implements Runnable {
	private Canvas canvas;
	/** The region still to paint, or null. */
	private Rectangle pending;

	RepaintManager(Canvas canvas) {
		this.canvas = canvas;
	}

	/** Adds the region to the pending one; the first of them schedules the paint. */
	synchronized void scheduleRepaint(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) return;
		Rectangle region = new Rectangle(x, y, w, h);
		if (pending != null) {
			pending = pending.union(region);
			return;
		}
		pending = region;
		Display display = NativeLcdUIImpl.getSwtDisplay();
		if (!display.isDisposed()) display.asyncExec(this);
	}

	/** Paints the pending region, if any; on the display thread. */
	public void run() {
		Rectangle region;
		synchronized (this) {
			region = pending;
			pending = null;
		}
		if (region != null) canvas.performRepaint(region.x, region.y, region.width, region.height);
	}

	/** Paints the pending region now, waiting for the display thread. */
	void waitForRepaints() {
		NativeDisplay.syncExec(this);
	}
}
