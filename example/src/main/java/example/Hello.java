/*
 * Shows a form holding an exclusive colour choice, with Exit, List and Greet commands.
 * commandAction compares the command by identity: Exit ends the MIDlet, Greet shows a two-second
 * alert carrying the Greeting property, List shows a new implicit list with a Back command, and
 * anything else returns to the form.
 */
package example;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * A form with a choice, a list and an alert, moved between with commands.
 */
public class Hello extends MIDlet implements CommandListener {
	private Command exit = new Command("Exit", Command.EXIT, 1);
	private Command list = new Command("List", Command.SCREEN, 2);
	private Command greet = new Command("Greet", Command.SCREEN, 3);
	private Command back = new Command("Back", Command.BACK, 1);
	private Form form;

	protected void startApp() {
		form = new Form("Hello");
		// A null image array gives text-only choices.
		form.append(new ChoiceGroup("Colour", Choice.EXCLUSIVE, new String[] {"Red", "Green", "Blue"}, null));
		form.addCommand(exit);
		form.addCommand(list);
		form.addCommand(greet);
		form.setCommandListener(this);
		Display.getDisplay(this).setCurrent(form);
	}

	public void commandAction(Command c, Displayable d) {
		Display display = Display.getDisplay(this);
		if (c == exit) {
			notifyDestroyed();
		} else if (c == greet) {
			Alert alert = new Alert("Greeting", getAppProperty("Greeting"), null, AlertType.INFO);
			// The timeout is in milliseconds; after it the display returns to the form.
			alert.setTimeout(2000);
			display.setCurrent(alert);
		} else if (c == list) {
			// A new list is built on each List command, with this MIDlet as its listener so that
			// Back comes here.
			List days = new List("Days", Choice.IMPLICIT, new String[] {"Monday", "Tuesday", "Wednesday"}, null);
			days.addCommand(back);
			days.setCommandListener(this);
			display.setCurrent(days);
		} else {
			// Reached by Back or by any command not matched above.
			display.setCurrent(form);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
