/*
 * A stand-in for the original VM's class: this VM loads no JXE.
 */
package com.ibm.oti.vm;

import java.io.InputStream;

public final class Jxe {
	static Jxe[] loadedJxes = new Jxe[0];

	Jxe(long pointer) {
	}

	boolean isBootJxe() {
		return false;
	}

	InputStream getResourceAsStream(String resName) {
		return null;
	}
}
