package javax.microedition.midlet;

import com.ibm.oti.lcdui.IApplicationManager;
import com.ibm.oti.lcdui.NativeAppManager;
import com.ibm.oti.lcdui.NativeLcdUIImpl;

import javax.microedition.lcdui.NativeDisplay;

/**
 * Runs one MIDlet at a time. When it ends, its screen goes and the suite's manager either shows
 * the list of MIDlets again or ends a run of a single MIDlet.
 */
public class ApplicationManager implements IApplicationManager {
	private NativeAppManager manager;
	private MIDlet running;

	public ApplicationManager(NativeAppManager manager) {
		this.manager = manager;
	}

	public void startMidlet(MIDlet midlet) {
		running = midlet;
		try {
			midlet.startApp();
		} catch (Exception e) {
			// A MIDlet that can't start is destroyed.
			e.printStackTrace();
			stopMidlet(true);
		}
	}

	/**
	 * Asks the running MIDlet to end with destroyApp; an unconditional stop ends it even when it
	 * refuses.
	 */
	public void stopMidlet(boolean unconditional) {
		MIDlet midlet = running;
		if (midlet == null) return;
		try {
			midlet.destroyApp(unconditional);
		} catch (MIDletStateChangeException e) {
			if (!unconditional) return;
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		ended(midlet);
	}

	void ended(MIDlet midlet) {
		if (midlet != running) return;
		running = null;
		NativeDisplay.dismissCurrent();
		// Later, so that a MIDlet may end within startApp, before the manager's window is open.
		NativeLcdUIImpl.getSwtDisplay().asyncExec(new Runnable() {
			public void run() {
				manager.show();
			}
		});
	}
}
