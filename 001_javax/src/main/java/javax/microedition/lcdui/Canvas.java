package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The "sub-class and draw" model of drawing treats the Canvas as an object 
 * on which drawing operations may be explicitly performed. When Canvas is made 
 * visible, its paint method is called, applications adjust their appearance by 
 * overriding the paint method. 
 *
 * When a Canvas  is be made visible on the display, its paint method will be 
 * called and passed a Graphics object appropriate for this Canvas  instance. 
 * The application requests that the Canvas  be repainted by calling one of the 
 * repaint methods, which schedule a call to the paint method as soon as 
 * possible. There are methods to request partial repaints (e.g., a specified 
 * region) of the Canvas .
 */
public abstract class Canvas extends Displayable {

	/** FIRE keycode constant value. */
	public static final int FIRE = 0x08;

	/** GAME_A keycode constant value. */
	public static final int GAME_A = 0x9;

	/** GAME_B keycode constant value. */
	public static final int GAME_B = 0xA;

	/** GAME_C keycode constant value. */
	public static final int GAME_C = 0xB;

	/** GAME_D keycode constant value. */
	public static final int GAME_D = 0xC;

	/** Key code for the '0' key on a keypad */
	public static final int KEY_NUM0 = 48;

	/** Key code for the '1' key on a keypad */
	public static final int KEY_NUM1 = 49;

	/** Key code for the '2' key on a keypad */
	public static final int KEY_NUM2 = 50;

	/** Key code for the '3' key on a keypad */
	public static final int KEY_NUM3 = 51;

	/** Key code for the '4' key on a keypad */
	public static final int KEY_NUM4 = 52;

	/** Key code for the '5' key on a keypad */
	public static final int KEY_NUM5 = 53;

	/** Key code for the '6' key on a keypad */
	public static final int KEY_NUM6 = 54;

	/** Key code for the '7' key on a keypad */
	public static final int KEY_NUM7 = 55;

	/** Key code for the '8' key on a keypad */
	public static final int KEY_NUM8 = 56;

	/** Key code for the '9' key on a keypad */
	public static final int KEY_NUM9 = 57;

	/** Key code for the pound key (labeled with the # symbol). */
	public static final int KEY_POUND = 35;

	/** Key code for the star key (labeled with the * symbol). */
	public static final int KEY_STAR = 42;

	/** LEFT keycode constant value. */
	public static final int LEFT = 2;

	/** RIGHT keycode constant value. */
	public static final int RIGHT = 5;

	/** UP keycode constant value. */
	public static final int UP = 1;

	/** DOWN keycode constant value. */
	public static final int DOWN = 6;

	private static ResourceCache gResourceCache = ResourceCache.getDefault();
	
	// The Graphics offscreen buffer.
	private Graphics graphics;

	// The Image offscreen buffer.
	private Image offscreenImage;

	// The Graphics offscreen buffer that uses the offscreenImage.
	private Graphics offscreenGraphics;

	/**
	 * These are read once in the constructor. getWidth, getHeight and repaint() use the cached
	 * values and never query the native canvas again.
	 */
	private int width, height;

	// Pointer to the Canvas data structures.
	int canvasId = NativeCanvas.create(id, this);

	private RepaintManager repaintManager;
	
	/**
	 * fGC is created by _getGC and disposed only by the dispose listener on the SWT canvas.
	 */
	private GC fGC;
	/**
	 * This canvas owns the color stored here; _setGCColor disposes the previous one when it is
	 * replaced.
	 */
	private Color fGCColor;

	
	/**
	 * Constructor for Canvas. Initializes the size of the canvas from the
	 * native canvas and creates its repaint manager.
	 */

	protected Canvas() {
		super();

		// Instance field initializers run after super() and before this line, so canvasId already
		// refers to a created native canvas here.
		height = NativeCanvas.getHeight(canvasId);
		width = NativeCanvas.getWidth(canvasId);
		repaintManager = new RepaintManager(this);
	}

	/**
	 * Gets the game action associated with a particular key press on this Canvas.
	 * This applies only to the following keys :
	 * <ul>
	 * <li><code>UP</code></li>
	 * <li><code>DOWN</code></li>
	 * <li><code>LEFT</code></li>
	 * <li><code>RIGHT</code></li>
	 * <li><code>FIRE</code></li>
	 * <li><code>GAME_A</code></li>
	 * <li><code>GAME_B</code></li>
	 * <li><code>GAME_C</code></li>
	 * <li><code>GAME_D</code></li>
	 * </ul>
	 * All other keys are ignored and zero is returned.
	 * @param keyCode - the key code
	 * @return the corresponding game action code or 0 if none exists
	 * @throws IllegalArgumentException if the key code is zero
	 * @see #getKeyCode
	 */

	public int getGameAction(int keyCode) {
		// Zero is rejected here. Every other code goes to the native mapping as given.
		if (keyCode == 0) {
			throw new IllegalArgumentException();
		}
		return NativeCanvas.getGameAction(keyCode);
	}

	/**
	 * Gets the height in pixels of the displayable area of this canvas. 
	 *
	 * @return The canvas height in pixels.
	 */

	public int getHeight() {
		return height;
	}

	/**
	 * Gets the device-specific key code that the user would press in order to 
	 * generate the specified <code>gameAction</code> on a device.  
	 * Values for <code>gameAction</code> are defined for the following
	 * keys;
	 * <ul>
	 * <li><code>UP</code></li>
	 * <li><code>DOWN</code></li>
	 * <li><code>LEFT</code></li>
	 * <li><code>RIGHT</code></li>
	 * <li><code>FIRE</code></li>
	 * <li><code>GAME_A</code></li>
	 * <li><code>GAME_B</code></li>
	 * <li><code>GAME_C</code></li>
	 * <li><code>GAME_D</code></li>
	 * </ul>
	 * If more than one keyCode maps to the specified <code>gameAction</code>, 
	 * getKeyCode returns one of them.  For any gameAction value outside the 
	 * above list no keyCode can be found and an IllegalArgumentException is thrown.
	 * @param aGameAction one of the game action values defined above
	 * @return a keyCode that maps to the given game action
	 * @throws IllegalArgumentException if the gameAction is not one of the
	 * values above
	 * @see #getGameAction 
	 */

	public int getKeyCode(int aGameAction) {
		// Only 1 to 12 pass, excluding 3 and 4, which lie between LEFT (2) and RIGHT (5).
		if (aGameAction < UP || aGameAction > GAME_D || aGameAction == 3
				|| aGameAction == 4) {
			throw new IllegalArgumentException();
		}
		return NativeCanvas.getKeyCode(aGameAction);
	}

	/**
	 * Gets the key name associated with a device-specific key code.  
	 * @param keyCode - the device-specific code 
	 * @return a String that describes this key 		
	 */

	public String getKeyName(int keyCode) {
		return NativeCanvas.getKeyName(keyCode);
	}

	/**
	 * Gets the width in pixels of the displayable area of this canvas. 
	 *
	 * @return The canvas width in pixels.
	 */

	public int getWidth() {
		return width;
	}

	/**
	 * Reports whether the platform has pointer events of any kind (for example, 
	 * touch screen).
	 *
	 * @return <code>true</code> if the device has a pointer device & support for pointer 
	 *  events; <code>false</code> otherwise.
	 */

	public boolean hasPointerEvents() {
		return NativeCanvas.hasPointerEvents();
	}

	/** Reports whether the platform supports pointer motion events, 
	 * such as pointerDragged().
	 *
	 * @return <code>true</code> if the hardware supports pointer motion,
	 *  <code>false</code> otherwise.
	 */

	public boolean hasPointerMotionEvents() {
		return NativeCanvas.hasPointerMotionEvents();
	}

	/** Reports whether the platform has repeat events.
	 *
	 * @return <code>true</code> if key repeat events are generated;
	 *   <code>false</code> otherwise.
	 */

	public boolean hasRepeatEvents() {
		return NativeCanvas.hasRepeatEvents();
	}

	/**
	 * Determines if this canvas is double buffered.
	 *
	 * @return <code>true</code> if the platform reports double buffering
	 */

	public boolean isDoubleBuffered() {
		return NativeCanvas.isDoubleBuffered();
	}

	/**
	* Protected toolkit-specific hooks.  Useful Convenience methods
	* called when corresponding events occur.  Useful if the 
	* application should take any special action (such as pausing an 
	* animation or stopping a game engine thread) when the user can no 
	* longer see the display.
	*/

	protected void hideNotify() {
	}

	/**
	 * Protected toolkit-specific hooks.  Useful Convenience methods
	 * called when corresponding events occur.
	 *
	 * @param keyCode - the device-specific code
	 * @see #getGameAction 
	 */

	protected void keyPressed(int keyCode) {
	}

	/** Protected toolkit-specific hooks.  Useful Convenience methods
	 * called when corresponding events occur.
	 *
	 * @param keyCode - the device-specific code
	 * @see #getGameAction 
	 */

	protected void keyReleased(int keyCode) {
	}

	/** Used by sub-classes of Canvas class to handle the repeated events.  
	 * This is simply a convenience method for determining the appropriate 
	 * action to take by calling when the event occurs.  When key-repeat 
	 * events are not generated this method is not called. 
	 *
	 * @param keyCode - key (device specific) that is repetitiously 
	 *   pressed.
	 * @see #hasRepeatEvents()
	 */

	protected void keyRepeated(int keyCode) {
	}

	/** Protected toolkit-specific hooks.  Useful Convenience methods
	 * called when corresponding events occur.  Used by sub-classes of
	 * Canvas class to handle the pointer Dragged events.  This is simply a 
	 * convenience method for determining the appropriate action to take 
	 * by calling when the event occurs.  When pointer motion events are
	 * not generated this method is not called. 
	 *
	 * @param x (x - coordinate) of the location of the event.
	 * @param y (y - coordinate) of the location of the event.
	 * @see #hasPointerMotionEvents()
	 */

	protected void pointerDragged(int x, int y) {
	}

	/** 
	 * Protected hooks.
	 * Convenience methods called when corresponding events occur.  Used by 
	 * subclasses of Canvas to handle pointer pressed events.  This is simply a convenience 
	 * method for determining the appropriate action to take by calling when the event occurs.  
	 * When pointer press events are notgenerated this method is 
	 * not called. 
	 *
	 * @param x (x - coordinate) of the location of the event.
	 * @param y (y - coordinate) of the location of the event.
	 * @see #hasPointerEvents()
	 */

	protected void pointerPressed(int x, int y) {
	}

	/** Protected toolkit-specific hooks.  Used by subclasses of
	 * Canvas to handle pointer-released events.  This is simply a 
	 * convenience method for determining the appropriate action to 
	 * take by calling when the event occurs.  When pointer event
	 * are not generated this method is not called. 
	 *
	 * @param x (x - coordinate) of the location of the event.
	 * @param y (y - coordinate) of the location of the event.
	 * @see #hasPointerEvents()
	 */

	protected void pointerReleased(int x, int y) {
	}

	/**
	 * Called when the Canvas  should be painted.
	 * <p>
	 *
	 * @param graphics the Graphics object to be used for rendering the Canvas 
	 */

	protected abstract void paint(Graphics graphics);

	/**
	 * Requests a repaint for the entire Canvas .
	 * <p>
	 * If the Canvas is not visible, then repaint has no effect.
	 * <p>
	 * To get smoother animation, the application can ensure that repaint is 
	 * only called again after the previous repaint has resulted in a call on 
	 * paint. Thus, if the following
	 * pseudo-code were executed every time a repaint operation is performed:
	 * <pre>
	 * synchronized (someLock) {
	 * 		myCanvas.repaint();
	 *		someLock.wait();
	 *	}
	 * </pre>
	 * In the Applications  paint method it would do:
	 * <pre>
	 * synchronized(someLock) {
	 * 		// . . . perform the paint operations
	 *		someLock.notify();
	 * 	}
	 * </pre>
	 *
	 * @see #repaint(int,int,int,int)
	 */

	public final void repaint() {
		// The full canvas is repainted from the cached size; on a 176 by 208 canvas this schedules
		// 0, 0, 176, 208.
		repaint(0, 0, width, height);
	}

	/**
	 * Requests a repaint for a region of the Canvas .
	 * <p>
	 * If the Canvas is not visible, then repaint has no effect.
	 * <p>
	 * The rectangle is specified by a set of coordinates and the width 
	 * and height of the rectangle; it is used as the clip for the paint call.
	 *
	 * @param x the x coordinate of the region to repaint
	 * @param y the y coordinate of the region to repaint
	 * @param w the width of the rectangular region to be repainted
	 * @param h the height of the region to be be repainted
	 * @see #repaint()
	 */

	public final void repaint(int x, int y, int w, int h) {
		// This only queues the region. Painting happens later in performRepaint on whichever
		// thread the manager uses.
		repaintManager.scheduleRepaint(x, y, w, h);
	}

	/*
	 * This is the routine that actually performs the repaint.
	 * 
	 * @param x the x coordinate of the region to repaint
	 * @param y the y coordinate of the region to repaint
	 * @param w the width of the region to be repainted
	 * @param h the height of the region to be be repainted
	 */

	void performRepaint(int x, int y, int w, int h) {

		/*
		 * If no display, or we're not the current displayable, don't paint
		 */
		if (myDisplay == null || myDisplay.getCurrent() != this) {
			// A repaint for a canvas that has no display or is not current is dropped, not
			// deferred.
			return;
		}

		/*
		 * Create a Graphics context if we haven't already done so.
		 */
		if (graphics == null) {
			// The native Graphics and the offscreen buffer are created on the first paint that
			// gets this far. The buffer is sized from the width and height cached in the
			// constructor.
			graphics = NativeCanvas.createGraphics(this);
			// Without a native Graphics nothing can be drawn. The graphics field stays null, so
			// the next repaint tries again, and no buffer is made until then.
			if (graphics == null) {
				return;
			}
			offscreenImage = Image.createImage(getWidth(), getHeight());
			offscreenImage._lock();
			offscreenGraphics = offscreenImage.getGraphics();
		}

		/*
		 * Must check to see if the underlying GC has been disposed.
		 */
		if (!(graphics._getSwtGC().isDisposed())) {
			/*
			 * Make sure that we have the correct baseline clip and origin
			 * for this graphics.
			 */
			offscreenGraphics.translate(
					-offscreenGraphics.getTranslateX(),
					-offscreenGraphics.getTranslateY());
			// The translate above cancels whatever offset the last paint left, for example
			// translate(-10, -20) after a translate(10, 20). Clip, color, font and stroke are then
			// reset as well, so every paint starts from the same state.
			offscreenGraphics.setClip(x, y, w, h);
			offscreenGraphics.setColor(0, 0, 0);
			offscreenGraphics.setFont(Font.getDefaultFont());
			offscreenGraphics.setStrokeStyle(Graphics.SOLID);

			// The application draws into the offscreen buffer only. The whole buffer is then
			// copied to the canvas at 0,0 with anchor 0 (TOP|LEFT), so areas outside the clip show
			// what earlier paints left in the buffer.
			paint(offscreenGraphics);
			// draw the off screen graphics to the canvas
			graphics.drawImage(offscreenImage, 0, 0, 0);
		}
	}

	/**
	 * After repaint() is called, some time will elapse before the repaint (i.e., 
	 * the call to paint) is executed. This method forces all pending repaints 
	 * to occur immediately. It is useful in situations that require extra 
	 * smooth animation, or when repainting is no longer likely to be 
	 * productive.
	 *
	 * @see #repaint(int,int,int,int)
	 */

	public final void serviceRepaints() {
		repaintManager.waitForRepaints();
	}

	/**
	 * Called when Canvas  has been made visible on the display.
	 * @see #hideNotify
	 */

	protected void showNotify() {
	}

	void showContents(Composite lcd, Rectangle area) {
		NativeCanvas.show(canvasId, area);
	}

	/*
	 * Overridden to forceFocus on the canvas first.
	 */
	
	void sendCommandAction(Command cmd) {
		((org.eclipse.swt.widgets.Canvas)NativeLcdUIImpl.getNative(canvasId)).forceFocus();
		// Focus moves to the SWT canvas before the command action runs.
		super.sendCommandAction(cmd);
	}
	
	/*
	 * Return the canvas object
	 */
	org.eclipse.swt.widgets.Canvas _getSwtCanvas() {
		// The native object for canvasId is cast to an SWT Canvas; any other widget type throws
		// ClassCastException.
		return (org.eclipse.swt.widgets.Canvas)NativeLcdUIImpl.getNative(canvasId);
	}
	
	/**
	* Return a GC object to draw on the canvas. The GC is created once and
	* disposed together with the underlying SWT canvas.
	*/
	GC _getGC() {
		
		// There is one GC per canvas, created lazily and reused on every later call.
		if (fGC != null) {
			return fGC;
		}
		
		org.eclipse.swt.widgets.Canvas swtCanvas = _getSwtCanvas();
		fGC = new GC(swtCanvas);
		// The GC is disposed together with the SWT canvas. The isDisposed check keeps a second
		// dispose from happening if it was already released.
		swtCanvas.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				if (!(fGC.isDisposed())) {
					fGC.dispose();
				}				
			}	    	
	    });
		
		return fGC;
	}	
	
	Color _getGCColor() {
		return fGCColor;
	}
	
	void _setGCColor(Color color) {
		// The color being replaced is disposed, so callers must not keep using it after handing in
		// a new one. Passing null disposes the current color and clears the field.
		if (fGCColor != null && !fGCColor.isDisposed()) {
			fGCColor.dispose();
		}
		
		fGCColor = color;
	}
}
