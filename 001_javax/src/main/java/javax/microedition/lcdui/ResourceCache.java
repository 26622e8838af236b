package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import java.util.Hashtable;

import org.eclipse.swt.graphics.Color;

/**
 * Keeps the SWT colours that images are drawn in, one for each RGB value, for the program's life.
 */
class ResourceCache {
	private static ResourceCache defaultCache = new ResourceCache();
	private Hashtable colors = new Hashtable();

	static ResourceCache getDefault() {
		return defaultCache;
	}

	/** The colour of rgb (0xRRGGBB). */
	@SuppressWarnings("unchecked")
	synchronized Color getColor(int rgb) {
		Integer key = Integer.valueOf(rgb);
		Color color = (Color) colors.get(key);
		if (color == null) {
			color = new Color(NativeLcdUIImpl.getSwtDisplay(), rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
			colors.put(key, color);
		}
		return color;
	}
}
