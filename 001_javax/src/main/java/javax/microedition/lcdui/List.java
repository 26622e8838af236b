package javax.microedition.lcdui;

import com.ibm.oti.lcdui.NativeLcdUIImpl;
import com.ibm.oti.lcdui.ScrollComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A screen of choices. Its elements and selection are kept as a ChoiceGroup's (an IMPLICIT list
 * selects as an EXCLUSIVE group does: the highlighted element is the selected one), so its
 * Choice methods work as ChoiceGroup's. The select key on an IMPLICIT list sends SELECT_COMMAND
 * to its CommandListener.
 */
public class List extends Screen implements Choice {
	public static final Command SELECT_COMMAND = new Command("", Command.SCREEN, 0);
	private int type;
	private ChoiceGroup choices;
	/** The shown list's choices, disposed when it is hidden. */
	private ScrollComposite scroll;

	public List(String title, int listType) {
		this(title, listType, new String[0], null);
	}

	/**
	 * @throws IllegalArgumentException if listType is not IMPLICIT, EXCLUSIVE or MULTIPLE, or as
	 * ChoiceGroup's constructor
	 */
	public List(String title, int listType, String[] stringElements, Image[] imageElements) {
		super(title);
		choices = new ChoiceGroup(null, listType == IMPLICIT ? EXCLUSIVE : listType, stringElements, imageElements);
		type = listType;
	}

	void showContents(Composite lcd, Rectangle area) {
		scroll = new ScrollComposite(lcd, SWT.NONE);
		scroll.setBounds(area);
		NativeLcdUIImpl.view.viewKeyListener = NativeChoiceGroup.show(choices, type, scroll.inner, scroll, this);
		fit();
		NativeChoiceGroup.highlight(choices.id, true);
	}

	/** Fits the shown list's scrolled area to its choices. */
	private void fit() {
		scroll.inner.setSize(NativeFormImpl.WIDTH, choices.getHeight());
		scroll.computeBars();
	}

	private void changed() {
		NativeDisplay.syncExec(new Runnable() {
			public void run() {
				if (scroll != null && !scroll.isDisposed()) fit();
			}
		});
	}

	public int append(String stringPart, Image imagePart) {
		int index = choices.append(stringPart, imagePart);
		changed();
		return index;
	}

	public void delete(int index) {
		choices.delete(index);
		changed();
	}

	public Image getImage(int index) {
		return choices.getImage(index);
	}

	public int getSelectedFlags(boolean[] selectedArray) {
		return choices.getSelectedFlags(selectedArray);
	}

	public int getSelectedIndex() {
		return choices.getSelectedIndex();
	}

	public String getString(int index) {
		return choices.getString(index);
	}

	public void insert(int elementNum, String stringPart, Image imagePart) {
		choices.insert(elementNum, stringPart, imagePart);
		changed();
	}

	public boolean isSelected(int index) {
		return choices.isSelected(index);
	}

	public void set(int index, String stringPart, Image imagePart) {
		choices.set(index, stringPart, imagePart);
		changed();
	}

	public void setSelectedFlags(boolean[] selectedArray) {
		choices.setSelectedFlags(selectedArray);
	}

	public void setSelectedIndex(int elementNum, boolean selected) {
		choices.setSelectedIndex(elementNum, selected);
	}

	public int size() {
		return choices.size();
	}
}
