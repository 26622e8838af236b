package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

/**
 * Keeps the shown Displayable and runs the screens' widget work on the display thread.
 */
public class NativeDisplay extends NativeLcdUIImpl {
	private static Displayable current;

	static Displayable getCurrent() {
		return current;
	}

	static void setCurrent(Displayable displayable) {
		current = displayable;
	}

	/** A new id, with no native while the displayable is not shown. */
	static int create() {
		return storeNative(null);
	}

	static void replace(int id, Object object) {
		replaceNative(id, object);
	}

	/**
	 * Hides the shown Displayable, as when its MIDlet has ended.
	 */
	public static void dismissCurrent() {
		syncExec(new Runnable() {
			public void run() {
				if (current != null) {
					current.dismiss();
					current = null;
				}
			}
		});
	}

	/** Runs r now on the display thread, waiting for it from any other thread. */
	static void syncExec(Runnable r) {
		if (isDisplayThread()) {
			r.run();
		} else {
			getSwtDisplay().syncExec(r);
		}
	}
}
