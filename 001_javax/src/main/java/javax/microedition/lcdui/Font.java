package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

/**
 * A font for drawing text; it wraps an SWT font of the view.
 */
public final class Font {
	private static Font defaultFont;

	/** The SWT font text is drawn in. */
	org.eclipse.swt.graphics.Font swtFont;

	private Font(org.eclipse.swt.graphics.Font swtFont) {
		this.swtFont = swtFont;
	}

	/**
	 * Gets the system's default font: the view's default font.
	 */
	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(NativeLcdUIImpl.view.getDefaultFont());
		}
		return defaultFont;
	}
}
