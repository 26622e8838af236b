/*
 * Launches a MIDlet by filling a numbered command template from a properties file and running the
 * result as a child process. main scans for the trace flag. getCommandLine then parses the
 * arguments, finds the descriptor and its JAR, and substitutes the class path, the descriptor
 * name, the forwarded VM arguments and java.home into the template. runCommandLine executes that
 * array, copies the child's stdout and stderr on two threads, and returns the child's exit status,
 * which main passes to System.exit. Every fatal condition goes through error, which prints a
 * message and ends the JVM, so no caller continues after an error call.
 */
package com.ibm.ive.midp.emulator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class Emulator {
	
	/**
	 * COMMAND_DEBUG_ARGS is matched with a trailing colon; the four DEBUG_ names are the option
	 * keys that parseDebugArg stores and getDebugArguments reads back.
	 */
	private static final String COMMAND_DEBUG = "-Xdebug";
	private static final String COMMAND_DEBUG_ARGS = "-Xrunjdwp";
	private static final String DEBUG_ADDRESS = "address";
	private static final String DEBUG_TRANSPORT = "transport";
	private static final String DEBUG_SERVER = "server";
	private static final String DEBUG_SUSPEND = "suspend";

	/**
	 * Static and set in main before getCommandLine runs, so trace output covers argument parsing
	 * wherever -XtraceUEI appears on the command line.
	 */
	private static boolean gTraceUEI = false;

	/**
	 * Read once by the constructor from the version resource; printHelp and printVersion print it.
	 */
	private String fVersion;
	private String fIveHome;
	private String fCommandTemplate;
	/**
	 * Templates keyed by message ids such as "msg0004"; error is the only reader.
	 */
	private ResourceBundle fMessageBundle;

	/**
	 * Indicates whether the URL in MIDLET-JAR-URL for the jar file (if any) 
	 * should be fetched as a URL (via HTTP), rather than referring to the JAR file
	 * in the file system. 
	 */
	private boolean fGetHttpJars = false;

	/**
	 * Indicates whether the launched process has ended; stream errors after that are ignored.
	 */
	private boolean fProcessEnded = false;

	/**
	 * The trace flag is found in its own pass because getCommandLine starts tracing before its
	 * argument loop reaches -XtraceUEI.
	 */
	public static void main(String[] args) {
		Emulator emulator = new Emulator();
		for (int i = 0; i < args.length; ++i) {
			if (args[i].equals("-XtraceUEI")) {
				gTraceUEI = true;
			}
		}
		// If anything goes wrong here the JVM has already exited, so runCommandLine only ever
		// receives a complete array.
		String[] commandLine = emulator.getCommandLine(args);
		int rc = emulator.runCommandLine(commandLine);		
		System.exit(rc);
	}

	/**
	 * The bundle must be loaded before getVersion, because getVersion can call error, which reads
	 * fMessageBundle.
	 */
	private Emulator() {
		fMessageBundle = ResourceBundle.getBundle("com.ibm.ive.midp.emulator.EmulatorMessages");
		fVersion = getVersion();
	}
		
	private String[] getCommandLine(String[] args) {
		if (args == null || args.length == 0) {
			printHelp();
			System.exit(0);
		}

		String jadFileName = null;
		String classPath = null;
		boolean debug = false;
		Vector vmArgs = new Vector();
		String j9CommandLine[];
		String j9CommandLineTemplate[] = null;
		Hashtable debugArgsTable = new Hashtable();
		
		// The running JVM's home directory becomes the {4} substitution.
		String iveHome = System.getProperty("java.home");
		String propertiesFileName = getEmulatorPropertiesFileName();
		Properties properties = getEmulatorProperties(propertiesFileName);
		
		// A template with no command.1 entry comes back null and is reported below as msg0014.
		j9CommandLineTemplate = getCommandLineTemplate(properties);

		if (iveHome == null) {
			error("msg0015", "java.home");
		}

		if (j9CommandLineTemplate == null) {
			error("msg0014", propertiesFileName, "command.*");
		}
		
		trace("iveHome:               '" + iveHome + "'");
		trace("j9CommandLineTemplate:");
		for (int i = 0; i < j9CommandLineTemplate.length; ++i) {
			trace("    " + i + ": " + "'" + j9CommandLineTemplate[i] + "'");
		}
		
		// -help, -Xquery and -version each print and exit at once, so arguments after them are
		// never examined. -classpath consumes the following argument. Any argument not recognized
		// is forwarded, in order, as a VM argument.
		for (int i = 0; i < args.length; ++i) {
			String arg = args[i];
			String nextArg = (i + 1) < args.length ? args[i + 1] : null;
			if (arg.equals("-help")) {
				printHelp();
			} else
			if (arg.equals("-Xquery")) {
				printQuery();
			} else
			if (arg.equals("-version")) {
				printVersion();
			} else
			if (arg.startsWith("-Xdescriptor:")) {
				// Made absolute so that getParent below yields a directory even when a bare file
				// name such as "app.jad" was given.
				jadFileName = arg.substring("-Xdescriptor:".length());
				jadFileName = new File(jadFileName).getAbsolutePath();
			} else
			if (arg.startsWith("-classpath")) {
				if (nextArg == null) {
					error("msg0002");
				}
				classPath = nextArg;
				++i;
			} else
			if (arg.startsWith(COMMAND_DEBUG)) {
				debug = true;
			} else 
			if (arg.startsWith(COMMAND_DEBUG_ARGS + ":")) {
				parseDebugArg(arg, debugArgsTable);
			} else
			if (arg.startsWith("-XtraceUEI")) {
				// don't pass down
			} else
			if (arg.startsWith("-XgetHttpJars")) {
				fGetHttpJars = true;
			} else {
				vmArgs.addElement(arg);
			}
		}

		if (jadFileName == null) {
			error("msg0003");
		}

		File jadFile = new File(jadFileName);
		if (!jadFile.exists()) {
			error("msg0004", jadFileName);
		}
		
		// getParent is null only for a path with no parent, in which case the root directory
		// stands in.
		String jadFileDir = jadFile.getParent();
		if (jadFileDir == null) {
			jadFileDir = "/";
		}

		// The debug argument is appended after every forwarded argument, so it comes last where
		// {3} expands. If getDebugArguments rejects the options, it returns null and the launch
		// goes ahead without debugging.
		if (debug) {
			String debugArgs = getDebugArguments(debugArgsTable);
			if (debugArgs != null) {
				vmArgs.addElement(debugArgs);
			}
		}
		
		String jarFileName = getJarPathFromJad(jadFileName);
		if (jarFileName == null) {
			error("msg0006", jadFileName);
		}
		// Only the descriptor's bare name is passed as {2}; its directory is appended to the class
		// path instead.
		jadFileName = jadFile.getName();
		// Class path order is the user's -classpath, then the JAR, then the descriptor directory.
		// Example: "-classpath lib.jar" with /a/app.jad naming app.jar gives
		// "lib.jar:/a/app.jar:/a" where the separator is ':'.
		if (classPath == null) {
			classPath = jarFileName;
		} else {
			classPath = classPath + File.pathSeparator + jarFileName;
		}
		classPath += File.pathSeparator + jadFileDir;
		// This is the same array as the template; replaceToken edits it in place.
		j9CommandLine = j9CommandLineTemplate;

		trace("classPath:   '" + classPath + "'");
		trace("jadFileName: '" + jadFileName + "'");
		trace("iveHome:     '" + iveHome + "'");
		trace("vmArgs:");
		for (int i = 0; i < vmArgs.size(); ++i) {
			trace("   " + i + ": '" + vmArgs.elementAt(i) + "'");
		}

		// {4} is substituted after {3} is exploded, so a forwarded VM argument that contains "{4}"
		// also receives java.home.
		j9CommandLine = replaceToken(j9CommandLine, "{1}", classPath);
		j9CommandLine = replaceToken(j9CommandLine, "{2}", jadFileName);
		j9CommandLine = explodeToken(j9CommandLine, "{3}", vmArgs);
		j9CommandLine = replaceToken(j9CommandLine, "{4}", iveHome);
		
		return j9CommandLine;
	}

	private int runCommandLine(String[] commandLine) {
		// This quoted string is built only for the trace output. exec below takes the array, so
		// each element reaches the child as a single argument without shell splitting.
		String command = "";
		trace("About to launch the following:");
		for (int i = 0; i < commandLine.length; ++i) {
			trace("" + i + ": '" + commandLine[i] + "'");
			command += "\"" + commandLine[i] + "\" ";
		}
		
		trace("*: " + command);
		
		Process process;
		final InputStream os;
		final InputStream es;
		try {
			process = Runtime.getRuntime().exec(commandLine);
			os = process.getInputStream();
			es = process.getErrorStream();
		} catch (IOException e) {
			String line = "";
			for (int i = 0; i < commandLine.length; ++i) {
				line +=  "\"" + commandLine[i] + "\" ";
			}
			error("msg0017", line, e.toString());
			return -1;
		}

		// Both pipes are drained concurrently, so the child does not block on a full stdout or
		// stderr buffer while the other is being read.
		Runnable osProcessor = new Runnable() {
			public void run() {
				try {
					processStream(os, System.out);
				} catch (IOException e) {
					// Once the main thread has marked the process ended and closed the streams, a
					// read that fails because of that close is expected and is not reported.
					if (fProcessEnded) return;
					error("msg0001", "stdout", e.toString());
					e.printStackTrace();
				}
			}
		};
	
		Runnable esProcessor = new Runnable() {
			public void run() {
				try {
					processStream(es, System.err);
				} catch (IOException e) {
					if (fProcessEnded) return;
					error("msg0001", "stderr", e.toString());
					e.printStackTrace();
				}
			}
		};
	
		new Thread(osProcessor, "stdout processor").start();
		new Thread(esProcessor, "stderr processor").start();

		int rc = -1;
		try {
			// After the child exits, the one-second sleep gives the pump threads time to copy any
			// output still buffered in the pipes.
			rc = process.waitFor(); 
			// Give the stream threads a chance to finish copying the process output.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// An interrupt is reported through error, which exits with status 1 instead of
			// returning rc.
			error("msg0016", e.toString());
		} 

		try {
			// Set before closing so that the pump threads treat any resulting IOException as
			// expected.
			fProcessEnded = true;
			os.close();
			es.close();
		} catch (IOException ioe2) {
		}
		
		return rc;
	}
	
	/**
	 * Read from InputStream is and write its output to OutputStream os.
	 */
	private void processStream(InputStream is, OutputStream os) throws IOException {
		// read returns -1 at end of stream, which ends the loop. Closing os closes System.out or
		// System.err itself, so nothing printed to that stream afterwards appears.
		byte[] buffer = new byte[8192];
		int bytesRead;
		while ((bytesRead = is.read(buffer)) > 0) {
			os.write(buffer, 0, bytesRead);
		}
		is.close();
		os.close();
	}
	
	private void old_processStream(InputStream is, OutputStream os) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
		String line;
		while ((line = br.readLine()) != null) {
			bw.write(line);
		}
		br.close();
		bw.close();
	}
	
	/**
	 * Reads command.1, command.2 and so on, stopping at the first missing key or after
	 * command.999. Example: with command.1, command.2 and command.4 defined, the result has two
	 * elements. If no command.1 exists, null is returned.
	 */
	private String[] getCommandLineTemplate(Properties properties) {
		Vector v = new Vector();
		for (int i = 1; i < 1000; ++i) {
			String key = "command." + i;
			String val = properties.getProperty(key);
			if (val == null) {
				break;
			}
			v.addElement(val.trim());
		}
		if (v.isEmpty()) {
			return null;
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}
		
	/**
	 * Replaces every occurrence of the token in every element, changes the passed array and
	 * returns that same array. Example: "-cp {1}" with "a.jar" becomes "-cp a.jar".
	 */
	private String[] replaceToken(String[] strings, String token, String replacement) {
		for (int i = 0; i < strings.length; ++i) {
			String string = strings[i];
			for (int index; -1 != (index = string.indexOf(token));) {
				String part1 = string.substring(0, index);
				String part2 = string.substring(index + token.length());
				strings[i] = string = part1 + replacement + part2;
			}
		}
		return strings;
	}
	
	/**
	 * Only an element equal to the whole token is expanded, into one element per Vector entry, and
	 * the result is a new array. Example: ["vm", "{3}", "Main"] with [-Xa, -Xb] gives ["vm",
	 * "-Xa", "-Xb", "Main"]. An empty Vector removes the element.
	 */
	private String[] explodeToken(String[] strings, String token, Vector replacement) {
		for (int i = 0; i < strings.length; ++i) {
			String s = strings[i];
			if (s.equals(token)) {
				Vector v = new Vector();
				for (int j = 0; j < i; ++j) {
					v.addElement(strings[j]);
				}
				for (int j = 0; j < replacement.size(); ++j) {
					v.addElement(replacement.elementAt(j));
				}
				for (int j = i + 1; j < strings.length; ++j) {
					v.addElement(strings[j]);
				}
				strings = new String[v.size()];
				v.copyInto(strings);
			}
		}
		return strings;
	}
	
	/**
	 * Builds the child's debug argument from the parsed -Xrunjdwp options. Example: address=8000
	 * and a bare server option give "-debug:address=localhost:8000,server=y". Returns null after a
	 * warning when the transport is not dt_socket, when the address is missing, or when the port
	 * is not an integer.
	 */
	private String getDebugArguments(Hashtable args) {
		
		String transport = (String)args.get(DEBUG_TRANSPORT);
		
		if (transport != null) {
			if (!transport.equalsIgnoreCase("dt_socket")) {
				warning("The -Xrunjdwp:transport option only supports 'dt_socket', the -Xdebug option will be ignored");
				return null;
			}	
		}	
			
		String address = (String) args.get(DEBUG_ADDRESS);
		
		if (address == null || address.length() == 0) {
			warning("The -Xrunjdwp:address option is required when using the -Xdebug option, The -Xdebug option will be ignored");
			return null;
		}
			
		//<host>:<port> or just <port>
		String host;
		String portString;
		// The split is at the first colon, so "host:8000" yields host "host", while "a:b:1" leaves
		// "b:1" as the port and is rejected below.
		int colonIndex = address.indexOf(":");
			
		if (colonIndex == -1) {
			host = "localhost";
			portString = address;
		} else {
			host = address.substring(0, colonIndex);
			portString = address.substring(colonIndex+1);
		}
			
		int port;	
			
		try {
			port = Integer.parseInt(portString);
		} catch (NumberFormatException e) {
			warning("The -Xrunjdwp:address option's value must be either <host>:<port> or <port>, The -Xdebug option will be ignored");
			return null;
		}
	
		String returnValue = "-debug:address=" + host + ":" + port;
				
		String serverValue = (String)args.get(DEBUG_SERVER);
			
		if (serverValue == null) {
			serverValue = "n";
		}
			
		// parseDebugArg stores an empty value for a bare "server" option, and that counts as y.
		if (serverValue.equals("")) {
			serverValue = "y";
		}	
		
		// Lowercased so that "Y" and "N" are also accepted. An unrecognized value only triggers a
		// warning, and server=y is left out.
		serverValue = serverValue.toLowerCase();
			
		if (serverValue.equals("y") || serverValue.equals("n")) {
			if (serverValue.equals("y")) {
				returnValue += ",server=y";
			}
		} else {
			warning("The server option's value must be either 'y' or 'n'");
			serverValue = "n";
		}
			
		return returnValue;
	}
		
	/**
	 * Removes the "-Xrunjdwp:" prefix and stores each comma-separated key=value pair in the table;
	 * a bare key is stored with an empty value. The first malformed option stops processing with a
	 * warning, but pairs already stored stay. Because the table is shared across several -Xrunjdwp
	 * arguments, a key=value repeating an earlier key is rejected; a repeated bare key overwrites
	 * the earlier value.
	 */
	private void parseDebugArg(String arg, Hashtable table) {
		String keyValue = arg.substring(COMMAND_DEBUG_ARGS.length()+1);
		StringTokenizer st = new StringTokenizer(keyValue, ",");
		
		while (st.hasMoreTokens()) {
			keyValue = st.nextToken();
			int equalsIndex = keyValue.indexOf('=');
			String key;
			String value;
			
			if (equalsIndex == -1) {
				if (keyValue.length() > 0) {
					key = keyValue;
					value = "";
				} else {
					warning("Argument '" + arg + "' is being ignored because it doesn't contain an argument");
					return;
				}
			} else {
				key = keyValue.substring(0, equalsIndex);
					
				if (key.length() == 0) {
					warning("Argument '" + arg + "' is being ignored because it contains an option with no name");
					return;
				}
					
				if (table.get(key) != null) {
					warning("Argument '" + arg + "' is being ignored because the " + key + " options has already been defined");
					return;
				}
					
				value = keyValue.substring(equalsIndex+1, keyValue.length());
					
				if (value.length() == 0) {
					warning("Argument '" + arg + "' is being ignored because it contains an option with no value");
					return;
				}
			}
			
			table.put(key, value);	
		}	
	}
	
	private String getJarPathFromJad(String jadFileName) {
		File jadFile = new File(jadFileName);
		if (!jadFile.exists()) {
			error("msg0007", jadFileName);
		}
		InputStream is;
		Properties properties;
		try {
			is = new FileInputStream(jadFile);
			properties = new Properties();
			properties.load(is);
			is.close();
		} catch (IOException e) {
			error("msg0009", jadFileName, e.toString());
			return null;
		}
		
		for (Enumeration enumeration = properties.keys(); enumeration.hasMoreElements();) {
			String key = (String)enumeration.nextElement();
			if (!key.toUpperCase().equals("MIDLET-JAR-URL")) {
				continue;
			}
			String jarURL = properties.getProperty(key);
			File jarFile = new File(jarURL);
			if (jarFile.exists()) {
				return jarFile.getAbsolutePath();
			} else
			if (fGetHttpJars && jarURL.toUpperCase().startsWith("HTTP://")) {
				return getJarFromURL(jarURL);
			}
			jarURL = jarFile.getName();
			jarFile = new File(jadFile.getParent() + File.separator + jarURL);
			if (jarFile.exists()) {
				return jarFile.getAbsolutePath();
			}

			error("msg0018", jarFile.getAbsolutePath());
		}
		
		return null;
	}
	
	/**
	 * Fetch the JAR file from a URL and return the file name of the temporary JAR file
	 * that it's stored in.
	 */
	private String getJarFromURL(String urlString) {
		File file;
		try {
			// The temporary file is removed when this JVM exits. runCommandLine waits for the
			// child before that happens, so the JAR stays in place while the child runs.
			file = File.createTempFile("midlet-", ".jar");
			file.deleteOnExit();
			URL url = new URL(urlString);
			InputStream iStream = url.openStream();
			OutputStream oStream = new FileOutputStream(file);
			
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = iStream.read(buffer)) > 0) {
				oStream.write(buffer, 0, bytesRead);
			}
			iStream.close();
			oStream.close();
		} catch (IOException e) {
			error("msg0019", urlString, e.toString());
			return null;
		}		
		return file.getAbsolutePath();
	}

	private String getEmulatorPropertiesFileName() {
		// This system property must be set when the JVM is launched; if it is not, error ends the
		// run.
		String fileName = System.getProperty("com.ibm.ive.midp.emulator.properties");
		if (fileName == null) {
			error("msg0015", "com.ibm.ive.midp.emulator.properties");
		}
		return fileName;
	}

	/**
	 * Loads the emulator properties, which hold the command.N template lines; a missing,
	 * unreadable or unparsable file ends the run through error.
	 */
	private Properties getEmulatorProperties(String fileName) {
		File propertiesFile = new File(fileName);
		if (!propertiesFile.exists()) {
			error("msg0010", fileName);
		}	

		InputStream iStream;
		try {
			iStream = new FileInputStream(propertiesFile);
		} catch (IOException e) {
			error("msg0011", fileName, e.toString());
			return null;
		}	
	
		Properties properties = new Properties();
		try {
			properties.load(iStream);
		} catch (IOException e) {
			try {
				iStream.close();
			} catch (IOException e2) {
			}
			error("msg0012", fileName, e.toString());
		}
		try {
			iStream.close();
		} catch (IOException e) {
		}
		return properties;
	}

	private String getVersion() {
		// The resource is looked up relative to this class's package. Any failure, including a
		// missing "version" key, ends the run with an error.
		InputStream iStream = this.getClass().getResourceAsStream("EmulatorVersion.properties");
		if (iStream == null) {
			error("msg0013", "EmulatorVersion.properties");
		}
		Properties properties = new Properties();
		try {
			properties.load(iStream);
		} catch (IOException e) {
			try {
				iStream.close();
			} catch (IOException e2) {
			}
			error("msg0013", "EmulatorVersion.properties");
		}
		String version = properties.getProperty("version");
		if (version == null) {
			try {
				iStream.close();
			} catch (IOException e) {
			}
			error("msg0014", "EmulatorVersion.properties", "version");
		}
		try {
			iStream.close();
		} catch (IOException e) {
		}
		return version;
	}

	private void printVersion() {
		// printVersion, printQuery and printHelp each end the JVM with status 0, so an
		// informational option ends the launch.
		System.out.println("IBM Phone MIDP 1.0 Emulator; version: " + fVersion);
		System.out.println("Configuration: CLDC-1.02");
		System.out.println("Profile: MIDP-1.0");
		System.exit(0);
	}

	private void printQuery() {
		// Prints the device description as "key: value" lines.
		System.out.println("#--------------------------------------------------------"); 
		System.out.println("# Licensed Materials - Property of IBM,");
		System.out.println("# (c) Copyright IBM Corp. 2002, 2003  All Rights Reserved");
		System.out.println("#--------------------------------------------------------");
		System.out.println("# List of supported devices"); 
		System.out.println("device.list: MIDP-1-0-IBM-Phone");
		System.out.println();
		System.out.println("# Properties for device MIDP-1-0-IBM-Phone"); 
		System.out.println("MIDP-1-0-IBM-Phone.description: MIDP 1.0 IBM Phone Emulator");
		System.out.println("MIDP-1-0-IBM-Phone.screen.width: 160");
		System.out.println("MIDP-1-0-IBM-Phone.screen.height: 160");
		System.out.println("MIDP-1-0-IBM-Phone.screen.isColor: true");
		System.out.println("MIDP-1-0-IBM-Phone.screen.isTouch: true");
		System.out.println("MIDP-1-0-IBM-Phone.screen.bitDepth: 8");
		System.out.println("MIDP-1-0-IBM-Phone.uei.arguments: Xquery,Xdescriptor,Xdebug,Xrunjdwp:transport,Xrunjdwp:address,Xrunjdwp:server,Xrdbginfo");
		System.exit(0);
	}

	private void printHelp() {
	System.out.println("emulator version " + fVersion);
	System.out.println("(c) Copyright IBM Corp. 2002,2003 All Rights Reserved");
	System.out.println("US Government Users Restricted Rights - Use, duplication or disclosure");
	System.out.println("restricted by GSA ADP Schedule Contract with IBM Corp.");
	System.out.println();
	System.out.println("Usage:");
	System.out.println("   emulator [arguments]");
	System.out.println();
	System.out.println("Runs the IBM-Phone MIDP 1.0 Emulator with the UEI interface");
	System.out.println();
	System.out.println("Non-standard options:");
	System.out.println("-XtraceUEI     print some diagnostics");
	System.out.println("-XgetHttpJars  download jars via HTTP if required");
	System.exit(0);
	}

	/**
	 * Always ends the JVM with status 1. If the bundle has no entry for the key, it prints "***
	 * key***" followed by each argument in brackets.
	 */
	private void error(String messageKey, Object[] arguments) {
	String messageTemplate;
	try {
		messageTemplate = fMessageBundle.getString(messageKey);
	} catch (MissingResourceException e) {
		messageTemplate = null;
	}
	String message;
	if (messageTemplate == null) {
		message = "*** " + messageKey + "***";
		for (int i = 0; i < arguments.length; ++i) {
			message += "[" + arguments[i] + "] ";
		}
	} else {
		message = MessageFormat.format(messageTemplate, arguments);
	}
	System.out.println(message);
	System.exit(1);
	}
    
	/**
	 * These overloads only pack their strings into the argument array for the main error method.
	 */
	private void error(String messageKey) {
	error(messageKey, new Object[]{});
	}

	private void error(String messageKey, String value1) {
	error(messageKey, new Object[]{value1});
	}

	private void error(String messageKey, String value1, String value2) {
	error(messageKey, new Object[]{value1, value2});
	}

	/**
	 * Prints to System.out and returns, so processing continues.
	 */
	private void warning(String message) {
	System.out.println(message);
	}

	/**
	 * Prints only when -XtraceUEI was given.
	 */
	private void trace(String message) {
	if (!gTraceUEI) return;
	System.out.println(message);
	}
}
