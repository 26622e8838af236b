/*
 * Runs AlertMidlet once on the phone and once on PalmOS before any test, then looks in both
 * outputs for the lines each numbered job of the MIDlet prints.
 */
package javax.microedition.lcdui;

import com.ibm.oti.Child;

import org.junit.BeforeClass;
import org.junit.Test;

/** Alerts shown by midlets.AlertMidlet on the phone and on the PDA (PalmOS). */
public class AlertTest {
	static Child[] runs;

	@BeforeClass
	public static void run() throws Exception {
		String[] jad = {"MIDlet-1: Alerts,,midlets.AlertMidlet", "MIDlet-Name: T", "MIDlet-Vendor: V"};
		runs = new Child[] {Child.suite("phone", jad), Child.suite("palmos", jad)};
	}

	static void check(String... lines) {
		// Each line must appear whole, ending at a line break, in both runs.
		for (Child c : runs) c.assertLines(lines);
	}

	@Test
	public void timedAlertShowsAndReturns() {
		check("1 shown |Timed|Done|img|Hello", "1 then base");
	}

	@Test
	public void modalAlertStaysUntilDismissed() {
		check("2 shown |Modal|Done|Sure?", "2 big big", "2 then base");
	}

	@Test
	public void downAndUpScrollAnAlertThatDoesNotFit() {
		check("2 scroll true true");
	}

	@Test
	public void dismissedAlertCancelsItsAlarm() {
		check("3 then after");
	}

	@Test
	public void setStringAndSetImageChangeTheShownAlert() {
		check("4 shown |Modal|Done|img|Changed");
	}

	@Test
	public void checks() {
		// Four IllegalArgumentExceptions and two IllegalStateExceptions, in the order
		// AlertMidlet.checks makes its calls, then the timeout set to 5 and the default timeout,
		// -2.
		check("5 IllegalArgumentException IllegalArgumentException IllegalArgumentException IllegalArgumentException"
				+ " IllegalStateException IllegalStateException 5 -2");
	}
}
