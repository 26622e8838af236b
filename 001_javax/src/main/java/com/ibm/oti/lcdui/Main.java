package com.ibm.oti.lcdui;

import javax.microedition.midlet.ApplicationManager;

/**
 * Starts a MIDlet suite: java com.ibm.oti.lcdui.Main DESCRIPTOR, with the descriptor's name on
 * the class path (the emulator's {2}).
 */
public class Main {
	public static void main(String[] args) {
		NativeAppManager.init(args[0]);
		NativeAppManager manager = NativeAppManager.getNativeAppManager();
		NativeAppManager.setAppManager(new ApplicationManager(manager));
		manager.open();
	}
}
