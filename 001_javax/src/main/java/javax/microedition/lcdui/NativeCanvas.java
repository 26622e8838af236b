package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;
import com.ibm.oti.lcdui.ViewRawKeyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Canvas's SWT canvas: made once, hidden in the shell, and placed in the screen while the
 * Canvas is shown. It hands the keys, the pointer, hiding and exposing to the Canvas.
 */
class NativeCanvas extends NativeLcdUIImpl {
	/** The game actions and the keys that give them, pair by pair. */
	private static final int[] ACTIONS = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE,
			Canvas.GAME_A, Canvas.GAME_B, Canvas.GAME_C, Canvas.GAME_D};
	private static final int[] KEYS = {102, 103, 100, 101, 106,
			Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM9};

	/** Hands one SWT canvas's events, and the phone's keypad while it is shown, to its Canvas. */
	private static class Input implements Listener, ViewRawKeyListener {
		private Canvas canvas;
		private boolean pointerDown;

		public void handleEvent(Event e) {
			int key = e.type == SWT.KeyDown || e.type == SWT.KeyUp ? view.mapKeyEvent(e) : -1;
			switch (e.type) {
				case SWT.KeyDown: if (key != -1) canvas.keyPressed(key); break;
				case SWT.KeyUp: if (key != -1) canvas.keyReleased(key); break;
				case SWT.MouseDown: pointerDown = true; canvas.pointerPressed(e.x, e.y); break;
				case SWT.MouseMove: if (pointerDown) canvas.pointerDragged(e.x, e.y); break;
				case SWT.MouseUp: pointerDown = false; canvas.pointerReleased(e.x, e.y); break;
				case SWT.Paint: canvas.repaint(e.x, e.y, e.width, e.height); break;
				case SWT.Hide: canvas.hideNotify(); break;
			}
		}

		public void pressed(int keyCode) {
			canvas.keyPressed(keyCode);
		}

		public void released(int keyCode) {
			canvas.keyReleased(keyCode);
		}
	}

	/**
	 * Makes the SWT canvas of canvas, hidden, the size of a screen's area without its command bar.
	 * @return its id
	 */
	static int create(int displayableId, Canvas canvas) {
		final Input input = new Input();
		input.canvas = canvas;
		final int id = storeNative(null);
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				org.eclipse.swt.widgets.Canvas c = new org.eclipse.swt.widgets.Canvas(getShell(), SWT.NO_BACKGROUND);
				c.setVisible(false);
				c.setSize(WIDTH, HEIGHT - HEIGHT_COMMAND);
				c.setData(input);
				int[] types = {SWT.KeyDown, SWT.KeyUp, SWT.MouseDown, SWT.MouseMove, SWT.MouseUp, SWT.Paint, SWT.Hide};
				for (int i = 0; i < types.length; i++) c.addListener(types[i], input);
				replaceNative(id, c);
			}
		});
		return id;
	}

	/**
	 * Places the SWT canvas in the shown screen at area, takes the keypad, and paints: showNotify,
	 * then a repaint. Runs on the display thread.
	 */
	static void show(int id, Rectangle area) {
		org.eclipse.swt.widgets.Canvas c = (org.eclipse.swt.widgets.Canvas) getNative(id);
		Input input = (Input) c.getData();
		view.setCanvas(c, area);
		view.keyPadListener = input;
		input.canvas.showNotify();
		input.canvas.repaint();
	}

	/** The size of the SWT canvas, read on the display thread. */
	public static int getWidth(int id) {
		return size(id).x;
	}

	public static int getHeight(int id) {
		return size(id).y;
	}

	private static Point size(final int id) {
		final Point[] size = new Point[1];
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				size[0] = new Point(NativeLcdUIImpl.getWidth(id), NativeLcdUIImpl.getHeight(id));
			}
		});
		return size[0];
	}

	/** The game action of keyCode, or 0. */
	static int getGameAction(int keyCode) {
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i] == keyCode) return ACTIONS[i];
		}
		return 0;
	}

	/**
	 * The key that gives gameAction.
	 * @throws IllegalArgumentException if gameAction is no game action
	 */
	static int getKeyCode(int gameAction) {
		for (int i = 0; i < ACTIONS.length; i++) {
			if (ACTIONS[i] == gameAction) return KEYS[i];
		}
		throw new IllegalArgumentException();
	}

	static String getKeyName(int keyCode) {
		return view.getKeyName(keyCode);
	}

	/** -Xquery's device has a touch screen. */
	static boolean hasPointerEvents() {
		return true;
	}

	static boolean hasPointerMotionEvents() {
		return true;
	}

	static boolean hasRepeatEvents() {
		return false;
	}

	static boolean isDoubleBuffered() {
		return true;
	}

	/** A Graphics that draws on the SWT canvas of canvas. */
	static Graphics createGraphics(Canvas canvas) {
		return new Graphics(canvas._getGC(), canvas);
	}
}
