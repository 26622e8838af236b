/*
 * Places the emulated phone's LCD and keys. The static block fixes the LCD at (20, 30), 160 by
 * 160, and gives one rectangle to each keypad key. init sizes the shell so that its client area
 * matches the skin image.
 */
package com.ibm.oti.lcdui;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The phone: a 160 by 160 LCD above a keypad, in a window the size of the skin image. The skin
 * (phone.png) is a placeholder that only outlines the keys.
 */
public class ViewPhone extends EmulatedView {
	static {
		X = 20;
		Y = 30;
		WIDTH = 160;
		HEIGHT = 160;
		// This must follow the four assignments above, since Rectangle takes their values when it
		// is built.
		lcdBounds = new Rectangle(X, Y, WIDTH, HEIGHT);
		keyMenuLeft = new Rectangle(20, 200, 45, 22);
		keyUp = new Rectangle(80, 200, 40, 22);
		keyMenuRight = new Rectangle(135, 200, 45, 22);
		keyLeft = new Rectangle(20, 226, 45, 22);
		keyClear = new Rectangle(80, 226, 40, 22);
		keyRight = new Rectangle(135, 226, 45, 22);
		keyOn = new Rectangle(20, 252, 45, 22);
		keyDown = new Rectangle(80, 252, 40, 22);
		keyOff = new Rectangle(135, 252, 45, 22);
		// The control rows step 26 pixels; the digit block starts at 284, 32 below the on row.
		key1 = new Rectangle(20, 284, 45, 22);
		key2 = new Rectangle(80, 284, 40, 22);
		key3 = new Rectangle(135, 284, 45, 22);
		key4 = new Rectangle(20, 310, 45, 22);
		key5 = new Rectangle(80, 310, 40, 22);
		key6 = new Rectangle(135, 310, 45, 22);
		key7 = new Rectangle(20, 336, 45, 22);
		key8 = new Rectangle(80, 336, 40, 22);
		key9 = new Rectangle(135, 336, 45, 22);
		keyStar = new Rectangle(20, 362, 45, 22);
		key0 = new Rectangle(80, 362, 40, 22);
		keyPound = new Rectangle(135, 362, 45, 22);
	}

	public void init(Display swtDisplay, Shell shell) {
		super.init(swtDisplay, shell);
		skinImage = "/com/ibm/oti/lcdui/phone.png";
		phoneImage = NativeLcdUIImpl.getImage(skinImage);
		Rectangle skin = phoneImage.getBounds();
		// computeTrim adds the window's borders and title, so the client area equals the skin's
		// size.
		Rectangle trim = shell.computeTrim(0, 0, skin.width, skin.height);
		shell.setSize(trim.width, trim.height);
		shell.setText(VIEW_TITLE);
	}
}
