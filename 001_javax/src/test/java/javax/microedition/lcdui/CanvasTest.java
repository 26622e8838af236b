/*
 * Starts PaintMidlet in a new process for each call, with a Job line in the descriptor, and checks
 * the whole lines that the job prints.
 */
package javax.microedition.lcdui;

import com.ibm.oti.Child;

import org.junit.Test;

/**
 * A MIDlet's Canvas run by the runtime: each test plays one job of midlets.PaintMidlet.
 */
public class CanvasTest {
	/**
	 * Every call is a separate process, so jobs share no state; the output is returned for checks
	 * beyond the given lines.
	 */
	private static String run(String platform, String job, String... lines) throws Exception {
		Child c = Child.suite(platform, "MIDlet-1: Paint,,midlets.PaintMidlet", "MIDlet-Name: T", "MIDlet-Vendor: V", "Job: " + job);
		c.assertLines(lines);
		return c.out;
	}

	@Test
	public void paint() throws Exception {
		String paint = "paint 160 true ff0000 0000ff 00ff00 ffff00 ffffff ff00ff text true";
		// On the phone the paint line must come straight after showNotify a; on PalmOS only the
		// paint line is checked.
		run("phone", "paint", "showNotify a\n" + paint);
		run("palmos", "paint", paint);
	}

	@Test
	public void repaint() throws Exception {
		run("phone", "repaint", "serviced true", "clip 0000ff ff0000", "hideNotify a\nshowNotify b\nhidden 0", "hideNotify b\nshowNotify a\nagain true");
	}

	@Test
	public void keys() throws Exception {
		// " true" repeated 9 times; the phone run expects two more key pairs ahead of these shared
		// lines.
		String keys = "keyPressed 100\nkeyReleased 100\nkeyPressed 35\nkeyReleased 35\nkeys 2*# Up" + " true".repeat(9) + " 0 IllegalArgumentException IllegalArgumentException";
		run("phone", "keys", "keyPressed 102\nkeyReleased 102\nkeyPressed 53\nkeyReleased 53\n" + keys);
		run("palmos", "keys", keys);
	}

	@Test
	public void pointer() throws Exception {
		// Pointer events are checked on the phone only.
		run("phone", "pointer", "pointerPressed 5 6\npointerDragged 7 8\npointerReleased 9 10\nhas true true false true");
	}

	@Test
	public void command() throws Exception {
		run("phone", "command", "command Go");
	}

	@Test
	public void image() throws Exception {
		run("phone", "image", "image ffff00 ffffff true false 10 4 IOException IllegalStateException");
	}
}
