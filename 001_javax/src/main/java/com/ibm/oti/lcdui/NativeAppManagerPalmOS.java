package com.ibm.oti.lcdui;

/**
 * The list of the suite's MIDlets on PalmOS: the phone's list, filling the screen.
 */
public class NativeAppManagerPalmOS extends NativeAppManagerPhone {
}
