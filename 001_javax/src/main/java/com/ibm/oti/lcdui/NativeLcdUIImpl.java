/*
 * Holds the process-wide SWT state: the Display, the main Shell and the platform View, all built
 * once in the static initializer, plus colors and screen metrics read from that View. The thread
 * that first loads the class becomes the display thread that isDisplayThread checks against.
 * Native objects live in a Vector, addressed by integer id, which the geometry helpers use.
 * Closing or disposing the shell calls shutdown, which clears NativeAppManager.fIsRunning and so
 * ends the event loop in NativeAppManager.open.
 */
package com.ibm.oti.lcdui;

import java.io.InputStream;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class NativeLcdUIImpl implements Listener {
	public static Display swtDisplay;
	public static Thread displayThread;
	public static Shell shell;
	public static View view;
	public static Color fgColor;
	public static Color bgColor;
	public static Color fgSelectColor;
	public static Color bgSelectColor;
	private static Vector natives;
    private static boolean eventLoopRunning;
    public static IApplicationManager appManager;

    protected static final int ORIGINX;
    protected static final int ORIGINY;
    public static final int WIDTH;
    public static final int HEIGHT;
	protected static final int FORM_WIDTH;
	public static final int HEIGHT_COMMAND;
	
	static {
		// Order matters here: the Display must exist before the Shell, and the View before the
		// colors and final metrics are read from it.
		Listener listener = new NativeLcdUIImpl();
		swtDisplay = new Display();
		displayThread = Thread.currentThread();
		shell = new Shell(swtDisplay, PlatformSupport.getShellStyle());
		shell.addListener(SWT.Close,listener);
		shell.addListener(SWT.Dispose,listener);
		view = PlatformSupport.getView();
		fgColor = view.getFgColor();
		bgColor = view.getBgColor();
		fgSelectColor = view.getFgSelectColor();
		bgSelectColor = view.getBgSelectColor();
		natives = new Vector();
	    eventLoopRunning = false;
		ORIGINX = view.getX();
		ORIGINY = view.getY();
		WIDTH	= view.getWidth();
		HEIGHT = view.getHeight();
	    FORM_WIDTH = PlatformSupport.getFormWidth();
	    HEIGHT_COMMAND = view.getHeightCommand();
	}

	static void shutdown() {
		swtDisplay.syncExec(new Runnable() {
			public void run() {
				// This runs on the display thread, where the event loop reads the flag. Called
				// from the display thread itself, syncExec runs it at once.
				NativeAppManager.fIsRunning = false;
			}
		});
	}

	public static Object getNative(int id) {
		return natives.elementAt(id);
	}
	
	protected static int storeNative(Object obj) {
		// The id is the slot index and nothing is ever removed, so ids stay stable: the first
		// object stored gets 0, the next gets 1.
		natives.addElement(obj);
		return natives.size()-1;
	}
	
	protected static void replaceNative(int id,Object obj) {
		natives.setElementAt(obj, id);
	}
	
	public static void setLocation(int id,int x,int y) {
	    // An id of -1 means there is no native object. Width and height are kept, and bounds are
	    // set only when the position changes.
	    if (id == -1) return;
		Control c = (Control)getNative(id);
		if (c == null) return;
		Rectangle bounds = c.getBounds();
		if (x != bounds.x ||  y != bounds.y) {
			c.setBounds(x,y,bounds.width,bounds.height);
		}
	}
	public static int getWidth(int id) {
	    // An id of -1 or an empty slot gives 0.
	    if (id == -1) return 0;
		Control c = (Control)getNative(id);
		if (c == null) return 0;
        return c.getBounds().width;
	}

	public static int getHeight(int id) {
	    if (id == -1) return 0;
		Control c = (Control)getNative(id);
		if (c == null) return 0;
        return c.getBounds().height;
	}

	public static void runEventLoop() {
	}    
	
	
	protected static Image getImage(String name) {
    	try {
			InputStream is = NativeLcdUIImpl.class.getResourceAsStream(name);
			try {
				// A missing resource or unreadable data ends in the catch, which prints the error
				// and returns null.
				return new Image(getSwtDisplay(),is);
			} finally {
				if (is != null) is.close();
			}
    	} catch (Exception e) {
    		System.err.println("Error in image\n" + e);
    		return null;
    	}
	}
    	
	protected static boolean isDisplayThread() {
		// With noThreadCheck set, every thread counts as the display thread.
		if (PlatformSupport.noThreadCheck) return true;
		return Thread.currentThread().equals(displayThread);
	}

    /*
     * expose the swt display
     */
	public static Display getSwtDisplay() {
		return swtDisplay;
	}

	/*
     * expose the shell
     */
    public static Shell getShell() {
    	return shell;
    }

    /**
     * Drops characters from the end until the text plus ".." fits the width, or only ".." is
     * left. For "Hello" the first try is "Hell..". The GC is created per call and disposed before
     * returning.
     */
    public static String shortenText(Font font, String t, int width) {
    	GC gc = new GC(getSwtDisplay());
    	
    	gc.setFont(font);
    	String ellipsis = "..";
    	int ellipsisWidth = gc.stringExtent(ellipsis).x;
    	// t must not be empty. The loop always drops at least one character, so the result always
    	// ends in "..".
    	int index = t.length();
    	int totalSize;
    	do {
    		index--;
    		totalSize = gc.stringExtent(t.substring(0, index)).x + ellipsisWidth;
    	} while (totalSize > width && index > 0);
    	gc.dispose();
    	
	    	return t.substring(0, index) + ellipsis;
    	}
    /**
     * Stops the event loop when the shell is closed or disposed.
     * @param e the SWT event
     */
	public void handleEvent(Event e) {
		if(e.type == SWT.Dispose) {
			// Close and Dispose both lead to shutdown, and running it twice leaves the same
			// result.
			shutdown();

		}
		if(e.type == SWT.Close) {
			shutdown();

		}		
	}
}
