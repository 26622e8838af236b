package javax.microedition.lcdui;

import com.ibm.oti.lcdui.ScrollComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * The natives of ChoiceGroups. Shown, a group's native is a composite holding its label and a
 * ChoiceComponent; while it is not shown the calls here change nothing (the getters give -1 or
 * false), and ChoiceGroup's own copy is all there is.
 */
class NativeChoiceGroup extends NativeItem {
	private interface Op {
		int run(ChoiceComponent c);
	}

	/** A new id, with no native until the group is shown. */
	static int create(String label, int type) {
		return storeNative(null);
	}

	/**
	 * Builds the shown group in parent from its copy: the label, then a ChoiceComponent of type
	 * (the group's, or IMPLICIT for a List) with its elements and selection. When the group is
	 * hidden, the selection made on screen is copied back into the group.
	 */
	static ChoiceComponent show(final ChoiceGroup group, int type, Composite parent, ScrollComposite scroll, Displayable d) {
		Composite item = new Composite(parent, SWT.NONE);
		item.setBackground(bgColor);
		int y = 0;
		if (group.label != null) {
			Label label = new Label(item, SWT.WRAP);
			label.setFont(view.getDefaultFont());
			label.setBackground(bgColor);
			label.setForeground(fgColor);
			label.setText(group.label);
			y = label.computeSize(NativeFormImpl.WIDTH, SWT.DEFAULT).y;
			label.setBounds(0, 0, NativeFormImpl.WIDTH, y);
		}
		final ChoiceComponent c = new ChoiceComponent(item, type, group);
		String[] strings = new String[group.size()];
		group.strings.copyInto(strings);
		Image[] images = null;
		if (group.images != null) {
			images = new Image[group.images.size()];
			group.images.copyInto(images);
		}
		c.setChoices(strings, images);
		c.setLocation(0, y);
		for (int i = 0; i < group.size(); i++) {
			if (group.isSelected(i)) select(c, i);
		}
		c.setScrollParent(scroll);
		c.setCommandListener(d);
		item.setData(c);
		fit(c);
		item.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				for (int i = 0; i < c.size(); i++) {
					if (group.selection != null) group.selection[i] = c.isSelected(i);
					else if (c.isSelected(i)) group.selectedIndex = i;
				}
				replaceNative(group.id, null);
			}
		});
		replaceNative(group.id, item);
		return c;
	}

	/** Sizes the item to its label and choices. */
	private static void fit(ChoiceComponent c) {
		Rectangle bounds = c.getBounds();
		c.getParent().setSize(NativeFormImpl.WIDTH, bounds.y + bounds.height);
	}

	/** An IMPLICIT choice selects by moving its highlight. */
	private static void select(ChoiceComponent c, int pos) {
		c.selectItem(pos);
		if (!c.isSelected(pos)) c.highlightItem(pos);
	}

	private static org.eclipse.swt.graphics.Image swtImage(Image img) {
		return img == null ? null : img._getSwtImage();
	}

	/** Runs op on the display thread on the shown ChoiceComponent of id; -1 when not shown. */
	private static int run(final int id, final Op op) {
		final int[] result = {-1};
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				Composite item = (Composite) getNative(id);
				if (item != null) result[0] = op.run((ChoiceComponent) item.getData());
			}
		});
		return result[0];
	}

	static void remove(int id, final int pos) {
		run(id, new Op() {
			public int run(ChoiceComponent c) {
				c.removeChoice(pos);
				fit(c);
				return 0;
			}
		});
	}

	static void insert(int id, final int pos, final String str, final Image img) {
		run(id, new Op() {
			public int run(ChoiceComponent c) {
				c.insertChoice(pos, str, swtImage(img));
				fit(c);
				return 0;
			}
		});
	}

	static void set(int id, final int pos, final String str, final Image img) {
		run(id, new Op() {
			public int run(ChoiceComponent c) {
				c.setChoice(pos, str, swtImage(img));
				fit(c);
				return 0;
			}
		});
	}

	static void select(int id, final int pos) {
		run(id, new Op() {
			public int run(ChoiceComponent c) {
				select(c, pos);
				return 0;
			}
		});
	}

	static void deselect(int id, final int pos) {
		run(id, new Op() {
			public int run(ChoiceComponent c) {
				c.deselectItem(pos);
				return 0;
			}
		});
	}

	static boolean isSelected(int id, final int pos) {
		return run(id, new Op() {
			public int run(ChoiceComponent c) {
				return c.isSelected(pos) ? 1 : 0;
			}
		}) == 1;
	}

	/** The selected element, -1 when none or not shown. */
	static int getSelection(int id) {
		return run(id, new Op() {
			public int run(ChoiceComponent c) {
				return c.getSelectedItem();
			}
		});
	}

	static void highlight(int id, final boolean on) {
		run(id, new Op() {
			public int run(ChoiceComponent c) {
				c.highlight(on);
				return 0;
			}
		});
	}

	/** Picks or toggles the highlighted element; the component tells the group's listener. */
	static void selectHighlighted(int id) {
		run(id, new Op() {
			public int run(ChoiceComponent c) {
				c.select();
				return 0;
			}
		});
	}

	static boolean selectNext(int id) {
		return run(id, new Op() {
			public int run(ChoiceComponent c) {
				return c.next() ? 1 : 0;
			}
		}) == 1;
	}

	static boolean selectPrev(int id) {
		return run(id, new Op() {
			public int run(ChoiceComponent c) {
				return c.prev() ? 1 : 0;
			}
		}) == 1;
	}
}
