package javax.microedition.midlet;

import com.ibm.oti.lcdui.NativeAppManager;

/**
 * A MIDP application. The application manager creates it and calls startApp; destroyApp is
 * called when the manager stops it, not after the MIDlet itself calls notifyDestroyed.
 */
public abstract class MIDlet {
	protected MIDlet() {
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/**
	 * Tells the manager that this MIDlet has cleaned up and is done.
	 */
	public final void notifyDestroyed() {
		((ApplicationManager) NativeAppManager.getAppManager()).ended(this);
	}

	/**
	 * A property of the suite: the descriptor's value, else the manifest's, else null.
	 */
	public final String getAppProperty(String key) {
		return NativeAppManager.getAppProperty(key);
	}
}
