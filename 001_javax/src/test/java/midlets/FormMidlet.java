/*
 * Builds a Form with an exclusive and a multiple ChoiceGroup, and three Lists, after running the
 * argument checks. It then hands Script.steps the jobs that change elements from another thread,
 * select from code, by clicks and by keys, and switch screens. State is read from the model
 * through state and flags and from the SWT controls through dump and bar, which find the shown
 * ScrollComposite anew on each call. itemStateChanged and commandAction print the events that
 * FormTest expects in order with the step prints.
 */
package midlets;

import com.ibm.oti.lcdui.*;

import java.util.Arrays;
import java.util.Comparator;

import javax.microedition.lcdui.*;
import javax.microedition.lcdui.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;

/** Forms with ChoiceGroups, and Lists; each job prints what it sees after its number. */
public class FormMidlet extends Script implements ItemStateListener {
	Display d;
	/**
	 * Read by the steps and by itemStateChanged, which uses ex to tell the two groups apart.
	 */
	ChoiceGroup ex, mu;

	protected void startApp() {
		d = Display.getDisplay(this);
		Image dot = null;
		try {
			dot = Image.createImage("/midlets/dot.png");
		} catch (java.io.IOException e) {
			out(e);
		}
		Image i = dot;
		checks(i);
		// Images on S and L only, hence (Si) (M) (L*i) in the first dump.
		ex = new ChoiceGroup("Size", Choice.EXCLUSIVE, new String[] {"S", "M", "L"}, new Image[] {i, null, i});
		mu = new ChoiceGroup("Extras", Choice.MULTIPLE);
		mu.append("a", null);
		mu.append("b", i);
		mu.insert(0, "c", null);
		// a and b, then c inserted at 0, then the element at 1 replaced: [c, A, b].
		mu.set(1, "A", null);
		Form f = new Form("Form");
		f.append(ex);
		f.append(mu);
		f.setItemStateListener(this);
		ex.setSelectedIndex(2, true);
		// Flags must match size 3: c and b are selected, A is not.
		mu.setSelectedFlags(new boolean[] {true, false, true});
		List im = new List("List", Choice.IMPLICIT, new String[] {"one", "two", "three"}, null);
		List ml = new List("Multi", Choice.MULTIPLE), xl = new List("Excl", Choice.EXCLUSIVE, new String[] {"p", "q", "r"}, null);
		ml.append("x", i);
		ml.insert(0, "w", null);
		ml.append("y", null);
		// [x], then [w, x], [w, x, y], and after the delete [w, y]; set then makes the first W
		// with an image.
		ml.delete(1);
		ml.set(0, "W", i);
		ml.setSelectedIndex(0, true);
		im.setCommandListener(this);
		d.setCurrent(f);
		steps(() -> out("1 " + dump()), () -> new Thread(() -> {
			// Run from another thread: mu becomes [c, b], [c, d, b], then [C, d, b], and ex gains
			// XL and an image on M.
			mu.delete(1);
			mu.insert(1, "d", i);
			mu.set(0, "C", i);
			ex.append("XL", null);
			ex.set(1, "M", i);
		}).start(), () -> {
			out("1 " + dump() + " " + bar());
			out("2 " + state());
			// Selecting from code, which FormTest checks by the absence of changed lines ahead of
			// "2 code".
			ex.setSelectedIndex(0, true);
			mu.setSelectedIndex(1, true);
			out("2 code " + dump());
		}, () -> click("M"), () -> click("C"), () -> out("2 click " + state()), () -> d.setCurrent(im), () -> out("2 hidden " + state()), () -> d.setCurrent(f),
				() -> out("2 again " + state() + dump()), () -> keys("dds"), () -> keys("dds"), () -> keys("ddsduuus"),
				() -> out("3 " + state() + dump() + " " + bar()), () -> d.setCurrent(im), () -> keys("dds"), () -> keys("us"),
				() -> d.setCurrent(ml), () -> keys("ds"), () -> out("4 " + flags(ml) + dump()),
				() -> d.setCurrent(xl), () -> keys("dds"), () -> out("4 " + xl.getSelectedIndex() + dump()), () -> close());
	}

	void checks(Image i) {
		ChoiceGroup g = new ChoiceGroup(null, Choice.EXCLUSIVE, new String[] {"a"}, null);
		Image m = Image.createImage(4, 4);
		// Each exception's name is printed and then every lowercase letter is removed, so
		// IllegalArgumentException prints as IAE, NullPointerException as NPE and
		// IndexOutOfBoundsException as IOOBE.
		String s = ("5" + thrown(() -> new ChoiceGroup("x", Choice.IMPLICIT), () -> new ChoiceGroup("x", 9), () -> new List("x", 9),
				() -> new ChoiceGroup("x", 1, null, null), () -> new ChoiceGroup("x", 1, new String[] {"a", null}, null),
				() -> new ChoiceGroup("x", 1, new String[] {"a"}, new Image[2]), () -> new ChoiceGroup("x", 1, new String[] {"a"}, new Image[] {m}),
				() -> g.append("b", m), () -> g.set(0, "b", m), () -> g.append(null, i), () -> g.getString(1), () -> g.insert(2, "c", null),
				() -> g.delete(-1), () -> g.set(1, "b", null), () -> g.setSelectedIndex(1, true), () -> g.isSelected(-1),
				() -> g.getImage(1), () -> g.getSelectedFlags(new boolean[0]), () -> g.setSelectedFlags(new boolean[0]))).replaceAll("[a-z]", "");
		g.set(0, "b", i);
		// Size 1, string b, the same Image object and selected index 0 are printed as "1btrue0".
		out(s + " " + g.size() + g.getString(0) + (g.getImage(0) == i) + g.getSelectedIndex());
		ChoiceGroup h = new ChoiceGroup(null, Choice.EXCLUSIVE, new String[] {"a", "b", "c"}, null), k = new ChoiceGroup(null, Choice.MULTIPLE, new String[] {"a", "b", "c"}, null);
		List l = new List(null, Choice.EXCLUSIVE, new String[] {"a", "b", "c"}, null);
		// Index 2 is selected, then an element goes in at 0; both groups must report 3, printed as
		// "33".
		h.setSelectedIndex(2, true);
		h.insert(0, "z", null);
		l.setSelectedIndex(2, true);
		l.insert(0, "z", null);
		out("6 insert " + h.getSelectedIndex() + l.getSelectedIndex());
		boolean[] f = {false, true, false};
		k.setSelectedFlags(f);
		// The caller's array is changed after the call, and flags must still read 1:0100, one
		// selected with the old pattern.
		f[0] = true;
		f[1] = false;
		out("7 flags " + flags(k));
	}

	public void itemStateChanged(Item item) {
		// Any item other than ex is taken to be mu.
		out("3 changed " + (item == ex ? "ex " + ex.getSelectedIndex() : "mu " + flags(mu)));
	}

	public void commandAction(Command c, Displayable s) {
		// Prints whether the command is the implicit List's SELECT_COMMAND and the index it
		// selected.
		out("4 " + (c == List.SELECT_COMMAND) + " " + ((List) s).getSelectedIndex());
	}

	/** Presses u(p), d(own) and s(elect): the phone's keys, the PDA's arrows and its view. */
	static void keys(String keys) {
		// The phone gets clicks at three screen points; other platforms get arrow keys, and 's'
		// calls the view's key listener select.
		boolean phone = PlatformSupport.getPlatform() == PlatformSupport.PHONE;
		for (char k : keys.toCharArray()) {
			if (phone) click(100, k == 'u' ? 210 : k == 'd' ? 262 : 236);
			else if (k == 's') NativeLcdUIImpl.view.viewKeyListener.select();
			else key(NativeLcdUIImpl.getShell(), k == 'u' ? SWT.ARROW_UP : SWT.ARROW_DOWN, '\0');
		}
	}

	/** Clicks the shown button of that text, as the user does. */
	static void click(String text) {
		for (Control c : controls(scroll().inner)) {
			if (c instanceof CButton && ((CButton) c).getText().equals(text)) {
				// Scrolls the button into view first, so the press lands on a shown control.
				scroll().ensureVisible((CButton) c);
				press(c, 0);
			}
		}
	}

	String state() {
		// The exclusive index, mu's flags, and whether ex item 1 and mu item 0 are selected, such
		// as "2 2:1010 falsetrue".
		return ex.getSelectedIndex() + " " + flags(mu) + " " + ex.isSelected(1) + mu.isSelected(0);
	}

	static String flags(Choice c) {
		// One slot more than the size, so that slot stays false: three elements with the first and
		// third selected give "2:1010".
		boolean[] b = new boolean[c.size() + 1];
		String s = c.getSelectedFlags(b) + ":";
		for (boolean x : b) s += x ? 1 : 0;
		return s;
	}

	static ScrollComposite scroll() {
		// Null when the current screen has no ScrollComposite.
		for (Control c : NativeLcdUIImpl.view.current.getChildren()) if (c instanceof ScrollComposite) return (ScrollComposite) c;
		return null;
	}

	static String bar() {
		ScrollBar b = scroll().getVerticalBar();
		// Whether the vertical bar shows and whether it has been scrolled down from the top.
		return "bar " + b.getVisible() + " " + (b.getSelection() > 0);
	}

	/** The shown choices: "Label:", (radio), [check box], <element>; * selected, i with an image. */
	static String dump() {
		String s = "";
		for (Control c : controls(scroll().inner)) {
			if (c instanceof Label) s += " " + ((Label) c).getText() + ":";
			if (c instanceof CLabel) s += " <" + ((CLabel) c).getText() + ">";
			if (c instanceof CButton) {
				CButton b = (CButton) c;
				String t = b.getText() + (b.getSelection() ? "*" : "") + (b.getImage() != null ? "i" : "");
				// Radio style marks an exclusive choice with (…); any other button gets […].
				s += (b.getStyle() & SWT.RADIO) != 0 ? " (" + t + ")" : " [" + t + "]";
			}
		}
		return s;
	}

	/** The controls within c, each composite's in the order they show (by y). */
	static java.util.List<Control> controls(Composite c) {
		Control[] k = c.getChildren();
		// Sorted by y so the order matches the screen and not the order of creation; each
		// composite's own controls follow it at once, depth first.
		Arrays.sort(k, Comparator.comparingInt(x -> x.getLocation().y));
		java.util.List<Control> all = new java.util.ArrayList<>();
		for (Control x : k) {
			all.add(x);
			if (x instanceof Composite) all.addAll(controls((Composite) x));
		}
		return all;
	}
}
