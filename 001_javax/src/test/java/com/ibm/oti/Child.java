package com.ibm.oti;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs a child process to its end (the launcher and the runtime end their JVM), keeping its
 * output (stderr merged into stdout) and its exit status.
 */
public class Child {
	/** The checkout's root: tests run in their module's folder. */
	public static final File ROOT = new File(System.getProperty("user.dir")).getAbsoluteFile().getParentFile();

	public final int status;
	public final String out;

	private Child(int status, String out) {
		this.status = status;
		this.out = out;
	}

	public static Child run(String... command) throws Exception {
		return run(null, command);
	}

	/** Runs command in dir (null: the current folder); a child that hangs is killed after 60 s. */
	public static Child run(File dir, String... command) throws Exception {
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		p.getOutputStream().close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		Thread copier = new Thread(() -> {
			try {
				in.transferTo(out);
			} catch (Exception e) {
			}
		});
		copier.start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		copier.join(5000);
		return new Child(p.waitFor(), out.toString());
	}

	/**
	 * Runs the MIDlet suite of the given descriptor lines on the stand-in VM, on a platform
	 * (phone, palmos, wince), with the test classes and the descriptor's folder as the user entries.
	 */
	public static Child suite(String platform, String... jad) throws Exception {
		return suite(platform, (java.util.jar.Manifest) null, "com.ibm.oti.lcdui.Main", jad);
	}

	/** The same with main as the start class, and a JAR holding only manifest ahead of the test classes. */
	public static Child suite(String platform, java.util.jar.Manifest manifest, String main, String... jad) throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("suite").toFile();
		java.nio.file.Files.write(new File(dir, "test.jad").toPath(), java.util.Arrays.asList(jad));
		String cp = new File(ROOT, "001_javax/target/test-classes") + File.pathSeparator + dir;
		if (manifest != null) {
			new java.util.jar.JarOutputStream(new java.io.FileOutputStream(new File(dir, "app.jar")), manifest).close();
			cp = new File(dir, "app.jar") + File.pathSeparator + cp;
		}
		return run(dir, vm("-Dcom.ibm.oti.lcdui.platform=" + platform, "-Duser.home=" + dir, "-cp", cp, main, "test.jad"));
	}

	/** The stand-in VM's command: stubs/midpvm on this Java with args (VM options, -cp USER_CLASSPATH, MAINCLASS ARGS). */
	public static String[] vm(String... args) {
		String[] command = new String[args.length + 2];
		command[0] = new File(ROOT, "stubs/midpvm").getPath();
		command[1] = "-java:" + System.getProperty("java.home");
		System.arraycopy(args, 0, command, 2, args.length);
		return command;
	}

	/** Asserts that each line stands, whole, in the output. */
	public void assertLines(String... lines) {
		for (String line : lines) org.junit.Assert.assertTrue(line + " in " + this, out.contains(line + "\n"));
	}

	public String toString() {
		return "status " + status + ":\n" + out;
	}
}
