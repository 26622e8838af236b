package com.ibm.oti.lcdui;

/**
 * Receives the navigation keys of the view: the arrows and select.
 */
public interface ViewKeyListener {
	public void up();
	public void down();
	public void left();
	public void right();
	public void select();
}
