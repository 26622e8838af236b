package com.ibm.oti.lcdui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The platform the library draws for, chosen with the system property
 * com.ibm.oti.lcdui.platform: phone (the default), palmos or wince.
 */
public class PlatformSupport {
	public static final int PHONE = 0;
	public static final int PALMOS = 1;
	public static final int WINDOWS_CE = 2;

	/** When set, every thread may touch the widgets. */
	public static boolean noThreadCheck = false;

	private static int platform = -1;

	public static int getPlatform() {
		if (platform == -1) {
			String name = System.getProperty("com.ibm.oti.lcdui.platform", "phone");
			if (name.equalsIgnoreCase("palmos")) {
				platform = PALMOS;
			} else if (name.equalsIgnoreCase("wince")) {
				platform = WINDOWS_CE;
			} else {
				platform = PHONE;
			}
		}
		return platform;
	}

	/** Windows CE shows each screen in a shell of its own. */
	public static boolean hasSingleShell() {
		return getPlatform() != WINDOWS_CE;
	}

	public static int getShellStyle() {
		return getPlatform() == PHONE ? SWT.CLOSE | SWT.TITLE | SWT.MIN : SWT.SHELL_TRIM;
	}

	/** The device's screen, as -Xquery describes it. */
	public static int getShellWidth() {
		return 160;
	}

	public static int getShellHeight() {
		return 160;
	}

	/** A form's items are laid out this wide, leaving room for the scroll bar. */
	public static int getFormWidth() {
		return View.WIDTH - 16;
	}

	/**
	 * Creates the platform's view and initialises it on the library's shell.
	 */
	public static View getView() {
		View view = getPlatform() == PHONE ? (View) new ViewPhone() : new ViewPalm();
		view.init(NativeLcdUIImpl.swtDisplay, NativeLcdUIImpl.shell);
		if (getPlatform() != PHONE) {
			Rectangle trim = NativeLcdUIImpl.shell.computeTrim(0, 0, View.WIDTH, View.HEIGHT);
			NativeLcdUIImpl.shell.setSize(trim.width, trim.height);
		}
		return view;
	}
}
