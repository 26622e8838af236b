package javax.microedition.midlet;

/**
 * Tells that a MIDlet did not change to the state it was asked for.
 */
public class MIDletStateChangeException extends Exception {
	public MIDletStateChangeException() {
	}

	public MIDletStateChangeException(String message) {
		super(message);
	}
}
