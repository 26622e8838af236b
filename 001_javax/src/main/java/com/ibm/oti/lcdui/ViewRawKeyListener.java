/*
 * Receives each key press and release as an integer key code.
 */
package com.ibm.oti.lcdui;

public interface ViewRawKeyListener {
	public void pressed(int keyCode);
	public void released(int keyCode);
}
