/*
 * Paints a test canvas with a fixed pattern and, depending on the descriptor's Job value, queues
 * steps that read pixels back from the SWT screen, force repaints, inject keys, pointer events and
 * clicks, or attach a command, printing what each step sees. startApp prepares two images and two
 * canvases, shows canvas a from another thread, fills a six-slot step array and hands it to steps,
 * which runs one slot every 300 ms on the display thread. Every paint reads the shared fill
 * colour, and the repaint job resets and checks the paint counter between steps.
 */
package midlets;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import javax.microedition.lcdui.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;

/**
 * Plays the canvas job that the descriptor's Job property names and prints what it sees.
 */
public class PaintMidlet extends Script {
	/**
	 * Both images are drawn by every paint: mutable is a 10x10 image with a 0xffff00 square over
	 * its pixels 2..7, and png is loaded from a resource in startApp.
	 */
	Image mutable, png;
	/**
	 * a is the canvas under test; b exists only to be made current so that a is hidden.
	 */
	T a, b;
	/**
	 * Background colour of every paint; the repaint job switches it to 0x0000ff so that newly
	 * painted pixels can be told from old ones.
	 */
	int fill = 0xff0000;

	class T extends Canvas {
		String name;
		/**
		 * Counts paint calls; steps set it to 0 and then test whether a repaint reached paint.
		 */
		int paints;

		T(String name) {
			this.name = name;
		}

		protected void paint(Graphics g) {
			paints++;
			g.setColor(fill);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0, 0, 255);
			// The rectangle's left edge runs along x = 30 from y = 2 to 12, so rgb(30, 5) samples
			// that blue edge.
			g.drawRect(30, 2, 10, 10);
			g.setColor(0x00ff00);
			g.drawLine(2, 40, 60, 40);
			g.setColor(0);
			g.drawString("Hi", 2, 50, Graphics.TOP | Graphics.LEFT);
			// With VCENTER|HCENTER at 55,25 the 10x10 image's corner lands at 50,20, so its square
			// covers 52..57 and 22..27: rgb(55, 25) falls inside it and rgb(51, 21) on the image's
			// unpainted border.
			g.drawImage(mutable, 55, 25, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(png, 70, 20, 0);
		}
		protected void showNotify() { out("showNotify " + name); }
		protected void hideNotify() { out("hideNotify " + name); }
		protected void keyPressed(int k) { out("keyPressed " + k); }
		protected void keyReleased(int k) { out("keyReleased " + k); }
		protected void pointerPressed(int x, int y) { out("pointerPressed " + x + " " + y); }
		protected void pointerDragged(int x, int y) { out("pointerDragged " + x + " " + y); }
		protected void pointerReleased(int x, int y) { out("pointerReleased " + x + " " + y); }
	}

	protected void startApp() {
		try {
			mutable = Image.createImage(10, 10);
			Graphics g = mutable.getGraphics();
			g.setColor(0xffff00);
			g.fillRect(2, 2, 6, 6);
			png = Image.createImage("/midlets/dot.png");
		} catch (Exception e) {
			out(e);
		}
		b = new T("b");
		// a is assigned inside this lambda, so it stays null until that thread runs; the steps
		// first read it 300 ms later.
		new Thread(() -> Display.getDisplay(this).setCurrent(a = new T("a"))).start();
		String job = getAppProperty("Job");
		// Slot i runs at 300 * (i + 1) ms, so close always runs last at 1800 ms and unused slots
		// stay no-ops.
		Runnable[] s = {() -> {}, () -> {}, () -> {}, () -> {}, () -> {}, Script::close};
		if (job.equals("paint")) s[1] = () -> out("paint " + a.getWidth() + " " + swt().getSize().equals(new Point(a.getWidth(), a.getHeight())) + " " + rgb(5, 5) + " " + rgb(30, 5)
				+ " " + rgb(10, 40) + " " + rgb(55, 25) + " " + rgb(51, 21) + " " + rgb(71, 21) + " text " + dark());
		if (job.equals("repaint")) {
			s[1] = () -> new Thread(() -> {
				fill = 0x0000ff;
				a.paints = 0;
				// The clip covers pixels 5..8, so the next step expects rgb(6, 6) in the new fill
				// and rgb(12, 12) still in the old one.
				a.repaint(5, 5, 4, 4);
				a.serviceRepaints();
				out("serviced " + (a.paints > 0));
			}).start();
			s[2] = () -> {
				out("clip " + rgb(6, 6) + " " + rgb(12, 12));
				Display.getDisplay(this).setCurrent(b);
				a.paints = 0;
				a.repaint();
				a.serviceRepaints();
				// Prints how many times the hidden canvas was painted after a repaint and
				// serviceRepaints.
				out("hidden " + a.paints);
			};
			s[3] = () -> Display.getDisplay(this).setCurrent(a);
			s[4] = () -> out("again " + (a.paints > 0));
		}
		if (job.equals("keys")) s[1] = () -> {
			click(100, 211);
			click(100, 321);
			key(swt(), SWT.ARROW_LEFT, '\0');
			key(swt(), '#', '#');
			String r = "keys " + a.getKeyName('2') + a.getKeyName('*') + a.getKeyName('#') + " " + a.getKeyName(a.getKeyCode(Canvas.UP));
			// Each game action is turned into a key code and back, and must come out unchanged.
			for (int g : new int[] {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE, Canvas.GAME_A, Canvas.GAME_B, Canvas.GAME_C, Canvas.GAME_D})
				r += " " + (a.getGameAction(a.getKeyCode(g)) == g);
			// 7 matches none of the game actions in the loop and 0 is not a key code; thrown
			// prints the exception class name, or none, for each of the two calls.
			out(r + " " + a.getGameAction('0') + thrown(() -> a.getKeyCode(7), () -> a.getGameAction(0)));
		};
		if (job.equals("pointer")) s[1] = () -> {
			// Unlike click, these events go straight to the SWT canvas, so the coordinates are
			// relative to it.
			post(swt(), SWT.MouseDown, 5, 6, 0, '\0');
			post(swt(), SWT.MouseMove, 7, 8, 0, '\0');
			post(swt(), SWT.MouseUp, 9, 10, 0, '\0');
			out("has " + a.hasPointerEvents() + " " + a.hasPointerMotionEvents() + " " + a.hasRepeatEvents() + " " + a.isDoubleBuffered());
		};
		if (job.equals("command")) {
			s[0] = () -> {
				a.addCommand(new Command("Go", Command.SCREEN, 1));
				a.setCommandListener(this);
			};
			s[1] = () -> click(40, 211);
		}
		if (job.equals("image")) s[1] = () -> {
			// A missing resource and getGraphics on an image loaded from a file are both expected
			// to throw; thrown prints what each does.
			out("image " + rgb(55, 25) + " " + rgb(51, 21) + " " + mutable.isMutable() + " " + png.isMutable() + " " + mutable.getWidth() + " " + png.getHeight()
					+ thrown(() -> Image.createImage("/midlets/none.png"), () -> png.getGraphics()));
		};
		steps(s);
	}

	/** The shown SWT canvas. */
	static Control swt() {
		// Only direct children of the current composite are searched; the result is null when none
		// is an SWT Canvas.
		for (Control c : NativeLcdUIImpl.view.current.getChildren()) {
			if (c instanceof org.eclipse.swt.widgets.Canvas) return c;
		}
		return null;
	}

	/** The colour at x, y of the shown canvas, read back from the screen. */
	static String rgb(int x, int y) {
		org.eclipse.swt.graphics.Image i = new org.eclipse.swt.graphics.Image(NativeLcdUIImpl.getSwtDisplay(), 1, 1);
		GC gc = new GC(swt());
		gc.copyArea(i, x, y);
		gc.dispose();
		ImageData d = i.getImageData();
		i.dispose();
		// The palette turns the raw pixel into RGB, whether the image data is direct or indexed.
		RGB c = d.palette.getRGB(d.getPixel(0, 0));
		// Setting bit 24 forces seven hex digits, so substring(1) keeps six with leading zeros:
		// blue 0x0000ff gives 10000ff and then 0000ff.
		return Integer.toHexString(0x1000000 | c.red << 16 | c.green << 8 | c.blue).substring(1);
	}

	/** Whether the text's box holds a black pixel. */
	static boolean dark() {
		// Scans a 12x10 box from 2,50, where "Hi" is drawn top-left, and stops at the first pure
		// black pixel; each probe copies the screen afresh.
		for (int x = 2; x < 14; x++) {
			for (int y = 50; y < 60; y++) {
				if (rgb(x, y).equals("000000")) return true;
			}
		}
		return false;
	}
}
