package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;

/**
 * An image: mutable (made blank, drawn into with getGraphics) or immutable (read from the
 * MIDlet's resources). It wraps an SWT image, made on the display thread.
 */
public class Image {
	private org.eclipse.swt.graphics.Image swtImage;
	private boolean mutable;
	/** The GC that draws into a mutable image; SWT allows one for each image. */
	private GC gc;
	/** A locked image's one Graphics, handed out by every getGraphics. */
	private Graphics lockedGraphics;
	private boolean locked;

	private Image(final ImageData data, final int width, final int height) {
		mutable = data == null;
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (data == null) {
					swtImage = new org.eclipse.swt.graphics.Image(NativeLcdUIImpl.getSwtDisplay(), width, height);
					gc = new GC(swtImage);
					gc.setBackground(NativeLcdUIImpl.getSwtDisplay().getSystemColor(org.eclipse.swt.SWT.COLOR_WHITE));
					gc.fillRectangle(0, 0, width, height);
				} else {
					swtImage = new org.eclipse.swt.graphics.Image(NativeLcdUIImpl.getSwtDisplay(), data);
				}
			}
		});
	}

	/**
	 * Creates a mutable image, white, of the given size.
	 * @throws IllegalArgumentException if width or height is not positive
	 */
	public static Image createImage(int width, int height) {
		if (width <= 0 || height <= 0) throw new IllegalArgumentException();
		return new Image(null, width, height);
	}

	/**
	 * Creates an immutable image from a resource of the MIDlet, e.g. "/icon.png".
	 * @throws IOException if the resource is missing or is no image
	 */
	public static Image createImage(String name) throws IOException {
		if (name == null) throw new NullPointerException();
		InputStream is = Image.class.getResourceAsStream(name);
		if (is == null) throw new IOException(name);
		try {
			return new Image(new ImageData(is), 0, 0);
		} catch (SWTException e) {
			throw new IOException(name);
		} finally {
			is.close();
		}
	}

	/**
	 * A new Graphics that draws into this mutable image (black, default font, no translation),
	 * or the one Graphics of a locked image.
	 * @throws IllegalStateException if the image is immutable
	 */
	public Graphics getGraphics() {
		if (!mutable) throw new IllegalStateException();
		if (lockedGraphics != null) return lockedGraphics;
		Graphics g = new Graphics(gc, null);
		if (locked) lockedGraphics = g;
		return g;
	}

	public int getWidth() {
		return swtImage.getBounds().width;
	}

	public int getHeight() {
		return swtImage.getBounds().height;
	}

	public boolean isMutable() {
		return mutable;
	}

	/**
	 * Marks this image as held for good (a canvas's buffer, a choice's picture): getGraphics then
	 * hands out the one Graphics it made first.
	 */
	void _lock() {
		locked = true;
	}

	org.eclipse.swt.graphics.Image _getSwtImage() {
		return swtImage;
	}
}
