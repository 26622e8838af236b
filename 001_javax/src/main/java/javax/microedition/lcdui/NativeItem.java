package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

/**
 * The natives of Items: an item's id has a native only while its form is shown.
 */
class NativeItem extends NativeLcdUIImpl {
	static boolean isShown(int id) {
		return getNative(id) != null;
	}
}
