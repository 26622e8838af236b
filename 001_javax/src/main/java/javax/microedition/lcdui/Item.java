package javax.microedition.lcdui;

/**
 * Something a Form shows, under its label. Its native (id) exists only while the form is shown.
 */
public abstract class Item {
	int id;
	String label;
	/** The Form it was appended to, or null. */
	Form container;

	Item(String label) {
		this.label = label;
	}

	/** Gives this item the highlight; true when it takes it. */
	boolean selectItem() {
		return false;
	}

	void unselectItem() {
	}

	/** The user changed this item: tells the form's ItemStateListener. */
	void itemStateChanged() {
		if (container != null && container.itemStateListener != null) {
			container.itemStateListener.itemStateChanged(this);
		}
	}

	/** Places the shown item in the form. */
	abstract void setLocation(int x, int y);

	abstract int getWidth();

	abstract int getHeight();

	/** Moves the highlight on within the item; false when it is at the item's end. */
	abstract boolean selectNext();

	abstract boolean selectPrev();

	/** The select key on the highlighted item. */
	abstract void selectCurrent();
}
