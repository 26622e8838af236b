package javax.microedition.lcdui;

/**
 * Hears the user change the state of an item of a Form.
 */
public interface ItemStateListener {
	public void itemStateChanged(Item item);
}
