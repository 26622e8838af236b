/*
 * Runs the emulator's main class in a separate JVM for each case, inside the temporary folder, and
 * checks its exit status and output. The properties file written in setUp turns the launch into a
 * /bin/sh script that prints every argument in angle brackets and exits with 3, so each test can
 * see the exact command the emulator builds from the descriptor and options. echoed builds the
 * expected output for that template. The cases cover help, version and device queries, template
 * substitution, class path order, debug options, HTTP JAR download, tracing, error exits, and one
 * real launch with the shipped properties.
 */
package com.ibm.ive.midp.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.oti.Child;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs the emulator as a program (it ends its JVM). Its command here is a shell that prints each
 * argument in <> and ends with status 3.
 */
public class EmulatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File props, suite;
	private String home = System.getProperty("java.home");

	@Before
	public void setUp() throws Exception {
		// sh -c takes the next word, sh, as $0, so "$@" holds command.5 onward; the expected
		// output shows {4} as java.home, {3} as the VM arguments, {1} as the class path and {2} as
		// the descriptor's file name.
		props = write("echo.properties", "command.1=/bin/sh\ncommand.2=-c\ncommand.3=printf '<%s>' \"$@\"; exit 3\n"
			+ "command.4=sh\ncommand.5=-java:{4}\ncommand.6={3}\ncommand.7=-cp\ncommand.8={1}\ncommand.9=Main\ncommand.10={2}\n");
		// The key is in lower case, yet descriptorFillsTheTemplate expects other/app.jar to be
		// used, so the emulator matches it regardless of case.
		write("suite/App.jad", "MIDlet-Name: App\nmidlet-jar-url: other/app.jar\n");
		write("other/app.jar", "");
		// Both JARs are empty; these tests look only at paths.
		write("suite/app.jar", "");
		suite = new File(tmp.getRoot(), "suite");
	}

	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/** Runs the emulator in the temporary folder with the properties file p (null: unset). */
	private Child emulator(File p, String... args) throws Exception {
		// Runs the emulator straight from its compiled classes with this test's own java.
		List<String> command = new ArrayList<>(Arrays.asList(home + "/bin/java", "-cp", new File(Child.ROOT, "002_emulator/target/classes").getPath()));
		if (p != null) {
			command.add("-Dcom.ibm.ive.midp.emulator.properties=" + p);
		}
		command.add("com.ibm.ive.midp.emulator.Emulator");
		command.addAll(Arrays.asList(args));
		return Child.run(tmp.getRoot(), command.toArray(new String[0]));
	}

	/** The shell's output for the class path cp and VM arguments vm. */
	private String echoed(String vm, String cp, String jad) {
		// An empty vm adds no argument at all, not an empty pair: with cp X and App.jad the result
		// is <-java:HOME><-cp><X><Main><App.jad>.
		return "<-java:" + home + ">" + vm + "<-cp><" + cp + "><Main><" + jad + ">";
	}

	@Test
	public void helpShowsUsageAndVersion() throws Exception {
		// Both no arguments and -help must print usage and exit 0.
		for (Child c : new Child[] {emulator(props), emulator(props, "-help")}) {
			assertEquals(c.toString(), 0, c.status);
			assertTrue(c.out, c.out.startsWith("emulator version 1.0") && c.out.contains("Usage:"));
		}
	}

	@Test
	public void versionShowsConfigurationAndProfile() throws Exception {
		Child c = emulator(props, "-version");
		assertEquals(0, c.status);
		assertTrue(c.out, c.out.contains("version: 1.0") && c.out.contains("CLDC-1.02") && c.out.contains("MIDP-1.0"));
	}

	@Test
	public void queryListsDevices() throws Exception {
		Child c = emulator(props, "-Xquery");
		assertEquals(0, c.status);
		assertTrue(c.out, c.out.contains("device.list: MIDP-1-0-IBM-Phone") && c.out.contains(".screen.width: 160"));
	}

	@Test
	public void descriptorFillsTheTemplate() throws Exception {
		Child c = emulator(props, "-Xdescriptor:suite/App.jad");
		// Status 3 is the echo script's, so the emulator ends with the launched command's status.
		assertEquals(c.toString(), 3, c.status);
		// The JAR is resolved from the current folder, the descriptor's folder follows it, and the
		// descriptor is passed by file name only.
		assertEquals(echoed("", tmp.getRoot() + "/other/app.jar:" + suite, "App.jad"), c.out);
		// a JAR not found from the current folder is taken by its name beside the descriptor
		write("suite/B.jad", "MIDlet-Jar-URL: gone/app.jar\n");
		// gone/app.jar is missing, so the JAR beside the descriptor is used instead.
		c = emulator(props, "-Xdescriptor:" + suite + "/B.jad");
		assertEquals(echoed("", suite + "/app.jar:" + suite, "B.jad"), c.out);
	}

	@Test
	public void classpathComesBeforeTheJar() throws Exception {
		Child c = emulator(props, "-classpath", "lib.jar", "-Xdescriptor:suite/App.jad");
		assertTrue(c.out, c.out.contains("<lib.jar:" + tmp.getRoot() + "/other/app.jar:"));
	}

	@Test
	public void debugOptionGoesIntoTheVmArguments() throws Exception {
		Child c = emulator(props, "-Xdebug", "-Xrunjdwp:transport=dt_socket,address=host:8000,server=y", "-Xdescriptor:suite/App.jad");
		// The JDWP option becomes one -debug argument: the transport is dropped, address and
		// server are kept.
		assertTrue(c.out, c.out.contains("<-java:" + home + "><-debug:address=host:8000,server=y><-cp>"));
		// A transport other than dt_socket, a missing address and a non-numeric port are each
		// reported as ignored and add no -debug argument.
		for (String bad : new String[] {"transport=shmem,address=8000", "transport=dt_socket", "address=host:x"}) {
			c = emulator(props, "-Xdebug", "-Xrunjdwp:" + bad, "-Xdescriptor:suite/App.jad");
			assertTrue(c.out, c.out.contains("ignored") && !c.out.contains("-debug:"));
		}
		c = emulator(props, "-Xdebug", "-Xrunjdwp:transport=dt_socket,address=8000", "-Xrunjdwp:address=9000", "-Xdescriptor:suite/App.jad");
		// A second address is rejected, and a bare port gets localhost: prefixed.
		assertTrue(c.out, c.out.contains("address options has already been defined") && c.out.contains("<-debug:address=localhost:8000>"));
	}

	@Test
	public void httpJarIsDownloaded() throws Exception {
		// Port 0 lets the system choose a free port; the handler counts requests and serves a
		// two-byte body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		int[] hits = {0};
		server.createContext("/", x -> {
			hits[0]++;
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("PK".getBytes());
			x.close();
		});
		server.start();
		try {
			write("suite/H.jad", "MIDlet-Jar-URL: http://127.0.0.1:" + server.getAddress().getPort() + "/app.jar\n");
			Child c = emulator(props, "-XgetHttpJars", "-Xdescriptor:suite/H.jad");
			assertEquals(1, hits[0]);
			// The download must land in a file named midlet- plus digits.jar ahead of the suite
			// folder; (?s) lets .* cross line breaks.
			assertTrue(c.out, c.out.matches("(?s).*<-cp><\\S*/midlet-\\d+\\.jar:" + suite + ">.*"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void traceShowsTheLaunch() throws Exception {
		Child c = emulator(props, "-XtraceUEI", "-Xdescriptor:suite/App.jad");
		assertTrue(c.out, c.out.contains("jadFileName: 'App.jad'") && c.out.contains("About to launch the following:"));
	}

	@Test
	public void errorsEndNonZero() throws Exception {
		write("suite/NoUrl.jad", "MIDlet-Name: App\n");
		write("suite/NoJar.jad", "MIDlet-Jar-URL: none.jar\n");
		File empty = write("empty.properties", "");
		File bad = write("bad.properties", "command.1=/no/such/vm\n");
		// Each row holds the properties file (null leaves the property unset), the arguments and a
		// fragment of the expected message; every row must exit non-zero with output starting
		// "Error: ".
		Object[][] cases = {
			{props, new String[] {"-Xfoo"}, "no descriptor given"},
			{props, new String[] {"-Xdescriptor:none.jad"}, "descriptor " + tmp.getRoot() + "/none.jad not found"},
			{props, new String[] {"-Xdescriptor:suite/NoUrl.jad"}, "NoUrl.jad has no MIDlet-Jar-URL"},
			{props, new String[] {"-Xdescriptor:suite/NoJar.jad"}, "JAR file " + suite + "/none.jar not found"},
			{props, new String[] {"-Xdescriptor:suite/App.jad", "-classpath"}, "-classpath needs a value"},
			{null, new String[] {"-version"}, "property com.ibm.ive.midp.emulator.properties is not set"},
			{new File("none"), new String[] {"-version"}, "file none not found"},
			{empty, new String[] {"-version"}, "has no command.* entry"},
			{bad, new String[] {"-Xdescriptor:suite/App.jad"}, "cannot launch \"/no/such/vm\""},
		};
		for (Object[] e : cases) {
			Child c = emulator((File) e[0], (String[]) e[1]);
			assertTrue(c.out, c.status != 0 && c.out.startsWith("Error: ") && c.out.contains((String) e[2]));
		}
	}

	/** Needs the stand-in VM (stubs/midpvm) and the runtime's start class. */
	@Test
	public void shippedPropertiesRunTheRuntime() throws Exception {
		File classes = tmp.newFolder("classes");
		write("Hello.java", "public class Hello extends javax.microedition.midlet.MIDlet {\n"
			+ "protected void startApp() { System.out.println(\"Hello started\"); notifyDestroyed(); }\n"
			+ "protected void pauseApp() {}\nprotected void destroyApp(boolean u) {}\n}\n");
		// Hello is compiled against the runtime's classes, packed into hello.jar and launched
		// through the real emulator.properties.
		assertEquals("the MIDlet compiles against 001_javax", 0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
			"-cp", new File(Child.ROOT, "001_javax/target/classes").getPath(), tmp.getRoot() + "/Hello.java"));
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(suite, "hello.jar")))) {
			jar.putNextEntry(new JarEntry("Hello.class"));
			jar.write(Files.readAllBytes(new File(classes, "Hello.class").toPath()));
		}
		write("suite/Hello.jad", "MIDlet-Name: Hello\nMIDlet-Vendor: Test\nMIDlet-Version: 1.0\n"
			+ "MIDlet-1: Hello,,Hello\nMIDlet-Jar-URL: hello.jar\n");
		Child c = emulator(new File(Child.ROOT, "002_emulator/target/emulator.properties"),
			"-Duser.home=" + tmp.getRoot(), "-Xdescriptor:suite/Hello.jad");
		assertEquals(c.toString(), 0, c.status);
		assertTrue(c.out, c.out.contains("Hello started"));
	}
}
