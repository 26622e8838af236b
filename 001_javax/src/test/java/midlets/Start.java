/*
 * Shows an empty form titled First and then, depending on the descriptor's Test value, plays a
 * scripted check: title prints the shell, bounds and label texts; props prints application
 * properties and closes at once; commands works the command bar and its overflow menu over two
 * steps; home focuses a bar button and sends a real Home key. With no matching test a plain Start
 * ends itself after one step, while Two keeps running. texts and find walk the SWT widget tree
 * depth first, from the composite the runtime currently shows.
 */
package midlets;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Plays the runtime test that the descriptor's Test property names.
 */
public class Start extends Script {
	protected void startApp() {
		out("startApp " + getClass().getName());
		String test = getAppProperty("Test");
		final Form a = new Form("First");
		a.setCommandListener(this);
		Display.getDisplay(this).setCurrent(a);
		if ("title".equals(test)) {
			steps(new Runnable() {
				public void run() {
					Composite lcd = NativeLcdUIImpl.view.current;
					// own is true when the LCD composite sits in a shell other than the runtime's
					// main shell.
					out("shell " + lcd.getShell().getText() + " own " + (lcd.getShell() != NativeLcdUIImpl.getShell()) + " lcd " + lcd.getBounds() + " labels" + texts(lcd, Label.class));
					out("short " + NativeLcdUIImpl.shortenText(NativeLcdUIImpl.view.getDefaultFont(), "Hello", 1));
					close();
				}
			});
		} else if ("props".equals(test)) {
			// A key missing from both descriptor and manifest prints null, as getAppProperty
			// returns for absent keys.
			out("Both=" + getAppProperty("Both") + " OnlyManifest=" + getAppProperty("OnlyManifest") + " Missing=" + getAppProperty("Missing"));
			out("Long=" + getAppProperty("Long"));
			// props schedules no steps, so the window closes inside startApp.
			close();
		} else if ("commands".equals(test)) {
			final Form b = new Form("Second");
			final Command mid = new Command("Mid", Command.SCREEN, 2);
			// Keeps the six added commands so the second step can remove the last one.
			final Command[] extra = new Command[6];
			// Priorities go in as 3, 1, 2; the first printed bar shows the order the runtime gives
			// them.
			a.addCommand(new Command("Low", Command.SCREEN, 3));
			a.addCommand(new Command("High", Command.SCREEN, 1));
			a.addCommand(mid);
			b.addCommand(new Command("Other", Command.BACK, 1));
			steps(new Runnable() {
				public void run() {
					out("bar" + texts(NativeLcdUIImpl.view.current, Button.class));
					a.removeCommand(mid);
					out("bar" + texts(NativeLcdUIImpl.view.current, Button.class));
					click(30, 210);
					for (int i = 0; i < 6; i++) a.addCommand(extra[i] = new Command("Extra" + i, Command.SCREEN, 4));
					out("bar" + texts(NativeLcdUIImpl.view.current, Button.class));
					// The Menu button is looked for among the siblings of the first Button found,
					// and its Selection listeners are called directly instead of through real
					// input.
					Control[] buttons = ((Composite) find(NativeLcdUIImpl.view.current, Button.class).getParent()).getChildren();
					for (int i = 0; i < buttons.length; i++) {
						if (((Button) buttons[i]).getText().equals("Menu")) post(buttons[i], SWT.Selection, 0, 0, 0, '\0');
					}
				}
			}, new Runnable() {
				public void run() {
					// The first SWT List in the tree is taken as the menu; item 2 is then selected
					// and its Selection listeners run.
					org.eclipse.swt.widgets.List menu = (org.eclipse.swt.widgets.List) find(NativeLcdUIImpl.view.current, org.eclipse.swt.widgets.List.class);
					out("menu " + menu.isVisible() + " " + java.util.Arrays.asList(menu.getItems()));
					menu.setSelection(2);
					post(menu, SWT.Selection, 0, 0, 0, '\0');
					// b is shown so the bar reflects its single BACK command, then a comes back
					// with one extra removed.
					Display.getDisplay(Start.this).setCurrent(b);
					click(157, 211);
					out("bar" + texts(NativeLcdUIImpl.view.current, Button.class));
					Display.getDisplay(Start.this).setCurrent(a);
					a.removeCommand(extra[5]);
					out("bar" + texts(NativeLcdUIImpl.view.current, Button.class) + " " + java.util.Arrays.asList(((org.eclipse.swt.widgets.List) find(NativeLcdUIImpl.view.current, org.eclipse.swt.widgets.List.class)).getItems()));
					a.addCommand(new Command("A command far too wide for the bar", Command.SCREEN, 0));
					out("wide" + texts(NativeLcdUIImpl.view.current, Button.class));
					click(30, 210);
					// Two identical clicks at the skin point used earlier; the bar is then printed
					// again as closed.
					click(30, 210);
					out("closed" + texts(NativeLcdUIImpl.view.current, Button.class));
					close();
				}
			});
		} else if ("home".equals(test)) {
			a.addCommand(new Command("Go", Command.SCREEN, 1));
			steps(new Runnable() {
				public void run() {
					// Focus goes to the first Button; press with null posts real KeyDown and KeyUp
					// to whatever has focus, and the next step only closes.
					find(NativeLcdUIImpl.view.current, Button.class).setFocus();
					out("focus " + NativeLcdUIImpl.getSwtDisplay().getFocusControl());
					press(null, SWT.HOME);
				}
			}, new Runnable() {
				public void run() {
					close();
				}
			});
		} else if (!(this instanceof Two)) {
			steps(new Runnable() {
				public void run() {
					notifyDestroyed();
				}
			});
		}
	}

	/** The texts of the visible controls of a kind within c. */
	static String texts(Composite c, Class kind) {
		String s = "";
		Control[] children = c.getChildren();
		for (int i = 0; i < children.length; i++) {
			// An invisible control is skipped with its whole subtree.
			if (!children[i].getVisible()) continue;
			// kind is expected to be Label or Button; any other match is read as a Button.
			if (kind.isInstance(children[i])) s += " " + (children[i] instanceof Label ? ((Label) children[i]).getText() : ((Button) children[i]).getText());
			if (children[i] instanceof Composite) s += texts((Composite) children[i], kind);
		}
		return s;
	}

	/**
	 * Depth-first, pre-order search that returns the first control of the kind, visible or not, or
	 * null when there is none.
	 */
	static Control find(Composite c, Class kind) {
		Control[] children = c.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (kind.isInstance(children[i])) return children[i];
			Control found = children[i] instanceof Composite ? find((Composite) children[i], kind) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** A second MIDlet of the suite. */
	public static class Two extends Start {
	}
}
