/*
 * Emulates a phone on the desktop. A skin image is painted on the shell, and each mouse click on
 * it is matched against static key rectangles to get a key code. A press or a release goes to the
 * keypad and raw key listeners. A release also drives navigation, the two soft commands, and the
 * on and off keys, which show the LCD widget in current or hide it and stop the running MIDlet.
 */
package com.ibm.oti.lcdui;

import javax.microedition.lcdui.Canvas;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public abstract class EmulatedView extends View {
	protected String skinImage;
	
	/**
	 * One rectangle per skin key, in shell coordinates, shared by all instances. All of them must
	 * be set before the first mouse event, since mapMouseEvent calls contains on each one without
	 * a null check.
	 */
	protected static Rectangle key1;
	protected static Rectangle key2;
	protected static Rectangle key3;
	protected static Rectangle key4;
	protected static Rectangle key5;
	protected static Rectangle key6;
	protected static Rectangle key7;
	protected static Rectangle key8;
	protected static Rectangle key9;
	protected static Rectangle key0;
	protected static Rectangle keyClear;
	protected static Rectangle keyLeft;
	protected static Rectangle keyRight;
	protected static Rectangle keyUp;
	protected static Rectangle keyDown;
	protected static Rectangle keyOn;
	protected static Rectangle keyOff;
	protected static Rectangle keyMenuLeft;
	protected static Rectangle keyMenuRight;
	protected static Rectangle keyStar;
	protected static Rectangle keyPound;
	
	protected static Image phoneImage;
	
	static {
		style = 1;
	}
	/**
	 * This view becomes the shell's listener for paint, mouse, key and close events, so each of
	 * these reaches its handleEvent.
	 */
	public void init(Display swtDisplay,Shell shell) {
		super.init(swtDisplay,shell);
		VIEW_TITLE = MidpMsg.getString("MIDP026");
		shell.addListener(SWT.Paint,this);
		shell.addListener(SWT.MouseDown,this);
		shell.addListener(SWT.MouseUp,this);
		shell.addListener(SWT.KeyUp,this);
		shell.addListener(SWT.KeyDown,this);
		shell.addListener(SWT.Close,this);
	}
	public boolean displaysTitle() {
		return false;
	}
	
	public String getKeyName(int keyCode){
		// Codes 100 to 108 are this view's own keys. They stay clear of the MIDP digit, star and
		// pound codes, which are the keys' character values, for example KEY_NUM0 is 48 and
		// KEY_STAR is 42. Any other code throws IllegalArgumentException.
		switch (keyCode) {
		case Canvas.KEY_NUM0: return "0";
		case Canvas.KEY_NUM1: return "1";
		case Canvas.KEY_NUM2: return "2";
		case Canvas.KEY_NUM3: return "3";
		case Canvas.KEY_NUM4: return "4";
		case Canvas.KEY_NUM5: return "5";
		case Canvas.KEY_NUM6: return "6";
		case Canvas.KEY_NUM7: return "7";
		case Canvas.KEY_NUM8: return "8";
		case Canvas.KEY_NUM9: return "9";
		case Canvas.KEY_STAR: return "*";
		case Canvas.KEY_POUND: return "#";
		case 100: return MidpMsg.getString("MIDP011");
		case 101: return MidpMsg.getString("MIDP012");
		case 102: return MidpMsg.getString("MIDP013");
		case 103: return MidpMsg.getString("MIDP014");
		case 104: return "on";
		case 105: return "off";
		case 106: return "clear";
		case 107: return "left menu";
		case 108: return "right menu";
		default: throw new IllegalArgumentException();
		}
	}
	
	/*
     * eliminate current (from screen).
     */
	public void hideCurrent() {
    	// Off the display thread, syncExec blocks the caller until _hideCurrent has run, so
    	// current is already gone when hideCurrent returns.
    	if (!NativeLcdUIImpl.isDisplayThread()) {
    		NativeLcdUIImpl.getSwtDisplay().syncExec(new Runnable () {
    			public void run () {
    				_hideCurrent();
    			}
    		});
    		return;
    	}
    	_hideCurrent();
	}

	void _hideCurrent() {
        // The widget is hidden and detached from the canvas before it is disposed. current becomes
        // null even when it was already disposed, so a repeat call does nothing.
        if (current != null && !current.isDisposed()) {
        		current.setVisible(false);
        		setCanvas(null,null);
    	    current.dispose();
    	}
        current = null;
    }
	
	/*
	 * Maps a click on the phone skin to the key code of the key under the pointer, or -1.
	 */
	int mapMouseEvent (Event e) {
		Point p = new Point(e.x, e.y);
		int key = -1;
		
    	// Rectangles are tested in this order and the first hit wins, so where two overlap the
    	// earlier one decides. A click that misses every key leaves -1.
    	if (keyMenuLeft.contains(p)) key = 107;
    	else if (keyMenuRight.contains(p)) key = 108;
    	else if (keyClear.contains(p)) key = 106;
    	else if (keyDown.contains(p)) key = 103;
    	else if (keyUp.contains(p)) key = 102;
    	else if (keyLeft.contains(p)) key = 100;
    	else if (keyRight.contains(p)) key = 101;
    	else if (key1.contains(p)) key = Canvas.KEY_NUM1;
    	else if (key2.contains(p)) key = Canvas.KEY_NUM2;
    	else if (key3.contains(p)) key = Canvas.KEY_NUM3;
    	else if (key4.contains(p)) key = Canvas.KEY_NUM4;
    	else if (key5.contains(p)) key = Canvas.KEY_NUM5;
    	else if (key6.contains(p)) key = Canvas.KEY_NUM6;
    	else if (key7.contains(p)) key = Canvas.KEY_NUM7;
    	else if (key8.contains(p)) key = Canvas.KEY_NUM8;
    	else if (key9.contains(p)) key = Canvas.KEY_NUM9;
    	else if (keyStar.contains(p)) key = Canvas.KEY_STAR;
    	else if (key0.contains(p)) key = Canvas.KEY_NUM0;
    	else if (keyPound.contains(p)) key = Canvas.KEY_POUND;
    	else if (keyOn.contains(p)) key = 104;
    	else if (keyOff.contains(p)) key = 105;
    	
    	return key;
	}
	public void mouseDown(Event e) {
		int key = mapMouseEvent(e);
		// The keypad listener hears only real keys, while the raw listener also gets -1 for clicks
		// that miss every key.
		if(keyPadListener!=null && key != -1)
			keyPadListener.pressed(key);
		if(viewRawKeyListener!=null)
			viewRawKeyListener.pressed(key);
	}
	public void mouseUp(Event e) {
		int key = mapMouseEvent(e);
		if(keyPadListener!=null && key!=-1)
			keyPadListener.released(key);
		if(viewRawKeyListener!=null)
			viewRawKeyListener.released(key);
		if (viewKeyListener!=null){
			// Both on (104) and clear (106) count as select. Off, the soft keys and the digits
			// make no navigation call.
			if(key == 100) viewKeyListener.left();
			else if(key == 101) viewKeyListener.right();
			else if(key == 102) viewKeyListener.up();
			else if(key == 103) viewKeyListener.down();
			else if(key == 104) viewKeyListener.select();
			else if(key == 106) viewKeyListener.select();
		}
		if(viewCommandListener!=null){
			if(key == 107) viewCommandListener.commandActivated(0);
			if(key == 108) viewCommandListener.commandActivated(1);
		}
		// Releasing off (105) hides the LCD and, if an application manager is set, stops the
		// MIDlet. Releasing on (104) shows the LCD again.
		if(key == 105){
			if (current != null) {
				current.setVisible(false);
			}
			if (NativeAppManager.getAppManager() != null) {
				NativeAppManager.getAppManager().stopMidlet(true);
			}
		}
		if(key == 104) if (current != null) {
			current.setVisible(true);
		}
	}

	public void paintControl(Event e) {
		if (phoneImage != null) {
			e.gc.drawImage(phoneImage, 0, 0);
		}
	}
	
	public void setLcd(Composite c) {
		super.setLcd(c);
		// current must be non-null here. The LCD widget is moved and resized to lcdBounds after
		// the parent's setLcd has run.
		current.setBounds(lcdBounds.x, lcdBounds.y, lcdBounds.width, lcdBounds.height);
    } 
    
}
