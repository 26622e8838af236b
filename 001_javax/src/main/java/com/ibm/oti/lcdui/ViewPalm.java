/*
 * A View for the Palm platform: the LCD area fills the shell, text is black on white, and the
 * command bar height comes from measuring a push button. Arrow keys go to the view key listener,
 * HOME stops the running MIDlet, and mapKeyEvent turns key events into MIDP key codes.
 */
package com.ibm.oti.lcdui;

import javax.microedition.lcdui.Canvas;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ViewPalm extends View  {
	static int bHeight = 0;  
	static {
		// lcdBounds starts at X,Y with the shell's size, so the LCD fills the shell.
		WIDTH = PlatformSupport.getShellWidth();
		HEIGHT = PlatformSupport.getShellHeight();
		style = 2;
		lcdBounds = new Rectangle(X,Y,WIDTH,HEIGHT);
	}
	
	public void init(Display swtDisplay,Shell shell) {
		super.init(swtDisplay,shell);
		VIEW_TITLE = MidpMsg.getString("MIDP021");
		fgColor = new  Color(swtDisplay,0,0,0);//black
		bgColor = new  Color(swtDisplay,255,255,255);//white
		fgSelectColor = fgColor;
		bgSelectColor = bgColor;
		defaultFont = new Font(swtDisplay,"stdFont",10,SWT.NORMAL);
		titleFont = new Font(swtDisplay,"boldFont",11,SWT.BOLD);
		labelFont = defaultFont;
		shell.setBackground(bgColor);
		shell.setForeground(fgColor);
		shell.setText(VIEW_TITLE);
		shell.addListener(SWT.KeyDown, this);
		// SWT hands a key to the focused widget, so HOME is taken before it, whatever has the focus;
		// the shells' own listeners get it from the shells.
		swtDisplay.addFilter(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				if (e.keyCode == SWT.HOME && !(e.widget instanceof Shell)) keyPressed(e);
			}
		});
		// measure a push button to size the command bar
		Button b = new Button(shell, SWT.PUSH);
	    b.setText("Ag");
	    // This is the height of a one-line push button. getHeightCommand adds 2 to it, and returns
	    // just 2 before init has run.
	    bHeight = b.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
	    b.dispose();
	}

	public int getHeightCommand()
	{
		return bHeight + 2;
	}

	/**
	 * handleEvent - to implement the keyboard processing.
	 * Receives input parameter Event e	 
	 * @param e the event; key-down events are passed to keyPressed.
	 */
	public void handleEvent(Event e) {
		switch (e.type) {
			case SWT.KeyDown:
				keyPressed(e);
				break;
		}
	}

	public void keyPressed(Event e) {
		// Arrow keys are consumed only when a view key listener is set; otherwise they keep their
		// default handling.
		if(viewKeyListener != null){
			if( e.keyCode == SWT.ARROW_LEFT){
				viewKeyListener.left();
				e.doit = false;
			}
			else if( e.keyCode == SWT.ARROW_RIGHT){
				viewKeyListener.right();
				e.doit = false;
			}
			else if( e.keyCode == SWT.ARROW_UP){
				viewKeyListener.up();
				e.doit = false;
			}
			else if( e.keyCode == SWT.ARROW_DOWN){
				viewKeyListener.down();
				e.doit = false;
			}
			
		}
		
		
		if (e.keyCode == SWT.HOME) {
			// HOME is consumed only while an LCD widget is shown, but the MIDlet is stopped
			// whenever an application manager is set.
			if( current!= null) {
				e.doit = false;
			}
			if (NativeAppManager.getAppManager() != null) {
				NativeAppManager.getAppManager().stopMidlet(true);
			}
		}
	}



	/*
     * eliminate current (from screen).
     */
	public void hideCurrent() {
		if (current != null) {
			// With several shells, the widget's parent shell is hidden and disposed, which
			// disposes the widget too. With one shell, only the widget goes.
			if (!PlatformSupport.hasSingleShell()) {
				current.getParent().setVisible(false);
				current.getParent().dispose();
			} else {
				current.dispose();
			}
			current = null;
		}
	}
		
	public int mapKeyEvent(Event e) {
		// A digit returns its character code, which is the MIDP code: '5' gives 53, KEY_NUM5. doit
		// is left unchanged.
		if (e.character >= '0' && e.character <= '9') return e.character;
   		e.doit = false;
 		switch (e.keyCode) {
    		case SWT.ARROW_LEFT: return 100;
    		case SWT.ARROW_RIGHT: return 101;
    		case SWT.ARROW_UP: return 102;
    		case SWT.ARROW_DOWN: return 103;
    		case 261: return 121;
    		case 266: return 122;
    		case 516: return 123;
    		case 519: return 124;
    		case 267: return 125;
    		// Only the keyCodes mapped above leave doit false. '#', '*' and unmapped keys restore
    		// it to true, and unmapped keys return -1.
    		default:e.doit = true;
		}
 		switch (e.character) {
    		case '#': return Canvas.KEY_POUND;
    		case '*': return Canvas.KEY_STAR;
		}
		
    	return -1;
	}
	
	void openKeyPick() {}
	
	public boolean hasPickList() {return false;}
	
}
