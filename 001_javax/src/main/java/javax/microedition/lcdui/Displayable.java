package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;
import com.ibm.oti.lcdui.PlatformSupport;
import com.ibm.oti.lcdui.View;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Something that can be shown on the display, with commands. Its widgets live only while it is
 * shown: each show builds them from this object's state, and dismiss disposes them.
 */
public abstract class Displayable {
	/** The id of the shown screen's composite; its native is null while not shown. */
	int id = NativeDisplay.create();
	Display myDisplay;
	String title;
	private Vector commands = new Vector();
	private CommandListener listener;
	/** The command bar, while shown. */
	private CommandComponentPDA commandBar;

	Displayable() {
	}

	@SuppressWarnings("unchecked")
	public void addCommand(final Command cmd) {
		if (cmd == null) throw new NullPointerException();
		if (commands.contains(cmd)) return;
		commands.addElement(cmd);
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (commandBar != null) commandBar.addCommand(cmd, true);
			}
		});
	}

	public void removeCommand(final Command cmd) {
		if (!commands.removeElement(cmd)) return;
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (commandBar != null) commandBar.removeCommand(cmd);
			}
		});
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	void sendCommandAction(Command cmd) {
		if (listener != null) listener.commandAction(cmd, this);
	}

	/** Called before this becomes the current Displayable. */
	void beforeActivation() {
	}

	/** Builds this screen's widgets and shows them, in place of its own if it was shown. */
	void registerToShow() {
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (NativeLcdUIImpl.getNative(id) != null) hide();
				show();
			}
		});
	}

	/** Hides this screen and disposes its widgets. */
	void dismiss() {
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (NativeLcdUIImpl.getNative(id) != null) hide();
			}
		});
	}

	private void hide() {
		View view = NativeLcdUIImpl.view;
		view.setCanvas(null, null);
		view.viewCommandListener = null;
		view.viewKeyListener = null;
		view.keyPadListener = null;
		view.hideCurrent();
		commandBar = null;
		NativeDisplay.replace(id, null);
	}

	private void show() {
		View view = NativeLcdUIImpl.view;
		Shell shell = NativeLcdUIImpl.getShell();
		if (!PlatformSupport.hasSingleShell()) {
			// Each screen has a shell of its own, whose keys go to the view; closing it closes the
			// program's.
			shell = new Shell(shell, PlatformSupport.getShellStyle());
			shell.addListener(SWT.KeyDown, view);
			shell.addListener(SWT.Close, new Listener() {
				public void handleEvent(Event e) {
					NativeLcdUIImpl.getShell().dispose();
				}
			});
			Rectangle trim = shell.computeTrim(0, 0, NativeLcdUIImpl.WIDTH, NativeLcdUIImpl.HEIGHT);
			shell.setSize(trim.width, trim.height);
		}
		Composite lcd = new Composite(shell, SWT.NONE);
		lcd.setBackground(NativeLcdUIImpl.bgColor);
		lcd.setForeground(NativeLcdUIImpl.fgColor);
		view.setLcd(lcd);
		lcd.moveAbove(null);
		NativeDisplay.replace(id, lcd);

		int top = 0;
		if (title != null) {
			if (view.displaysTitle()) {
				shell.setText(title);
			} else {
				Label label = new Label(lcd, SWT.NONE);
				label.setFont(view.getDefaultFont());
				label.setBackground(NativeLcdUIImpl.bgColor);
				label.setForeground(NativeLcdUIImpl.fgColor);
				label.setText(title);
				Point size = label.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				if (size.x > NativeLcdUIImpl.WIDTH) label.setText(NativeLcdUIImpl.shortenText(view.getDefaultFont(), title, NativeLcdUIImpl.WIDTH));
				label.setBounds(0, 0, NativeLcdUIImpl.WIDTH, size.y);
				top = label.getBounds().height;
			}
		}

		int barHeight = NativeLcdUIImpl.HEIGHT_COMMAND;
		commandBar = new CommandComponentPDA(lcd, SWT.NONE, this);
		commandBar.setBackground(NativeLcdUIImpl.bgColor);
		commandBar.setBounds(0, NativeLcdUIImpl.HEIGHT - barHeight, NativeLcdUIImpl.WIDTH, barHeight);
		for (int i = 0; i < commands.size(); i++) {
			commandBar.addCommand((Command) commands.elementAt(i), false);
		}
		commandBar.layoutCommands();
		view.viewCommandListener = commandBar;
		view.viewKeyListener = commandBar;

		showContents(lcd, new Rectangle(0, top, NativeLcdUIImpl.WIDTH, NativeLcdUIImpl.HEIGHT - barHeight - top));
		if (!PlatformSupport.hasSingleShell()) {
			shell.open();
		}
	}

	/**
	 * Builds this screen's own widgets in area (below the title, above the command bar) of the
	 * shown composite lcd; each kind of screen overrides it.
	 */
	void showContents(Composite lcd, Rectangle area) {
	}
}
