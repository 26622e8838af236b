/*
 * A canvas that keeps one 3x3 red dot position: pointer press and drag move it to the pointer, and
 * arrow game actions move it 3 pixels. Clear sets wipe and repaints, so the next paint fills the
 * canvas white and redraws the caption before the dot. paint always draws the dot but clears the
 * background only while wipe is set.
 */
package example;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * A canvas to draw on with the pointer; the arrow keys move a dot, and Clear wipes it.
 */
public class Sketch extends MIDlet implements CommandListener {
	private Command exit = new Command("Exit", Command.EXIT, 1);
	private Command clear = new Command("Clear", Command.SCREEN, 2);
	private Board board = new Board();

	protected void startApp() {
		board.addCommand(exit);
		board.addCommand(clear);
		board.setCommandListener(this);
		Display.getDisplay(this).setCurrent(board);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exit) {
			notifyDestroyed();
		} else {
			board.wipe = true;
			board.repaint();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	static class Board extends Canvas {
		int x = 20, y = 20;
		/**
		 * Starts true so that the first paint draws the background.
		 */
		boolean wipe = true;

		protected void paint(Graphics g) {
			if (wipe) {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(0, 0, 160);
				g.drawString("Draw here", 2, 2, Graphics.TOP | Graphics.LEFT);
				// Reset so that later paints add only the dot.
				wipe = false;
			}
			g.setColor(200, 0, 0);
			g.fillRect(x, y, 3, 3);
		}

		protected void keyPressed(int keyCode) {
			// Keys that map to no game action fall through every branch and only trigger a
			// repaint.
			int action = getGameAction(keyCode);
			// x and y have no bounds, so the dot can be moved off the canvas.
			if (action == LEFT) x -= 3;
			else if (action == RIGHT) x += 3;
			else if (action == UP) y -= 3;
			else if (action == DOWN) y += 3;
			repaint();
		}

		protected void pointerPressed(int px, int py) {
			x = px;
			y = py;
			repaint();
		}

		protected void pointerDragged(int px, int py) {
			x = px;
			y = py;
			repaint();
		}
	}
}
