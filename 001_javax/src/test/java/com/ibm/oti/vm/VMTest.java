/*
 * Runs Lib in a child VM built by Child.vm and turns each argument into one call on VM or
 * MidletLoader. Every run gets the test's temporary folder as user.home, its boot folder appended
 * to the boot class path, and u.jar after the test classes on the user class path. A test usually
 * runs Lib once from the user entry, where the guarded calls must be refused, then calls boot() so
 * that later runs load Lib from the boot entry. Record store numbers and storelist.ini are kept in
 * user.home, so they carry over between runs within one test.
 */
package com.ibm.oti.vm;

import static org.junit.Assert.assertEquals;

import com.ibm.oti.Child;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * VM and MidletLoader as the stand-in VM runs them, through Lib's calls: Lib is a user entry's
 * class (the MIDlet's) until boot() makes it a boot entry's (the library's).
 */
public class VMTest {
	/**
	 * The compiled test classes: the user class path, and the source of the Lib.class that boot()
	 * copies.
	 */
	private static final File CLASSES = new File(Child.ROOT, "001_javax/target/test-classes");
	/**
	 * Lib prints a caught exception with println, and a SecurityException that has no message
	 * prints as its class name alone.
	 */
	private static final String REFUSED = "java.lang.SecurityException\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs Lib on the stand-in VM: the leading "-" arguments are VM options, the rest Lib's calls. */
	private Child lib(String... args) throws Exception {
		// Counts the leading "-" arguments. lib("-Dx=1", "load:b") gives calls = 1, so -Dx=1 goes
		// ahead of the fixed options and load:b goes after the class name.
		int calls = 0;
		while (calls < args.length && args[calls].startsWith("-"))
			calls++;
		List<String> command = new ArrayList<>(List.of(args).subList(0, calls));
		// The boot folder and u.jar are always passed, even when a test has not created them.
		command.addAll(List.of("-Duser.home=" + tmp.getRoot(), "-Xbootclasspath/a:" + file("boot"),
				"-cp", CLASSES + File.pathSeparator + file("u.jar"), "com.ibm.oti.vm.Lib"));
		command.addAll(List.of(args).subList(calls, args.length));
		return Child.run(Child.vm(command.toArray(new String[0])));
	}

	private File file(String name) {
		return new File(tmp.getRoot(), name);
	}

	/** Puts Lib in the boot entry, where the VM finds it first. */
	private void boot() throws IOException {
		File lib = file("boot/com/ibm/oti/vm/Lib.class");
		lib.getParentFile().mkdirs();
		// Files.copy fails when the target already exists, so boot() can run only once in a test;
		// TemporaryFolder gives each test a new root.
		Files.copy(new File(CLASSES, "com/ibm/oti/vm/Lib.class").toPath(), lib.toPath());
	}

	@Test
	public void callerIsBootstrap() throws Exception {
		String[] calls = {"init:N:V", "path:N:V:a", "remove:a"};
		// From the user entry, init, path and remove each print the refusal.
		assertEquals(REFUSED + REFUSED + REFUSED, lib(calls).out);
		boot();
		// From the boot entry, the first store gets file 0 under user.home/recordStores.
		assertEquals("ok\n" + file("recordStores/0") + "\nok\n", lib(calls).out);
	}

	@Test
	public void storeList() throws Exception {
		boot();
		String s = file("recordStores") + File.separator;
		// Numbers are handed out in order of first request: a gets 0, b gets 1, and asking for a
		// again gives 0 again.
		assertEquals(s + "0\n" + s + "1\n" + s + "0\n", lib("path:N:V:a", "path:N:V:b", "path:N:V:a").out);
		// In a new process, c gets 2, so the numbers survive between runs. list for N:V sorts to
		// [a, b, c] and for N:W gives null; after all three are removed, d gets 0 again.
		assertEquals("ok\n" + s + "2\ntrue\nfalse\n[a, b, c]\nnull\nok\nok\nok\n" + s + "0\n", lib("init:N:V", "path:N:V:c",
				"exists:a", "exists:d", "list:N:V", "list:N:W", "remove:a", "remove:b", "remove:c", "path:N:V:d").out);
	}

	@Test
	public void storeListParseAndReset() throws Exception {
		boot();
		String s = file("recordStores") + File.separator;
		File list = file("recordStores/storelist.ini");
		list.getParentFile().mkdir();
		// Here the section [V-N] maps a to number 3, and b, which is not in it, gets 7, the value
		// of dbname.
		Files.writeString(list.toPath(), "; note\n[globals]\n\"dbname\" = 7\n[V-N]\nbare\n\"a\" = NN3\n");
		assertEquals(s + "3\n[a]\n" + s + "7\n", lib("path:N:V:a", "list:N:V", "path:N:V:b").out);
		// The section header has no closing ], and a is no longer found: it gets 7.
		Files.writeString(list.toPath(), "[globals]\n\"dbname\" = 7\n[V-N\n\"a\" = NN3\n");
		assertEquals(s + "7\n", lib("path:N:V:a").out);
		// An entry ahead of [globals] with no section header, and here a gets 0.
		Files.writeString(list.toPath(), "\"a\" = NN3\n[globals]\n\"dbname\" = 7\n");
		assertEquals(s + "0\n", lib("path:N:V:a").out);
		Files.writeString(list.toPath(), "");
		assertEquals("null\n", lib("list:N:V").out);
		// Listing from an empty file prints null and rewrites the file with a [globals] section
		// whose dbname is 0.
		assertEquals("[globals]\n\"dbname\" = 0\n\n", Files.readString(list.toPath()));
		list.delete();
		// storelist.ini is now a folder and cannot be read as a file, yet a store still gets
		// number 0.
		list.mkdir();
		assertEquals(s + "0\n", lib("path:N:V:a").out);
	}

	@Test
	public void getResourceAsStream() throws Exception {
		file("boot").mkdir();
		Files.writeString(file("boot/b.txt").toPath(), "boot dir");
		try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(file("u.jar")))) {
			jar.putNextEntry(new ZipEntry("u.txt"));
			jar.write("user jar".getBytes());
		}
		// From the user entry only u.jar's resource is found. b.txt in the boot folder and
		// Lib.class on the user class path both give null.
		assertEquals("user jar\nnull\nnull\n", lib("res:u.txt", "res:b.txt", "res:com/ibm/oti/vm/Lib.class").out);
		boot();
		// From the boot entry, the boot folder's b.txt and the jar's u.txt are both found, but a
		// third field (restrict) makes u.txt come back null.
		assertEquals("boot dir\nuser jar\nnull\n", lib("res:b.txt", "res:u.txt", "res:u.txt:restrict").out);
	}

	@Test
	public void exitGate() throws Exception {
		Child midlet = lib("stop", "exit:3");
		// stop prints ok but exit is refused, and the process still ends with status 0 once main
		// returns.
		assertEquals("ok\n" + REFUSED, midlet.out);
		assertEquals(0, midlet.status);
		boot();
		// From the boot entry, allow after stop lets System.exit through, and the process ends
		// with 7.
		assertEquals(7, lib("stop", "allow", "exit:7").status);
	}

	@Test
	public void addShutdownClass() throws Exception {
		assertEquals(REFUSED, lib("hook:1").out);
		boot();
		// Both hooks run when the process ends, the one added last first.
		assertEquals("ok\nok\nok\nhook 2\nhook 1\n", lib("hook:1", "hook:2", "sockets").out);
	}

	@Test
	public void loadLibrary() throws Exception {
		boot();
		// The function name follows the JNI naming for the native Lib.bound, so loading libb.so
		// binds it.
		Files.writeString(file("b.c").toPath(), "int Java_com_ibm_oti_vm_Lib_bound(void) { return 7; }");
		// Needs gcc on the PATH.
		assertEquals(0, Child.run(tmp.getRoot(), "gcc", "-shared", "-fPIC", "-o", "libb.so", "b.c").status);
		String path = new File(Child.ROOT, "stubs/target") + File.pathSeparator + tmp.getRoot();
		// libmidpvm is looked up in stubs/target and libb in the temporary root. libnone gives the
		// loader's IOException, and dumpString writes "hi " with no line end, so Lib's "ok"
		// follows it on the same line.
		assertEquals("ok\nok\n7\njava.io.IOException: " + tmp.getRoot() + "/libnone.so: cannot open shared object file: No such file or directory\n"
				+ "hi ok\nfalse\n", lib("-Dcom.ibm.oti.vm.bootstrap.library.path=" + path, "load:midpvm", "load:b", "bound", "load:none", "dump:hi ", "natives").out);
	}
}
