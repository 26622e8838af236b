package com.ibm.oti.lcdui;

/**
 * The list of the suite's MIDlets on Windows CE, in the program's shell; each MIDlet screen
 * opens a shell of its own.
 */
public class NativeAppManagerPDA extends NativeAppManagerPhone {
}
