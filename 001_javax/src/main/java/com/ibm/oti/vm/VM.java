package com.ibm.oti.vm;

import com.ibm.oti.connection.file.FileInputStream;
import com.ibm.oti.connection.socket.Socket;
import com.ibm.oti.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * This is an internal class which cannot be used by classes outside of this 
 * VM.
 * 
 */
public final class VM {

	/**
	 * No instances are needed
	 */
	private VM() {
	}
	
	
	/**
	 * The three arrays are indexed alike: classpath entries first, then one slot for each loaded
	 * JXE.
	 */
	private static int[] types;
	private static Object[] cache;
	private static boolean[] isBoot;

	private static boolean allowExit = true;
	private static boolean closeSockets = false;
	
	private static Vector shutdownClasses = new Vector(4);

	private final static Class javaLangClass;

	/* Types of classpath entries */
	static final int CPE_TYPE_UNKNOWN = 0;
	static final int CPE_TYPE_DIRECTORY = 1;
	static final int CPE_TYPE_JAR = 2;
	static final int CPE_TYPE_TCP = 3;
	static final int CPE_TYPE_JXE = 4;
	static final int CPE_TYPE_UNUSABLE = 5;
	static final int CPE_TYPE_PALMDB = 6;
	
	static {
		// If the lookup fails, javaLangClass stays null and the reflection check in
		// callerIsBootstrap never matches a real class.
		Class jlc = null;
		try {
			jlc = Class.forName("java.lang.Class");
		} catch (ClassNotFoundException e) {
			/* Ignored */
		}
		javaLangClass = jlc;
	}
/**
 * Determines if the caller of this method was loaded by the bootstrap
 * classloader.
 * <p>
 *
 * This method is used by package protected classes and methods to prevent 
 * security breaches by untrusted classes while avoiding programatic privilege checks.
 *
 * @return		true if the caller's class was loaded by the bootstrap
 * 				classloader.
 */	
public final static boolean callerIsBootstrap() {
	// Depth 2 is the caller of the method that called callerIsBootstrap.
	Class caller = getStackClass(2);
	
	// Reflective calls put Class natives on the stack, so the check skips two more frames to reach
	// the real caller.
	if (caller == javaLangClass)
		caller = getStackClass(4);	// everything is called through Class and Method natives
		
	return isBootstrapClass(caller);
}

/**
 * Return the class at the index "index" on the call stack.
 *
 * @param 		unwindDepth	the index of the stack frame to inspect for its class.
 * 				Depth 0 is the method that calls getStackClass, depth 1 its caller.
 */	
private static final native Class getStackClass(int unwindDepth);


private static final native boolean isBootstrapClass(Class clazz);

static public native void dumpString(String aString);

private static native int getBootClassPathCount ();

public static void initializeVM() {
	int count = getClassPathCount();
	types = new int[count + Jxe.loadedJxes.length];
	isBoot = new boolean[count + Jxe.loadedJxes.length];
	// The first bootCount classpath entries are boot entries; their types stay 0 (unknown) until
	// fillCache runs for each one.
	int bootCount  = getBootClassPathCount();
	for (int boot = 0; boot < bootCount; boot++) {
		isBoot[boot] = true;
	}
	boolean copy;
	// With no classpath entries, the JXE array is used as the cache directly, since its indices
	// already start at 0.
	if (count == 0) {
		copy = false;
		cache = Jxe.loadedJxes;
	} else {
		cache = new Object[count + Jxe.loadedJxes.length];
		copy = true;
	}
	for (int f = 0; f < Jxe.loadedJxes.length; f++) {
		isBoot[count] = Jxe.loadedJxes[f].isBootJxe();
		if (copy) {
			cache[count] = Jxe.loadedJxes[f];
		}
		types[count ++] = CPE_TYPE_JXE;
	}
}

public static void closeSockets() {
	closeSockets = true;
}

public static void addShutdownClass(Runnable cl) {
	if (!VM.callerIsBootstrap())
		throw new SecurityException();

	shutdownClasses.addElement(cl);
}

private static void shutdown() {
	// Hooks run in reverse order of registration, and sockets are closed only after all of them.
	for (int i = shutdownClasses.size() - 1; i >= 0; --i) {
		((Runnable) shutdownClasses.elementAt(i)).run();
	}

	if (closeSockets) {
		Socket.closeOpenSockets();
	}
}
/**
 * cleanup is called after the shutdown method has run.  It is intended 
 * to perform any 'last resort' cleanup that is needed.
 */
@SuppressWarnings("unused")
private static void cleanup() {
}

/*
	This routine returns the type of the entry in the classpath.
	The list of types is defined above.
*/
static final native int getClassPathEntryType(Object identification, int i);

/*
	This routine returns a pointer to a JXE, if the entry is a JXE.
	Otherwise 0 is returned.
*/
static final native long getJxePointerFromClassPath(Object identification, int i);

/**
	This routine searches the classpath for the 
	given resource name and returns the Zip entry if found.
*/
private static native byte[] readZipFromClassPath(int index, String resName);	

static Jxe getJxeFromClassPath(Object id, int index) {
	long pointer = getJxePointerFromClassPath(id, index);
	// A pointer of 0 means the entry is not a JXE.
	if (pointer == 0) return null;
	return new Jxe (pointer);
}

private static void fillCache (int index) {
	types [index] = getClassPathEntryType (null, index);
	switch (types [index]) {
		case CPE_TYPE_UNKNOWN:
			// Marked unusable so the native lookup is not retried on every request.
			types [index] = CPE_TYPE_UNUSABLE;
			break;
		case CPE_TYPE_DIRECTORY:
			cache[index] = getPathFromClassPath(index);
			break;
		case CPE_TYPE_JXE:
			Jxe jxe  = getJxeFromClassPath (null, index);
			if (jxe!=null) {
				cache[index] = jxe;
			} else {
				types [index] = CPE_TYPE_UNUSABLE;	
			}
			break;
	}
}

public static InputStream getResourceAsStream(String resName, boolean restrict) {
	/* have we been asked for a class? */
	if (resName.length() >= 6) {
		String sub = resName.substring(resName.length() - 6);
		if (sub.toLowerCase().equals(".class")) {
			return null;
		}
	}
	// The boot flag is taken from the caller of the method that called this one.
	boolean bootClass = VM.isBootstrapClass(VM.getStackClass(2));
	
	for (int i = 0; i < cache.length; i++) {  /* scan the classpath */
		// A non-boot caller never sees boot entries; a boot caller sees non-boot entries only when
		// restrict is false.
		if (isBoot[i] != bootClass) {
			if (bootClass) {
				/* if we are not asked to restrict and the caller is a bootstrap. We allow it because this is a trusted caller */
				if (restrict == false) {/* just let through */ }
				else { continue; }  /* Restrict flag specified */
			} else continue; /* Caller is not a bootstrap. Cached item is a bootstrap. */
		}
		if (types[i] == CPE_TYPE_UNKNOWN) fillCache(i);
        
		switch (types[i]) { 
			case CPE_TYPE_DIRECTORY:
				try {
					byte[] path = (byte[]) cache[i];
					byte[] resBytes = resName.getBytes();
					// The cached directory path ends with a separator, so the resource name is
					// appended directly after it.
					byte[] name = new byte[path.length+ resBytes.length];
					System.arraycopy(path, 0, name, 0, path.length);
					System.arraycopy(resBytes, 0, name, path.length, resBytes.length);
					return new FileInputStream(name);
				} catch (IOException e) {
				}
				// An entry where the file cannot be opened falls through to the next classpath
				// entry.
				break;
			case CPE_TYPE_JAR:
				byte[] zipData = readZipFromClassPath(i, resName);
				if (zipData != null){
					return new ByteArrayInputStream(zipData);
				}
				break;
			case CPE_TYPE_JXE:
				InputStream res = ((Jxe) cache[i]).getResourceAsStream(resName);
				if (res != null) return res;
				break;
		}
	}
	return null;
}

public static boolean allowExit() {
	return allowExit;
}

public static void stopExit() {
	// Any caller may block exit; re-enabling it needs a bootstrap caller.
	allowExit = false;
}

public static void allowMidpExit() {
	if (!VM.callerIsBootstrap())
		throw new SecurityException();
	
	allowExit = true;
}

/*
	Returns the number of entries in the VM's classpath.
*/
static native int getClassPathCount();

/**
	This routine searches the classpath for the given resource name
	as directory and returns an entry if found. Returns the full
	directory path including the trailing slash or null, if not found.
*/
static native byte[] getPathFromClassPath(int index);

/*
 * Used to load a library from the standard library path or the bootstrap
 * library path.
 */
public static synchronized void loadLibrary(String libName) throws IOException {
	if (!VM.callerIsBootstrap())
		throw new SecurityException();
	loadLibrary(libName, System.getProperty("com.ibm.oti.vm.bootstrap.library.path"));
}

/*
 * Used to load a library from the given library path.  If the library path is
 * null then the standard system library path is used.
 * 
 * Note: The library needs to be in the library path.  The parameter 
 * libName should not include the 'lib' prefix or the '.DLL' suffix.  This 
 * is done automatically during the search.
 */
private static void loadLibrary(String libName, String libraryPath) throws IOException {
	// The native returns null on success or the error message bytes; a null library path is passed
	// on as null.
	byte[] messageBytes = loadLibraryWithPath(Util.getBytes(libName), libraryPath == null ? null : Util.getBytes(libraryPath));
	if (messageBytes != null) {
		throw new IOException(Util.toString(messageBytes));
	}
}

/*
 * Used to load a library from the given library path.  If the library path is
 * null then the standard system library path is used.
 * 
 * Note: The library needs to be in the library path.  The parameter 
 * libName should not include the 'lib' prefix or the '.DLL' suffix.  This 
 * is done automatically during the search.
 * 
 * Return null for success or an error message, which must be nullTerminated.
 */
private static native byte[] loadLibraryWithPath(byte[] libName, byte[] libraryPath);

/**
 * This method returns true if the vm is using 'direct' native
 * methods.
 *                                                                      
 *  @return true if using 'direct' natives.    
 */                                                                     
public static final boolean useNatives() {                               
	return useNativesImpl();
}

private static final native boolean useNativesImpl();                     

}
