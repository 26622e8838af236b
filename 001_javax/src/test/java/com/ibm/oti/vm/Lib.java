package com.ibm.oti.vm;

import com.ibm.oti.midlet.help.MidletLoader;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Run on the stand-in VM: makes each argument (op:arg:...) a call on VM or MidletLoader and prints
 * its result or exception. VMTest runs it from a user entry, or from a boot one as the library.
 */
public class Lib {
	public static void main(String[] args) {
		for (String arg : args) {
			try {
				System.out.println(call(arg.split(":")));
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}

	static Object call(String[] a) throws Exception {
		switch (a[0]) {
		case "init": MidletLoader.init(a[1], a[2]); break;
		case "path": return MidletLoader.getStorePath(a[1], a[2], a[3]);
		case "exists": return MidletLoader.storeExists(a[1]);
		case "list": String[] names = MidletLoader.listStores(a[1], a[2]);
			if (names != null)
				Arrays.sort(names);
			return Arrays.toString(names);
		case "remove": MidletLoader.removeStore(a[1]); break;
		case "res": InputStream in = VM.getResourceAsStream(a[1], a.length > 2);
			return in == null ? null : new String(in.readAllBytes());
		case "stop": VM.stopExit(); break;
		case "allow": VM.allowMidpExit(); break;
		case "exit": System.exit(Integer.parseInt(a[1])); break;
		case "hook": VM.addShutdownClass(() -> System.out.println("hook " + a[1])); break;
		case "sockets": VM.closeSockets(); break;
		case "load": VM.loadLibrary(a[1]); break;
		case "dump": VM.dumpString(a[1]); break;
		case "natives": return VM.useNatives();
		case "bound": return bound();
		}
		return "ok";
	}

	/** In the library VMTest builds. */
	private static native int bound();
}
