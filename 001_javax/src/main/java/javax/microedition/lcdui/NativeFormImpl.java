package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

/**
 * A form's layout: its items are as wide as the LCD less room for the scroll bar.
 */
class NativeFormImpl extends NativeLcdUIImpl {
	static final int WIDTH = FORM_WIDTH;
}
