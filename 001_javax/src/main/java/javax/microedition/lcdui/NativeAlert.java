package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;
import com.ibm.oti.lcdui.ViewKeyListener;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * An alert's widgets: its image above its text, which wraps at the LCD's width, in an area that
 * scrolls when they don't fit; Down and Up scroll it while it is shown. Each alert's text and
 * image are kept under its id.
 */
class NativeAlert extends NativeLcdUIImpl implements ViewKeyListener {
	private static Hashtable alerts = new Hashtable();
	private String text;
	private Image image;
	/** While shown: the scrolled area, its content and the labels of the image and the text. */
	private ScrolledComposite scroll;
	private Composite content;
	private Label imageLabel;
	private Label textLabel;

	/**
	 * Keeps the alert's state for its show; true when its image and text are taller than the LCD
	 * less the command bar and the title's line: the alert is then modal.
	 */
	@SuppressWarnings("unchecked")
	static boolean showAlert(int id, String text, Image image, AlertType type) {
		final NativeAlert alert = new NativeAlert();
		alert.text = text;
		alert.image = image;
		alerts.put(id, alert);
		final boolean[] modal = new boolean[1];
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				Label title = new Label(getShell(), SWT.NONE);
				Label label = new Label(getShell(), SWT.WRAP);
				title.setFont(view.getDefaultFont());
				int room = HEIGHT - HEIGHT_COMMAND - (view.displaysTitle() ? 0 : title.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
				modal[0] = alert.height(label, WIDTH) > room;
				title.dispose();
				label.dispose();
			}
		});
		return modal[0];
	}

	/** Builds the shown alert's widgets in area of lcd. */
	static void show(int id, Composite lcd, Rectangle area) {
		NativeAlert alert = (NativeAlert) alerts.get(id);
		alert.scroll = new ScrolledComposite(lcd, SWT.V_SCROLL);
		alert.scroll.setBounds(area);
		alert.content = new Composite(alert.scroll, SWT.NONE);
		alert.scroll.setContent(alert.content);
		alert.imageLabel = new Label(alert.content, SWT.CENTER);
		alert.textLabel = new Label(alert.content, SWT.WRAP);
		Control[] controls = {alert.scroll, alert.content, alert.imageLabel, alert.textLabel};
		for (int i = 0; i < controls.length; i++) {
			controls[i].setBackground(bgColor);
			controls[i].setForeground(fgColor);
		}
		alert.layout();
		view.viewKeyListener = alert;
	}

	static void setString(int id, String text) {
		NativeAlert alert = (NativeAlert) alerts.get(id);
		if (alert != null) {
			alert.text = text;
			alert.update();
		}
	}

	static void setImage(int id, Image image) {
		NativeAlert alert = (NativeAlert) alerts.get(id);
		if (alert != null) {
			alert.image = image;
			alert.update();
		}
	}

	/** Lays the widgets out again from the state if the alert is shown. */
	private void update() {
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (scroll != null && !scroll.isDisposed()) layout();
			}
		});
	}

	/** The image above the text; narrower by the scroll bar when they don't fit the area. */
	private void layout() {
		Rectangle area = scroll.getBounds();
		int width = area.width;
		if (height(textLabel, width) > area.height) width -= scroll.getVerticalBar().getSize().x;
		int height = height(textLabel, width);
		int top = image != null ? image.getHeight() : 0;
		imageLabel.setImage(image != null ? image._getSwtImage() : null);
		imageLabel.setBounds(0, 0, width, top);
		textLabel.setBounds(0, top, width, height - top);
		content.setSize(width, height);
	}

	public void up() {
		scroll.setOrigin(0, scroll.getOrigin().y - scroll.getVerticalBar().getIncrement());
	}

	public void down() {
		scroll.setOrigin(0, scroll.getOrigin().y + scroll.getVerticalBar().getIncrement());
	}

	public void left() {
	}

	public void right() {
	}

	public void select() {
	}

	/** The height of the image and of the text that label wraps at width. */
	private int height(Label label, int width) {
		label.setFont(view.getDefaultFont());
		label.setText(text != null ? text : "");
		return (image != null ? image.getHeight() : 0) + label.computeSize(width, SWT.DEFAULT).y;
	}
}
