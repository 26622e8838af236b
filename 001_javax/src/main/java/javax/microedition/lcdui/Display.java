package javax.microedition.lcdui;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet's screen manager: one for each MIDlet.
 */
public class Display {
	private static Hashtable displays = new Hashtable();

	private Display() {
	}

	@SuppressWarnings("unchecked")
	public static Display getDisplay(MIDlet midlet) {
		Display display = (Display) displays.get(midlet);
		if (display == null) {
			display = new Display();
			displays.put(midlet, display);
		}
		return display;
	}

	/** The shown Displayable if it is this display's, else null. */
	public Displayable getCurrent() {
		Displayable shown = NativeDisplay.getCurrent();
		return shown != null && shown.myDisplay == this ? shown : null;
	}

	/**
	 * Shows next in place of the current Displayable; null changes nothing.
	 */
	public void setCurrent(final Displayable next) {
		if (next == null) return;
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				Displayable previous = NativeDisplay.getCurrent();
				if (next == previous) return;
				next.myDisplay = Display.this;
				next.beforeActivation();
				if (previous != null) {
					previous.dismiss();
				}
				NativeDisplay.setCurrent(next);
				next.registerToShow();
			}
		});
	}
}
