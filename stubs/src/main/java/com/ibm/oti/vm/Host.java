/*
 * A stand-in for the original VM: the host's part at start and exit, and the Java side of the
 * natives in libmidpvm.so. stubs/midpvm runs it as the main class.
 */
package com.ibm.oti.vm;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.CodeSource;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Runs MAINCLASS ARGS after VM.initializeVM(), refuses System.exit while VM.allowExit() is false,
 * and runs VM's shutdown() then cleanup() when the VM ends.
 */
public final class Host {
	/**
	 * The VM's class path: the boot entries (midpvm.boot) first, then the user's. Java's own class
	 * path has the user's first, so that a resource such as the MIDlet JAR's manifest is theirs.
	 */
	private static final String[] bootEntries = System.getProperty("midpvm.boot").split(File.pathSeparator);
	private static final File[] entries = order();
	private static final int bootCount = bootEntries.length;

	private Host() {
	}

	public static void main(String[] args) throws Throwable {
		Class<?> vm = Class.forName("com.ibm.oti.vm.VM");
		vm.getMethod("initializeVM").invoke(null);
		Method allowExit = vm.getMethod("allowExit");
		Method shutdown = vm.getDeclaredMethod("shutdown");
		Method cleanup = vm.getDeclaredMethod("cleanup");
		shutdown.setAccessible(true);
		cleanup.setAccessible(true);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				call(shutdown);
				call(cleanup);
			}
		});
		setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				if (!(Boolean) call(allowExit))
					throw new SecurityException();
			}
		});
		try {
			Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** System.setSecurityManager with stderr shut: Java warns there of it, the original VM did not. */
	private static native void setSecurityManager(SecurityManager manager);

	private static Object call(Method method) {
		try {
			return method.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new Error(e);
		}
	}

	/** The entries as canonical files, made once: isBoot compares with them on every check. */
	private static File[] order() {
		List<String> all = new ArrayList<String>(Arrays.asList(bootEntries));
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!all.contains(entry))
				all.add(entry);
		}
		File[] files = new File[all.size()];
		try {
			for (int i = 0; i < files.length; i++)
				files[i] = new File(all.get(i)).getCanonicalFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return files;
	}

	private static File entry(int index) {
		return entries[index];
	}

	/** The JDK's classes and those of the boot entries are boot classes. */
	static boolean isBoot(Class<?> c) throws Exception {
		CodeSource source = c.getProtectionDomain().getCodeSource();
		if (c.getClassLoader() != ClassLoader.getSystemClassLoader() || source == null)
			return true;
		File file = new File(source.getLocation().toURI());
		for (int i = 0; i < bootCount; i++) {
			if (entry(i).equals(file))
				return true;
		}
		return false;
	}

	static int count(boolean boot) {
		return boot ? bootCount : entries.length;
	}

	/** VM's entry types: 1 a directory, 2 a JAR (any file), 0 neither. */
	static int type(int index) {
		File file = entry(index);
		return file.isDirectory() ? 1 : file.isFile() ? 2 : 0;
	}

	static byte[] path(int index) {
		return (entry(index).getPath() + File.separator).getBytes();
	}

	static byte[] read(int index, String name) {
		try (ZipFile zip = new ZipFile(entry(index))) {
			ZipEntry entry = zip.getEntry(name);
			return entry == null ? null : zip.getInputStream(entry).readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}
}
