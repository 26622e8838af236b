package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import java.util.Vector;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A screen of items, one under another, that scrolls when they are taller than the LCD.
 */
public class Form extends Screen {
	Vector items = new Vector();
	ItemStateListener itemStateListener;
	/** The shown form's items, disposed when it is hidden. */
	private ScrollFormComposite scroll;

	public Form(String title) {
		super(title);
	}

	/**
	 * Adds item at the end of the form.
	 * @return the item's index
	 * @throws IllegalStateException if the item is in a form already
	 */
	@SuppressWarnings("unchecked")
	public int append(Item item) {
		if (item.container != null) throw new IllegalStateException();
		item.container = this;
		items.addElement(item);
		itemsChanged(true);
		return items.size() - 1;
	}

	public void setItemStateListener(ItemStateListener iListener) {
		itemStateListener = iListener;
	}

	/**
	 * Lays the shown form out again after items were added or an item changed its size.
	 */
	void itemsChanged(boolean added) {
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (scroll != null && !scroll.isDisposed()) scroll.layoutItems();
			}
		});
	}

	void showContents(Composite lcd, Rectangle area) {
		scroll = new ScrollFormComposite(lcd, this);
		scroll.setBounds(area);
		scroll.layoutItems();
		NativeLcdUIImpl.view.viewKeyListener = scroll;
	}
}
