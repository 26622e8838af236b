package com.ibm.oti.lcdui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * The device the screens are drawn on: its LCD bounds, colours and fonts, the shown screen
 * (current) and the listeners its keys go to.
 */
public abstract class View implements Listener {
	public static int style;
	public static int X;
	public static int Y;
	public static int WIDTH;
	public static int HEIGHT;
	/** The LCD within the shell; the shown screen's composite gets these bounds. */
	public static Rectangle lcdBounds;
	public static String VIEW_TITLE;

	protected Color fgColor;
	protected Color bgColor;
	protected Color fgSelectColor;
	protected Color bgSelectColor;
	protected Font defaultFont;
	protected Font titleFont;
	protected Font labelFont;

	protected Shell shell;
	/** The shown screen's composite; it is disposed when the screen is hidden. */
	public Composite current;
	/** The SWT canvas placed in current; it outlives the composite. */
	protected Control canvas;

	/** Gets every key press and release that maps to a key code. */
	public ViewRawKeyListener keyPadListener;
	public ViewRawKeyListener viewRawKeyListener;
	public ViewKeyListener viewKeyListener;
	public ViewCommandListener viewCommandListener;

	public void init(Display swtDisplay, Shell shell) {
		this.shell = shell;
		fgColor = swtDisplay.getSystemColor(SWT.COLOR_BLACK);
		bgColor = swtDisplay.getSystemColor(SWT.COLOR_WHITE);
		fgSelectColor = swtDisplay.getSystemColor(SWT.COLOR_WHITE);
		bgSelectColor = swtDisplay.getSystemColor(SWT.COLOR_DARK_BLUE);
		defaultFont = new Font(swtDisplay, "Sans", 8, SWT.NORMAL);
		titleFont = new Font(swtDisplay, "Sans", 8, SWT.BOLD);
		labelFont = titleFont;
	}

	public void handleEvent(Event e) {
		switch (e.type) {
			case SWT.Paint: paintControl(e); break;
			case SWT.MouseDown: mouseDown(e); break;
			case SWT.MouseUp: mouseUp(e); break;
			case SWT.KeyDown: keyPressed(e); break;
			case SWT.KeyUp: keyReleased(e); break;
		}
	}

	public void paintControl(Event e) {
	}

	public void mouseDown(Event e) {
	}

	public void mouseUp(Event e) {
	}

	/** Keys typed on the shell: the arrows and Enter navigate, and mapped keys go to the keypad listener. */
	public void keyPressed(Event e) {
		if (viewKeyListener != null) {
			if (e.keyCode == SWT.ARROW_LEFT) viewKeyListener.left();
			else if (e.keyCode == SWT.ARROW_RIGHT) viewKeyListener.right();
			else if (e.keyCode == SWT.ARROW_UP) viewKeyListener.up();
			else if (e.keyCode == SWT.ARROW_DOWN) viewKeyListener.down();
			else if (e.character == SWT.CR) viewKeyListener.select();
		}
		int key = mapKeyEvent(e);
		if (keyPadListener != null && key != -1) keyPadListener.pressed(key);
	}

	public void keyReleased(Event e) {
		int key = mapKeyEvent(e);
		if (keyPadListener != null && key != -1) keyPadListener.released(key);
	}

	/**
	 * The key code of a keyboard event: digits, '*' and '#' give their characters' codes, the
	 * arrows 100 to 103, as the phone's keys do; -1 for any other key.
	 */
	public int mapKeyEvent(Event e) {
		if (e.character >= '0' && e.character <= '9' || e.character == '*' || e.character == '#') return e.character;
		switch (e.keyCode) {
			case SWT.ARROW_LEFT: return 100;
			case SWT.ARROW_RIGHT: return 101;
			case SWT.ARROW_UP: return 102;
			case SWT.ARROW_DOWN: return 103;
		}
		return -1;
	}

	public String getKeyName(int keyCode) {
		switch (keyCode) {
			case 100: return MidpMsg.getString("MIDP011");
			case 101: return MidpMsg.getString("MIDP012");
			case 102: return MidpMsg.getString("MIDP013");
			case 103: return MidpMsg.getString("MIDP014");
		}
		if (keyCode >= '0' && keyCode <= '9' || keyCode == '*' || keyCode == '#') return String.valueOf((char) keyCode);
		throw new IllegalArgumentException();
	}

	/**
	 * Makes c the shown screen, at the LCD's bounds.
	 */
	public void setLcd(Composite c) {
		current = c;
		c.setBounds(lcdBounds.x, lcdBounds.y, lcdBounds.width, lcdBounds.height);
	}

	/**
	 * Places an SWT canvas in the shown screen at bounds; (null, null) takes the placed one out,
	 * hidden, into the shell, so that it outlives the screen's composite.
	 */
	public void setCanvas(Control c, Rectangle bounds) {
		if (canvas != null && !canvas.isDisposed()) {
			canvas.setVisible(false);
			canvas.setParent(shell);
		}
		canvas = c;
		if (c != null) {
			c.setParent(current);
			c.setBounds(bounds);
			c.setVisible(true);
			c.setFocus();
		}
	}

	public abstract void hideCurrent();

	public boolean displaysTitle() {
		return true;
	}

	public Color getFgColor() {
		return fgColor;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public Color getFgSelectColor() {
		return fgSelectColor;
	}

	public Color getBgSelectColor() {
		return bgSelectColor;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

	public int getX() {
		return X;
	}

	public int getY() {
		return Y;
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	/** The command bar's height: a push button's, measured in the default font. */
	public int getHeightCommand() {
		Button b = new Button(shell, SWT.PUSH);
		b.setFont(defaultFont);
		b.setText("Ag");
		int height = b.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		b.dispose();
		return height + 2;
	}
}
