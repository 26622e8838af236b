package midlets;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * A test MIDlet: it plays its steps on the display thread and prints what it sees for the test
 * to check.
 */
public abstract class Script extends MIDlet implements CommandListener {
	/** Runs the steps in turn on the display thread, 300 ms apart; call it on that thread. */
	protected static void steps(Runnable... steps) {
		for (int i = 0; i < steps.length; i++) {
			NativeLcdUIImpl.getSwtDisplay().timerExec(300 * (i + 1), steps[i]);
		}
	}

	/** A call that may throw. */
	protected interface Call {
		void call() throws Exception;
	}

	/** What each call throws, by its simple name, or "none"; each after a space. */
	protected static String thrown(Call... calls) {
		String s = "";
		for (int i = 0; i < calls.length; i++) {
			try {
				calls[i].call();
				s += " none";
			} catch (Exception e) {
				s += " " + e.getClass().getSimpleName();
			}
		}
		return s;
	}

	protected static void out(Object o) {
		System.out.println(o);
	}

	/** A click at x, y of the phone's skin (the shell's client area). */
	protected static void click(int x, int y) {
		post(NativeLcdUIImpl.getShell(), SWT.MouseDown, x, y, 0, (char) 0);
		post(NativeLcdUIImpl.getShell(), SWT.MouseUp, x, y, 0, (char) 0);
	}

	/** A key pressed and released on w. */
	protected static void key(Widget w, int keyCode, char character) {
		post(w, SWT.KeyDown, 0, 0, keyCode, character);
		post(w, SWT.KeyUp, 0, 0, keyCode, character);
	}

	protected static void post(Widget w, int type, int x, int y, int keyCode, char character) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		e.button = 1;
		e.keyCode = keyCode;
		e.character = character;
		w.notifyListeners(type, e);
	}

	/**
	 * Real input, through the window system: a click on c's left end (a radio button's or check
	 * box's indicator), or with c null a key to the focused widget.
	 */
	protected static void press(Control c, int keyCode) {
		Point p = c == null ? new Point(0, 0) : c.toDisplay(c.getSize().y / 2, c.getSize().y / 2);
		int[] types = c == null ? new int[] {SWT.KeyDown, SWT.KeyUp} : new int[] {SWT.MouseMove, SWT.MouseDown, SWT.MouseUp};
		for (int type : types) {
			Event e = new Event();
			e.type = type;
			e.x = p.x;
			e.y = p.y;
			e.button = 1;
			e.keyCode = keyCode;
			NativeLcdUIImpl.getSwtDisplay().post(e);
		}
	}

	/** Closes the window, which ends the run. */
	protected static void close() {
		NativeLcdUIImpl.getShell().close();
	}

	public void commandAction(Command c, Displayable d) {
		out("command " + c.getLabel());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		out("destroyApp " + unconditional);
	}
}
