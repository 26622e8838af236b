package javax.microedition.lcdui;

import com.ibm.oti.lcdui.ScrollComposite;
import com.ibm.oti.lcdui.ViewKeyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A shown Form: its items one under another, scrolled. Up and down move the highlight within the
 * highlighted item, then on to the next item; at the form's ends they scroll.
 */
class ScrollFormComposite extends ScrollComposite implements ViewKeyListener {
	private Form form;
	/** The index of the highlighted item, -1 while there is none. */
	private int current = -1;
	private int vgap = 4;

	ScrollFormComposite(Composite parent, Form form) {
		super(parent, SWT.NONE);
		this.form = form;
	}

	/** Lays the items out, building those not shown yet, and highlights the first. */
	void layoutItems() {
		int y = 0;
		for (int i = 0; i < form.items.size(); i++) {
			Item item = item(i);
			if (!NativeItem.isShown(item.id)) {
				ChoiceGroup group = (ChoiceGroup) item;
				NativeChoiceGroup.show(group, group.type, inner, this, null);
			}
			item.setLocation(0, y);
			y += item.getHeight() + vgap;
		}
		inner.setSize(NativeFormImpl.WIDTH, y);
		computeBars();
		if (current == -1 && form.items.size() > 0) move(0);
	}

	private Item item(int i) {
		return (Item) form.items.elementAt(i);
	}

	private void move(int i) {
		if (current != -1) item(current).unselectItem();
		current = i;
		item(i).selectItem();
	}

	public void up() {
		if (current != -1 && item(current).selectPrev()) return;
		if (current > 0) {
			move(current - 1);
		} else {
			super.up();
		}
	}

	public void down() {
		if (current != -1 && item(current).selectNext()) return;
		if (current + 1 < form.items.size()) {
			move(current + 1);
		} else {
			super.down();
		}
	}

	public void left() {
	}

	public void right() {
	}

	public void select() {
		if (current != -1) item(current).selectCurrent();
	}
}
