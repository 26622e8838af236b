/*
 * Builds several Alerts, runs the argument checks, makes the modal "base" alert current, then
 * hands Script.steps a list of actions. The steps show alerts, wait, press keys or the dismiss
 * control and print what is on screen, each line starting with the number of its job as AlertTest
 * expects. shown, walk and top read the SWT controls under NativeLcdUIImpl.view.current, and
 * dismiss and button act on them, so they depend on whatever alert is current at that moment.
 */
package midlets;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import javax.microedition.lcdui.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Alerts over the modal alert "base"; each job prints what is shown after its number. */
public class AlertMidlet extends Script {
	Display d;

	protected void startApp() {
		d = Display.getDisplay(this);
		Image dot = null, tall = null;
		try {
			dot = Image.createImage("/midlets/alert.png");
			tall = Image.createImage("/com/ibm/oti/lcdui/phone.png");
		} catch (java.io.IOException e) {
			out(e);
		}
		// A final copy, so the lambda that sets the image from another thread can capture it.
		final Image small = dot;
		Alert timed = new Alert("Timed", "Hello", small, AlertType.INFO), modal = new Alert("Modal", "Sure?", null, null);
		Alert big = new Alert("Big", "big", tall, null), early = new Alert("Early"), after = new Alert(null, "after", null, null);
		// Timeouts in milliseconds; modal and after keep their default timeout.
		timed.setTimeout(600);
		big.setTimeout(300);
		early.setTimeout(600);
		checks();
		// base is what each timed or dismissed alert must give way to, seen in the "then base"
		// lines.
		d.setCurrent(new Alert(null, "base", null, null));
		// A step that does nothing, only giving a timed alert time to expire before the next
		// print.
		Runnable wait = () -> {};
		steps(() -> d.setCurrent(timed), () -> out("1 shown " + shown()), wait, () -> out("1 then " + current()),
				() -> d.setCurrent(modal), wait, () -> out("2 shown " + shown()), () -> dismiss(), () -> out("2 then " + current()),
				() -> d.setCurrent(big), wait, () -> out("2 big " + current()), () -> {
					FormMidlet.keys("dd");
					// Scrolls down twice and reads the origin, then one step up must bring it back
					// toward the top, so y > 0 and top() < y are both expected true.
					int y = top();
					FormMidlet.keys("u");
					out("2 scroll " + (y > 0) + " " + (top() < y));
				}, () -> dismiss(), () -> out("2 then " + current()),
				() -> d.setCurrent(early), () -> d.setCurrent(after), wait, () -> out("3 then " + current()),
				() -> d.setCurrent(modal), () -> new Thread(() -> {
					// Changed from a thread other than the one running the steps, while modal is
					// shown; the next step's print must already show the new text and image.
					modal.setString("Changed");
					modal.setImage(small);
				}).start(), () -> out("4 shown " + shown()), () -> close());
	}

	void checks() {
		Alert a = new Alert("A");
		Image m = Image.createImage(4, 4);
		// Timeouts 0 and -1, a mutable image in the constructor or in setImage, then addCommand
		// and setCommandListener, which AlertTest expects to end in IllegalStateException.
		String s = "5" + thrown(() -> a.setTimeout(0), () -> a.setTimeout(-1), () -> new Alert("t", "x", m, null), () -> a.setImage(m),
				() -> a.addCommand(new Command("c", Command.OK, 1)), () -> a.setCommandListener(this));
		a.setString("s");
		a.setTimeout(5);
		out(s + " " + a.getTimeout() + " " + a.getDefaultTimeout());
	}

	String current() {
		// Assumes the current Displayable is an Alert, as each step here leaves it.
		return ((Alert) d.getCurrent()).getString();
	}

	/** How far the shown alert is scrolled. */
	static int top() {
		// Takes the first ScrolledComposite in FormMidlet.controls order; -1 when the alert has
		// none.
		for (Control c : FormMidlet.controls(NativeLcdUIImpl.view.current)) if (c instanceof ScrolledComposite) return ((ScrolledComposite) c).getOrigin().y;
		return -1;
	}

	/** The title and the labels and buttons of the shown alert. */
	static String shown() {
		Composite c = NativeLcdUIImpl.view.current;
		// The shell title is added only where the view displays it.
		return (NativeLcdUIImpl.view.displaysTitle() ? "|" + c.getShell().getText() : "") + walk(c);
	}

	static String walk(Control c) {
		String s = "";
		// Uses getChildren order without sorting. Leaves get a "|" prefix and composites return
		// their children's strings joined, so a title, a button, an image and a text give
		// "|Timed|Done|img|Hello".
		if (c instanceof Label) s = ((Label) c).getImage() != null ? "img" : ((Label) c).getText();
		if (c instanceof Button) s = ((Button) c).getText();
		if (c instanceof Composite) for (Control k : ((Composite) c).getChildren()) s += walk(k);
		return s.isEmpty() || c instanceof Composite ? s : "|" + s;
	}

	/** The dismiss command: the phone's left soft key, the PDA's button. */
	static void dismiss() {
		if (!NativeLcdUIImpl.view.displaysTitle()) click(30, 210);
		else post(button(NativeLcdUIImpl.view.current), SWT.Selection, 0, 0, 0, (char) 0);
	}

	static Button button(Control c) {
		if (c instanceof Button) return (Button) c;
		Button b = null;
		// Depth first; once a Button is found, later siblings are skipped.
		if (c instanceof Composite) for (Control k : ((Composite) c).getChildren()) if (b == null) b = button(k);
		return b;
	}
}
