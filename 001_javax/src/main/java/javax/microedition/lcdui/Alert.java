package javax.microedition.lcdui;

import com.ibm.oti.lcdui.MidpMsg;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Alert is a screen that presents some information to a user, and waits for a
 * fixed period of time before proceeding to the next Displayable.
 * 
 * Alert has a timeout (specified in milliseconds). It will be shown for the
 * length of time specified by the timeout, or until the user dismisses the
 * alert. Upon dismissal, the nextDisplayable is shown. if the timeout is
 * FOREVER, then the alert will be modal and can by dismissed only by the user.
 */
public class Alert extends Screen {

	/** Timeout value used to indicate that an Alert is modal. */

	public static final int FOREVER = -2;

	private int DEFAULT_TIMEOUT = FOREVER;

	private int timeout = DEFAULT_TIMEOUT;

	private Image image;

	private String text;

	private AlertType type;

	/** The Command that is used to dismiss the alert. */

	static final Command dismissCommand = new Command(MidpMsg
			.getString("MIDP001"), Command.SCREEN, 0);

	/**
	 * This is the screen, if any, which will be brought up when
	 * "dismissCommand" is pressed.
	 */

	Displayable previousDisplayable;

	/** The object used to time the alert delay. */

	private Alarm alarm;

	/**
	 * Constructs a new modal Alert with the specified title.
	 * 
	 * @param title
	 *            the title
	 */

	public Alert(String title) {
		this(title, null, null, null);
	}

	/**
	 * Constructs a new Alert with the specified title, text, image, and type.
	 * 
	 * @param title
	 *            The title
	 * @param text
	 *            The text. If no text is wanted, pass null.
	 * @param image
	 *            The image. If no image is wanted, pass null.
	 * @param type
	 *            The type.
	 */

	public Alert(String title, String text, Image image, AlertType type) {
		// A null title becomes an empty string, so Screen never gets null.
		super(title != null ? title : ""); //$NON-NLS-1$
		if (image != null && image.isMutable()) {
			throw new IllegalArgumentException("Image passed to Alert is mutable"); //$NON-NLS-1$
		}
		this.image = image;
		this.text = text;
		this.type = type;
		// super is used because this class's addCommand always throws; dismissCommand is the only
		// command an alert ever gets.
		super.addCommand(dismissCommand);
	}

	/**
	 * Adds a Command to this alert. An alert will only have the "dismiss" 
	 * command. Therefore, this method will always throw IllegalStateException.
	 * 
	 * @param cmd
	 *            The command to be added
	 */

	public void addCommand(Command cmd) {
		// Alerts should always have one command, the DISMISS command.
		// Alert requires one command for operation, but the developer must not
		//  explicitly add it.
		throw new IllegalStateException();
	}

	/**
	 * @return Default timeout
	 */
	public int getDefaultTimeout() {
		return DEFAULT_TIMEOUT;
	}

	/**
	 * @return Image image
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * @return String text
	 */
	public String getString() {
		return text;
	}

	/**
	 * @return timeout TIMEOUT
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * @return type of alert
	 */

	public AlertType getType() {
		return type;
	}

	/**
	 * Disallows a CommandListener to be registered. An alert will only have the 
	 * "dismiss" command. Therefore, this method will always throw 
	 * IllegalStateException.
	 * 
	 * @param l
	 *            The listener
	 */

	public void setCommandListener(CommandListener l) {
		// Alerts should always have one command, the DISMISS command.
		// Alert requires one command for operation, but the developer must not
		// explicitly add it.
		throw new IllegalStateException();
	}

	/**
	 * @param img
	 *            Image. If this image is mutable, throws an 
	 *            IllegalArgumentException.
	 */

	public void setImage(Image img) {
		// This is the same immutability rule the constructor enforces; null is allowed and clears
		// the image.
		if (img != null && img.isMutable()) {
			throw new IllegalArgumentException(
					"Image passed to Alert is mutable"); //$NON-NLS-1$
		}
		image = img;
		// The field feeds getImage and the next showAlert call; the native call updates the alert
		// already created.
		NativeAlert.setImage(id, img);
	}

	/**
	 * @param str
	 *            String
	 */

	public void setString(String str) {
		text = str;
		NativeAlert.setString(id, str);
	}

	/**
	 * @param time
	 *            Timeout in milliseconds must be positive or FOREVER;
	 *            IllegalArgumentException otherwise.
	 */

	public void setTimeout(int time) {
		// Only FOREVER (-2) or a value above zero is accepted; for example 0 or -1 throws.
		if (!(time == FOREVER || time > 0)) {
			throw new IllegalArgumentException();
		}
		// A running alarm keeps the delay it started with; the new value applies from the next
		// registerToShow.
		timeout = time;
	}

	/**
	 * @param type
	 *            AlertType
	 */

	public void setType(AlertType type) {
		this.type = type;
	}

	/*
	 * Overridden to dismiss the view if "ok" is pressed
	 */

	void sendCommandAction(Command cmd) {
		// The alarm is cancelled first; otherwise a running Alarm would later call alarm() and
		// switch to previousDisplayable again after the user had already dismissed the alert.
		if (cmd == dismissCommand) {
			if (alarm != null) {
				alarm.cancel();
			}
			myDisplay.setCurrent(previousDisplayable);
		} else {
			super.sendCommandAction(cmd);
		}
	}

	/*
	 * Overridden to cancel and delete the alarm
	 */

	void dismiss() {
		super.dismiss();
		if (alarm != null) {
			alarm.cancel();
			alarm = null;
		}
	}

	/*
	 * This is called when the dialog needs to be shown onscreen. If the alert
	 * is not modal, we need to start a Thread to wait for the timeout period
	 * to expire and then show the previous displayable.
	 */
	void registerToShow() {
		// The native layer reports whether it shows this alert modally, and that result, not only
		// the timeout, decides whether an alarm runs.
		boolean modal = NativeAlert.showAlert(id, text, image, type);
		super.registerToShow();

		// If the dialog is not modal, we wait for the timeout/event, and
		// then return to the caller
		if (timeout != FOREVER && !modal) {
			// A timer runs only when the timeout is finite and the native alert is not modal; the
			// timeout read here is the one in effect at this moment.
			alarm = new Alarm(timeout, this);
			alarm.start();
		}
	}

	/*
	 * Shows the image and the text in the area left by the title and the commands.
	 */
	void showContents(Composite lcd, Rectangle area) {
		NativeAlert.show(id, lcd, area);
	}

	/**
	 * This is called if the alert timed out.
	 */

	void alarm() {
		// This runs on the Alarm thread, not on the thread that showed the alert.
		myDisplay.setCurrent(previousDisplayable);
	}

	/**
	 * This is called just before we are activated and shown onscreen. It
	 * remembers the current displayable so that it can be restored when the
	 * alert is dismissed or times out.
	 */
	void beforeActivation() {
		// This must be read before the alert becomes current, or getCurrent would return the alert
		// itself and dismissal would lead nowhere new.
		previousDisplayable = myDisplay.getCurrent();
	}

	/**
	 * A simple timer Thread.
	 */

	static class Alarm extends Thread {
		private int timeout;

		private Alert alert;

		private volatile boolean cancelled = false;

		Alarm(int timeout, Alert alert) {
			this.timeout = timeout;
			this.alert = alert;
		}

		public void cancel() {
			// This only sets a flag; the thread is not woken and simply does nothing when its
			// sleep ends.
			cancelled = true;
		}

		/**
		 * The thread sleeps once for the whole timeout; an interrupt only ends the sleep early,
		 * and the alert is still switched unless cancel() was called.
		 */
		public void run() {
			try {
				sleep(timeout);
			} catch (InterruptedException e) {
				// we're OK if we were woken up early
			}

			if (!cancelled) {
				alert.alarm();
			}
		}
	}

}
