package javax.microedition.lcdui;

/**
 * Receives the commands chosen on a screen.
 */
public interface CommandListener {
	public void commandAction(Command c, Displayable d);
}
