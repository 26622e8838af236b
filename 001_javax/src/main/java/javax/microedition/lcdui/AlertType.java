package javax.microedition.lcdui;

/**
 * The kind of an Alert: what it tells the user about.
 */
public class AlertType {
	public static final AlertType ALARM = new AlertType();
	public static final AlertType CONFIRMATION = new AlertType();
	public static final AlertType ERROR = new AlertType();
	public static final AlertType INFO = new AlertType();
	public static final AlertType WARNING = new AlertType();

	protected AlertType() {
	}
}
