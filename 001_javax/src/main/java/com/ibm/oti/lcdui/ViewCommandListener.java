package com.ibm.oti.lcdui;

/**
 * Receives the soft keys of the view: index 0 is the left one, 1 the right one.
 */
public interface ViewCommandListener {
	public void commandActivated(int index);
}
