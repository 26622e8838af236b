package com.ibm.oti.lcdui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Shows the part of inner that its vertical scroll bar points at. Whoever fills inner sizes it,
 * then calls computeBars.
 */
public class ScrollComposite extends Composite implements Listener {
	/** The scrolled content; scrolling moves it up within this composite. */
	public Composite inner;

	public ScrollComposite(Composite parent, int style) {
		super(parent, style | SWT.V_SCROLL);
		setBackground(NativeLcdUIImpl.bgColor);
		inner = new Composite(this, SWT.NONE);
		inner.setBackground(NativeLcdUIImpl.bgColor);
		inner.setForeground(NativeLcdUIImpl.fgColor);
		getVerticalBar().addListener(SWT.Selection, this);
		addListener(SWT.Resize, this);
	}

	/**
	 * Fits the scroll bar to inner's height (hidden when all of it shows) and puts inner where
	 * the bar points.
	 */
	public void computeBars() {
		ScrollBar bar = getVerticalBar();
		int visible = getClientArea().height;
		int height = inner.getSize().y;
		bar.setValues(bar.getSelection(), 0, Math.max(height, visible), visible, 10, visible);
		bar.setVisible(height > visible);
		inner.setLocation(0, -bar.getSelection());
	}

	/** Scrolls as little as it takes to show item, a control within inner. */
	public void ensureVisible(Highlightable item) {
		Rectangle bounds = item.getBounds();
		int y = bounds.y;
		for (Control c = ((Control) item).getParent(); c != inner; c = c.getParent()) {
			y += c.getLocation().y;
		}
		int top = getVerticalBar().getSelection();
		int visible = getClientArea().height;
		if (y < top) {
			scrollTo(y);
		} else if (y + bounds.height > top + visible) {
			scrollTo(y + bounds.height - visible);
		}
	}

	public void up() {
		scrollTo(getVerticalBar().getSelection() - getVerticalBar().getIncrement());
	}

	public void down() {
		scrollTo(getVerticalBar().getSelection() + getVerticalBar().getIncrement());
	}

	private void scrollTo(int y) {
		getVerticalBar().setSelection(y);
		computeBars();
	}

	/** The bar moved or this composite was resized. */
	public void handleEvent(Event e) {
		computeBars();
	}
}
