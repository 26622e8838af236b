package javax.microedition.lcdui;

/**
 * A Displayable with a title and widgets of the library's own.
 */
public abstract class Screen extends Displayable {
	Screen(String title) {
		this.title = title;
	}
}
