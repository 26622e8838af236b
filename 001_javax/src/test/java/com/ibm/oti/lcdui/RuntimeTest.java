/*
 * Starts MIDlet suites in child processes through Child.suite and Child.run, and checks what the
 * runtime prints and its exit status. The runs cover start-up on each platform, the MIDlet chooser
 * driven by midlets.Drive, app properties from a JAR manifest and a descriptor, the command bar,
 * the home key, a failed launch and a descriptor that cannot be found. One test builds Command
 * objects directly to check its argument checks. Each run is its own process, so nothing carries
 * over from one run to the next.
 */
package com.ibm.oti.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.oti.Child;

import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Command;

import org.junit.Test;

/**
 * The runtime started on a descriptor, on each platform.
 */
public class RuntimeTest {
	/**
	 * The values Child.suite passes as com.ibm.oti.lcdui.platform; tests that cover fewer
	 * platforms list their own.
	 */
	private static final String[] PLATFORMS = {"phone", "palmos", "wince"};

	private static Child start(String platform, String test) throws Exception {
		// MIDlet-1 holds name, icon and class, and the icon field is left empty here; the Test
		// line is the one thing that changes between callers.
		return Child.suite(platform, "MIDlet-1: One,,midlets.Start", "MIDlet-Name: Suite", "Test: " + test);
	}

	@Test
	public void aSingleMidletStartsAndClosingTheWindowEndsTheRun() throws Exception {
		for (String platform : PLATFORMS) {
			Child c = start(platform, "title");
			// The run must end by itself with status 0; Child kills a child that is still running
			// after 60 s, and that shows up here as a failed status.
			assertEquals(c.toString(), 0, c.status);
			assertTrue(c.out, c.out.contains("startApp midlets.Start") && c.out.contains("short ..\n"));
			// The phone reports the LCD rectangle and its labels, while each PDA reports its
			// shell, where "own" is expected true only on wince: palmos must print "shell First
			// own false".
			if (platform.equals("phone")) assertTrue(c.out, c.out.contains("own false lcd Rectangle {20, 30, 160, 160} labels First"));
			else assertTrue(c.out, c.out.contains("shell First own " + platform.equals("wince")));
		}
	}

	@Test
	public void theChooserLaunchesEachMidletAndComesBackWhenItEnds() throws Exception {
		// Only phone and palmos are driven, because Drive has no wince branch for its key and
		// click steps.
		for (String platform : new String[] {"phone", "palmos"}) {
			// MIDlet-1 names /midlets/dot.png as its icon and MIDlet-2 names none, which is why
			// item One reports an image and item Two does not.
			Child c = Child.suite(platform, (Manifest) null, "midlets.Drive", "MIDlet-1: One, /midlets/dot.png, midlets.Start",
					"MIDlet-2: Two,,midlets.Start$Two", "MIDlet-Name: Suite");
			assertEquals(c.toString(), 0, c.status);
			// The literal's \n markers are replaced by the platform's line separator. Read in
			// order: the two list rows, the first launch, the list shown again, the second launch,
			// its stop, and the list shown a last time.
			assertTrue(c.out, c.out.contains("item One true shown true\\nitem Two false shown true\\nstartApp midlets.Start\\nlist shown true\\n"
					.replace("\\n", System.lineSeparator()) + "startApp midlets.Start$Two" + System.lineSeparator() + "destroyApp true" + System.lineSeparator() + "list shown true"));
		}
	}

	@Test
	public void getAppPropertyReadsTheManifestThenTheDescriptor() throws Exception {
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue("Both", "manifest");
		main.putValue("OnlyManifest", "yes");
		// Ten characters repeated 12 times give a 120-character value, longer than a manifest line
		// may be, so the manifest stores it on continuation lines and the value must come back
		// joined into one.
		main.putValue("Long", "0123456789".repeat(12));
		// Both is set in the manifest and in the descriptor, and the expected output takes the
		// descriptor's value.
		Child c = Child.suite("phone", manifest, "com.ibm.oti.lcdui.Main", "MIDlet-1: One,,midlets.Start", "Both: descriptor", "Test: props");
		assertTrue(c.out, c.out.contains("Both=descriptor OnlyManifest=yes Missing=null"));
		assertTrue(c.out, c.out.contains("Long=" + "0123456789".repeat(12) + System.lineSeparator()));
	}

	@Test
	public void commandsAreOrderedFireAndStayWithTheirScreen() throws Exception {
		Child c = start("phone", "commands");
		assertEquals(c.toString(), 0, c.status);
		// CRLF and LF line ends both become "|", so one expected string fits every host.
		String out = c.out.replaceAll("\\r?\\n", "|");
		assertTrue(out, out.contains("bar High Mid Low|bar High Low|command High|bar High Low Menu|menu true [Extra0, Extra1, Extra2"));
		assertTrue(out, out.contains("command Extra2|bar Other|bar High Low Menu [Extra0, Extra1, Extra2, Extra3, Extra4]|wide Menu|closed Menu|"));
	}

	@Test
	public void homeStopsTheMidletWhateverHasTheFocus() throws Exception {
		for (String platform : new String[] {"palmos", "wince"}) {
			Child c = start(platform, "home");
			assertTrue(c.out, c.out.contains("focus Button {Go}") && c.out.contains("destroyApp true"));
		}
	}

	@Test
	public void theListShowsAgainAfterAFailedLaunch() throws Exception {
		// MIDlet-1 names a class that does not exist; the run must report ClassNotFoundException
		// and still be able to launch MIDlet-2 from the list.
		Child c = Child.suite("phone", (Manifest) null, "midlets.Drive", "MIDlet-1: Bad,,midlets.None", "MIDlet-2: Two,,midlets.Start$Two");
		assertTrue(c.out, c.out.contains("ClassNotFoundException") && c.out.contains("startApp midlets.Start$Two"));
		assertTrue(c.out, !c.out.contains("list shown false"));
	}

	@Test
	public void commandChecksItsLabelAndType() {
		try {
			// The catch below catches only NullPointerException, so the AssertionError from a
			// constructor that returns normally fails the check.
			new Command(null, Command.OK, 1);
			throw new AssertionError();
		} catch (NullPointerException e) {
		}
		// One below SCREEN and one above ITEM: the two values just outside the accepted range of
		// types.
		for (int type : new int[] {Command.SCREEN - 1, Command.ITEM + 1}) {
			try {
				new Command("x", type, 1);
				throw new AssertionError();
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void aDescriptorOffTheClassPathEndsTheRunWithItsMessage() throws Exception {
		// The class path is only the checkout root, which holds no missing.jad, so Main must fail
		// with its message and a non-zero status.
		Child c = Child.run(Child.vm("-cp", Child.ROOT.getPath(), "com.ibm.oti.lcdui.Main", "missing.jad"));
		assertTrue(c.out, c.out.contains("Cannot find jadFile (missing.jad) on classpath"));
		assertTrue(c.toString(), c.status != 0);
	}
}
