package com.ibm.oti.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Starts and stops the MIDlets of the suite.
 */
public interface IApplicationManager {
	public void startMidlet(MIDlet midlet);
	public void stopMidlet(boolean unconditional);
}
