/*
 * Starts a thread that plays a user on the runtime's MIDlet list, then runs Main.main with the
 * given arguments on the calling thread. Each step waits 1.5 s and then runs on the SWT display
 * thread through syncExec, so it sees the widgets as the runtime left them. The steps print the
 * list's rows, launch the first MIDlet, move down, launch the second, stop it and leave, with
 * clicks on the phone and posted events or keys elsewhere.
 */
package midlets;

import com.ibm.oti.lcdui.Main;
import com.ibm.oti.lcdui.NativeAppManager;
import com.ibm.oti.lcdui.NativeLcdUIImpl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

/**
 * Starts the runtime on a suite of several MIDlets and plays its user on the list of MIDlets:
 * it prints the list, launches the first, then the second, stops that one and leaves.
 */
public class Drive {
	public static void main(String[] args) throws Exception {
		// The property that Child.suite sets on the command line.
		final boolean phone = System.getProperty("com.ibm.oti.lcdui.platform").equals("phone");
		new Thread() {
			public void run() {
				String[] steps = {"list", "select", "down", "select", "stop", "leave"};
				for (int i = 0; i < steps.length; i++) {
					final String step = steps[i];
					try {
						// The sleep comes before every step, the first one included, giving the
						// runtime time to show the list.
						Thread.sleep(1500);
					} catch (InterruptedException e) {
					}
					// syncExec waits until play has run on the display thread, so the steps never
					// overlap.
					NativeLcdUIImpl.getSwtDisplay().syncExec(new Runnable() {
						public void run() {
							play(step, phone);
						}
					});
				}
			}
		}.start();
		Main.main(args);
	}

	static void play(String step, boolean phone) {
		Control[] children = NativeLcdUIImpl.getShell().getChildren();
		Table table = null;
		for (int i = 0; i < children.length; i++) {
			// The list is the first child of the NativeAppManager among the shell's children.
			if (children[i] instanceof NativeAppManager) table = (Table) ((NativeAppManager) children[i]).getChildren()[0];
		}
		if (step.equals("list")) {
			for (int i = 0; i < table.getItemCount(); i++) {
				Script.out("item " + table.getItem(i).getText() + " " + (table.getItem(i).getImage() != null) + " shown " + table.isVisible());
			}
		} else if (step.equals("select")) {
			// The phone is driven by screen clicks through Script; the PDA gets a DefaultSelection
			// posted to the table, as a double click would send.
			if (phone) Script.click(100, 237);
			else Script.post(table, SWT.DefaultSelection, 0, 0, 0, '\0');
		} else if (step.equals("down")) {
			// Printed before moving, while the first MIDlet's run is already over.
			Script.out("list shown " + table.isVisible());
			if (phone) Script.click(100, 263);
			else Script.key(NativeLcdUIImpl.getShell(), SWT.ARROW_DOWN, '\0');
		} else if (step.equals("stop")) {
			// HOME on the PDA, the key that RuntimeTest checks stops a MIDlet whatever has the
			// focus.
			if (phone) Script.click(157, 263);
			else Script.key(NativeLcdUIImpl.getShell(), SWT.HOME, '\0');
		} else {
			// The final "list shown" line comes after the second MIDlet has been stopped.
			Script.out("list shown " + table.isVisible());
			if (phone) Script.click(157, 211);
			else Script.close();
		}
	}
}
