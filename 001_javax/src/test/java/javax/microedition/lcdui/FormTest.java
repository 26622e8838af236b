/*
 * Runs FormMidlet once on the phone and once on PalmOS before any test, then looks in both outputs
 * for the lines each numbered job prints. FormMidlet.dump writes each choice as "(x)" for a radio,
 * "[x]" for a check box, with "*" when selected and "i" when it has an image.
 */
package javax.microedition.lcdui;

import com.ibm.oti.Child;

import org.junit.BeforeClass;
import org.junit.Test;

/** Forms with ChoiceGroups, and Lists, shown by midlets.FormMidlet on the phone and on the PDA (PalmOS). */
public class FormTest {
	static Child[] runs;

	@BeforeClass
	public static void run() throws Exception {
		String[] jad = {"MIDlet-1: Forms,,midlets.FormMidlet", "MIDlet-Name: T", "MIDlet-Vendor: V"};
		runs = new Child[] {Child.suite("phone", jad), Child.suite("palmos", jad)};
	}

	static void check(String... lines) {
		// Each line must appear whole in both runs.
		for (Child c : runs) c.assertLines(lines);
	}

	@Test
	public void choiceGroupsShowUnderTheirLabels() {
		check("1  Size: (Si) (M) (L*i) Extras: [c*] [A] [b*i]", "1  Size: (Si) (Mi) (L*i) (XL) Extras: [C*i] [di] [b*i] bar true false");
	}

	@Test
	public void selectionFromCodeAndFromTheScreen() {
		check("2 2 2:1010 falsetrue", "2 code  Size: (S*i) (Mi) (Li) (XL) Extras: [C*i] [d*i] [b*i]", "2 click 1 2:0110 truefalse",
				"2 hidden 1 2:0110 truefalse", "2 again 1 2:0110 truefalse Size: (Si) (M*i) (Li) (XL) Extras: [Ci] [d*i] [b*i]");
	}

	@Test
	public void aClickTellsTheListenerOnce() {
		// One click must print exactly one changed line, straight ahead of the "2 click" line.
		check("3 changed ex 1\n3 changed mu 2:0110\n2 click 1 2:0110 truefalse");
	}

	@Test
	public void insertBeforeTheSelectedElementKeepsItSelected() {
		check("6 insert 33");
	}

	@Test
	public void setSelectedFlagsKeepsItsOwnCopy() {
		check("7 flags 1:0100");
	}

	@Test
	public void upDownAndSelectMoveThroughTheForm() {
		check("3 changed ex 2\n3 changed mu 3:1110\n3 changed mu 2:1100\n3 changed ex 3",
				"3 3 2:1100 falsetrue Size: (Si) (Mi) (Li) (XL*) Extras: [C*i] [d*i] [bi] bar true true");
	}

	@Test
	public void listsSelect() {
		check("4 true 2", "4 true 1", "4 2:110 [W*i] [y*]", "4 2 (p) (q) (r*)");
	}

	@Test
	public void checks() {
		// The exception names with lowercase letters removed, as FormMidlet.checks prints them,
		// then the checks on the ChoiceGroup after set: size 1, string b, the same image and
		// selected index 0.
		check("5 IAE IAE IAE NPE NPE IAE IAE IAE IAE NPE IOOBE IOOBE IOOBE IOOBE IOOBE IOOBE IOOBE IAE IAE 1btrue0");
	}
}
