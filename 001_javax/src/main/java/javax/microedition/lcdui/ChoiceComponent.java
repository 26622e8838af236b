package javax.microedition.lcdui;

import com.ibm.oti.lcdui.CButton;
import com.ibm.oti.lcdui.CLabel;
import com.ibm.oti.lcdui.Highlightable;
import com.ibm.oti.lcdui.NativeLcdUIImpl;
import com.ibm.oti.lcdui.PlatformSupport;
import com.ibm.oti.lcdui.ScrollComposite;
import com.ibm.oti.lcdui.ViewKeyListener;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Used to provide "Choice" functionality. This will display Choice items
 * as SWT checkboxes, radio buttons or Labels depending on the type required.
 */
class ChoiceComponent extends Composite implements ViewKeyListener, Listener {
	private Displayable displayable;
	private ScrollComposite scrollParent;
	private Control last;
	private int type;
	
	/**
	 * This holds one control per element in index order: CButton for EXCLUSIVE and MULTIPLE,
	 * CLabel for IMPLICIT.
	 */
	private Vector choices = new Vector();
	/**
	 * This index into choices is kept in step by removeChoice and insertChoice.
	 */
	private int highlighted = 0;
	
	private Item source;
	
	int hgap = 5;
	int vgap = 2;

	public ChoiceComponent(Composite parent, int type, Item source) {
		super(parent, SWT.NONE);
		
		// The component starts with zero bounds; setChoice and setChoices give it its real size.
		setBounds(0, 0, 0, 0);
		setBackground(NativeLcdUIImpl.bgColor);
		setForeground(NativeLcdUIImpl.fgColor);
		
		this.type = type;
		this.source = source;
	}	

	/**
	 * Removes the Choice item specified by position.
	 * 
	 * @param position
	 */
	public void removeChoice(int position) {
		// The control is fetched before any highlight change, while indices still match the old
		// layout.
		Control itemToRemove = (Control)choices.elementAt(position);
		
		// adjust the highlighted position:
		if (position == highlighted) {
			if (position == 0 && position < size()-1) {
				// highlighted element and it is the first but there are others, select the next one,
				// and move back to the start
				highlightItem(position + 1);
				// highlightItem(1) sets highlighted to 1, but element 0 is removed just below, so
				// the newly highlighted control ends up at index 0.
				highlighted = 0;
			} else if (position != 0) {
				// highlighted element but not the first one, move up one element
				highlightItem(position - 1);
			} else if (position < size()-1) {
				// highlighted element and it is first one but there are more below, move to next
				highlightItem(position + 1);
			}
		} else if (highlighted > position) {
			// somewhere in the list, above the highlighted position
			// move up to track the move in the elements
			highlighted--;
		}
		
		itemToRemove.dispose();
		choices.removeElementAt(position);
		
		// update the other fields positions
		int currY = 0;
		// Layout restarts just below the element before the removed one. For example, a
		// predecessor at y 40 with height 20 and vgap 2 gives currY 62.
		if (position != 0) {
			Rectangle tempRect = ((Control)choices.elementAt(position - 1)).getBounds();
			currY = tempRect.y + tempRect.height + vgap;
		}
		int max = choices.size();
		Highlightable current;
		Rectangle tempRect;
		// Only elements from position onward move; the ones before keep their location.
		for (int index = position; index < max; index++) {
			current = (Highlightable)choices.elementAt(index);
			tempRect = current.getBounds();

			current.setLocation(0, currY);
			currY += tempRect.height + vgap;
		}
		setSize(NativeFormImpl.WIDTH, currY);
	}

	/**
	 * Inserts a new String label or Image element then sets its attributes.
	 * 
	 * @param position
	 * @param element to insert (the string part)
	 * @param image to insert (the image part)
	 */
	public void insertChoice(int position, String element, org.eclipse.swt.graphics.Image image) {
		// The null placeholder shifts the later entries, so setChoice creates a new control at
		// this index instead of updating one.
		choices.insertElementAt(null, position);
		
		setChoice(position, element, image);

		// move the highlight if we inserted before it
		if (position <= highlighted && position != choices.size() - 1) {
			// An insert at or before the highlight pushes the highlighted control down one place;
			// for example, with highlighted 2 and an insert at 1, the highlight moves to 3.
			// Appending at the end shifts nothing.
			highlightItem(highlighted + 1);
		}
	}

	/**
	 * Sets the Choice item's attributes at the specified position
	 * 
	 * @param position
	 * @param element to set (the string part)
	 * @param image to set (the image part)
	 */	
	public void setChoice(int position, String element, org.eclipse.swt.graphics.Image image) {
		// A null here means insertChoice left a placeholder, so a control is created instead of
		// updated.
		Highlightable choice = (Highlightable)choices.elementAt(position);
		
		// if the choice exists update it, otherwise create it
		// (a null placeholder is left by insertChoice)
		
		if (choice == null)  {
			choice = (Highlightable)createControl(element, image);
		} else {
			updateControl((Control)choice, element, image);
		}
		choices.setElementAt(choice, position);	
		
		Rectangle tempRect;
		Point size;
		int currY = 0;
		
		// run through and update all the positions of the items
		for (int index = 0; index < choices.size(); index++) {
			choice = (Highlightable)choices.elementAt(index);
			
			if (index == position) {
				// recompute the size of the changed elements
				size = choice.computeInnerBounds(NativeFormImpl.WIDTH, SWT.DEFAULT);
				// Only the changed element is re-measured at the form width; the others keep their
				// current size.
				choice.setBounds(0, currY, size.x, size.y);

				tempRect = new Rectangle(0, currY, size.x, size.y);
			} else {
				tempRect = choice.getBounds();
			}
			
			// update all the elements following this one
			if (index > position) {	
				choice.setLocation(0, currY);
			}
			
			// currY ends as the total height including a trailing gap; for example, three items 20
			// high give 3 * (20 + 2) = 66.
			currY += tempRect.height + vgap;
		}

		// recompute the overall bounds START
		tempRect = this.getBounds();
		
		// Bounds change only when width or height differ. The scroll parent's inner area is
		// resized to match before its bars are recomputed.
		if (!(tempRect.width == NativeFormImpl.WIDTH && tempRect.height == currY)) {
			if (scrollParent != null) {
				scrollParent.inner.setBounds(tempRect.x, tempRect.y, NativeFormImpl.WIDTH, currY);
				scrollParent.computeBars();
			}
			setBounds(tempRect.x, tempRect.y, NativeFormImpl.WIDTH, currY);
		}
		// recompute the overall bounds END

		// if this is an IMPLICIT list and this is the first element added
		// set it to be highlighted
		if (type == Choice.IMPLICIT 
				&& position == 0 && choices.size() == 1) {
			// The first element of an IMPLICIT list is highlighted at once, so getSelectedItem
			// returns 0 instead of an unset highlight.
			highlightItem(choice);
		}
	}
	
	/**
	 * Sets the choices of this Choice component
	 * 
	 * @param elements
	 * @param images
	 */
	public void setChoices(String[] elements, Image[] images) {
		// elements must not be null. images may be null or shorter than elements; items past its
		// end get no image.
		choices.ensureCapacity(elements.length);
		
		int currY = 0;
		Image image;
		
		int max = elements.length;
		for (int i = 0; i < max; i++) {
			if (images != null && i < images.length) {
				image = images[i];
				if (image != null) image._lock();
			} else {
				image = null;
			}
			
			Highlightable choice = (Highlightable)createControl(elements[i], ((image == null)? null : image._getSwtImage()));
			choices.addElement(choice);

			Point size = choice.computeInnerBounds(NativeFormImpl.WIDTH, SWT.DEFAULT);
			choice.setBounds(0, currY, size.x, size.y);	
			
			currY += size.y + vgap;
		}
		
		// recompute the overall bounds START
		Rectangle tempRect = this.getBounds();
		
		if (!(tempRect.width == NativeFormImpl.WIDTH && tempRect.height == currY)) {
			if (scrollParent != null) {
				scrollParent.inner.setBounds(tempRect.x, tempRect.y, NativeFormImpl.WIDTH, currY);
				scrollParent.computeBars();
			}
			setBounds(tempRect.x, tempRect.y, NativeFormImpl.WIDTH, currY);
		}
		// recompute the overall bounds END
	}

	/**
	 * Returns the index of the selected item: the highlighted one for a
	 * non-empty IMPLICIT choice, otherwise the first selected button.
	 * 
	 * @return Index of the selected item, or -1 if none is selected
	 */
	public int getSelectedItem() {
		// A non-empty IMPLICIT choice reports its highlight; otherwise the first selected button
		// wins, and an empty choice gives -1.
		if (type != Choice.IMPLICIT || choices.size() == 0) {
			int max = choices.size();
			CButton currentChoice;
			for (int i = 0; i < max; i++) {
				currentChoice = (CButton)choices.elementAt(i);
				if (currentChoice != null) {
					if (currentChoice.getSelection()) {
						return i;
					}
				}
			}
		} else {
			return highlighted;
		}
		
		return -1;
	}

	/**
	 * Sets an item in this Choice to be selected (MULTIPLE and EXCLUSIVE only).
	 * 
	 * @param i
	 */
	public void selectItem(int i) {
		// In an IMPLICIT choice the selection is the highlight, so there is nothing to set.
		if (type == Choice.IMPLICIT) {
			return;
		} else if (type == Choice.EXCLUSIVE) {
			int max = choices.size();
			// Every button is set, so exactly index i is selected; an index outside the list
			// deselects all of them.
			for (int j = 0; j < max; j++) {
				((CButton)choices.elementAt(j)).setSelection(i == j);
			}
		} else {
			CButton choice = (CButton)choices.elementAt(i);
			if (choice != null) {
				choice.setSelection(true);
			}
		}
	}

	/**
	 * Toggles the selection state of the item specified in i (not IMPLICIT).
	 * 
	 * @param i
	 */
	public void swapSelectItem(int i) {
		if (type == Choice.IMPLICIT) {
			return;
		}
		CButton choice = (CButton)choices.elementAt(i);
		if (choice != null) {
			choice.setSelection(!choice.getSelection());
		}
	}
	
	/**
	 * Sets the item specified to not be selected
	 * 
	 * @param i
	 */
	public void deselectItem(int i) {
		if (type == Choice.IMPLICIT) {
			return;
		}
		CButton choice = (CButton)choices.elementAt(i);
		if (choice != null) {
			choice.setSelection(false);
		}
	}
	
	/**
	 * Sets the state of this Choice to the value of value. When true it will
	 * ensure the selected item is in focus, otherwise will deselect any active
	 * highlight.
	 * 
	 * @param value
	 */
	public void highlight(boolean value) {
		if (value) {
			highlightItem(highlighted);
		} else {
			if (highlighted < 0) {
				return;
			}

			// deactivate the current one
			if (highlighted < choices.size()) {
				Highlightable choice = (Highlightable)choices.elementAt(highlighted);
				if (choice != null) {
					choice.highlight(false, NativeLcdUIImpl.fgColor, NativeLcdUIImpl.bgColor);
				}
			}
		}
	}

	/**
	 * Sets the item specified to be highlighted (in focus).
	 * 
	 * @param i
	 */
	public void highlightItem(int i) {
		// An index outside the list, including any index on an empty list, is ignored.
		if (i >= 0 && i < choices.size()) {
			highlightItem((Highlightable)choices.elementAt(i));
		} else {
			return;
		}
	}
	
	/**
	 * Sets the item specified to be highlighted (in focus).
	 * 
	 * @param item
	 */
	public void highlightItem(Highlightable item) {
		// deactivate the current one
		if (highlighted < choices.size()) {
			// The old highlight is cleared first, even when it is the same item as the new one.
			Highlightable choice = (Highlightable)choices.elementAt(highlighted);
			if (choice != null) {
				choice.highlight(false, NativeLcdUIImpl.fgColor, NativeLcdUIImpl.bgColor);
			}
		}

		// activate the new one
		if (item != null) {
			if (scrollParent != null) {
				scrollParent.ensureVisible(item);				
			}

			// On CE don't highlight in Multiple that's what the check
			// boxes do. Only do it if its an implicit list
			if (type == Choice.IMPLICIT 
					|| PlatformSupport.getPlatform() != PlatformSupport.WINDOWS_CE) {
				item.highlight(true, NativeLcdUIImpl.fgSelectColor, NativeLcdUIImpl.bgSelectColor);
			}
			if (type != Choice.EXCLUSIVE) {
				item.setFocus();
			}

			// indexOf returns -1 for a control not in choices; highlight(false) then returns early
			// because of its negative check.
			highlighted = choices.indexOf(item);
		} else {
			// A null item resets the highlight to the first position.
			highlighted = 0;
		}
	}

	/**
	 * Returns true if the element at the position specified is currently 
	 * selected.
	 * 
	 * @param position
	 * @return
	 */
	public boolean isSelected(int position) {
		// In an IMPLICIT choice only the highlighted element counts as selected.
		if (type == Choice.IMPLICIT) {
			if (position == highlighted) {
				return true;
			} else {
				return false;
			}
		} else {	
			return ((CButton)choices.elementAt(position)).getSelection();
		}
	}

	/**
	 * Returns the string part from the element specified in position.
	 * 
	 * @param position
	 * @return
	 */
	public String getString(int position) {
		if (type == Choice.IMPLICIT) {
			return ((CLabel)choices.elementAt(position)).getText();
		} else {	
			return ((CButton)choices.elementAt(position)).getText();
		}
}
	
	/**
	 * Returns the image part from the element specified in position.
	 * 
	 * @param position
	 * @return
	 */
	public org.eclipse.swt.graphics.Image getImage(int position) {
		if (type == Choice.IMPLICIT) {
			return ((CLabel)choices.elementAt(position)).getImage();
		} else {	
			return ((CButton)choices.elementAt(position)).getImage();
		}
	}
	
	/**
	 * Returns the number of elements in this Choice
	 * 
	 * @return
	 */
	public int size() {
		return choices.size();
	}

	/*
	 * Overridden to propagate the new foreground color to all the children
	 */
	public void setForeground(Color color) {
		super.setForeground(color);

		for (int i = 0; i < choices.size(); i++) {
			((Control)choices.elementAt(i)).setForeground(color);
		}
	}

	/**
	 * Move on in the control. Returns false if the element was the last one
	 * 
	 * @return
	 */
	public boolean next() {
		boolean result = true;

		int newHighlight = highlighted + 1;

		// This clamps at the last element. On an empty list newHighlight becomes -1 and
		// highlightItem ignores it.
		if (newHighlight > choices.size() - 1) {
			newHighlight = choices.size() - 1;
			result = false;
		}

		highlightItem(newHighlight);
		return result;
	}

	/**
	 * Move back in the control. Returns false if the element was the first one
	 * 
	 * @return
	 */
	public boolean prev() {
		boolean result = true;

		int newHighlight = highlighted - 1;

		if (newHighlight < 0) {
			newHighlight = 0;
			result = false;
		}

		highlightItem(newHighlight);
		return result;
	}

	public void up() {
		prev();
	}

	public void down() {
		next();
	}

	public void left() {}

	public void right() {}

	/**
	 * Select the currently highlighted item.
	 *
	 */
	public void select() {
		int selected;
		
		switch (type) {
			case Choice.IMPLICIT:
				this.selectItem(highlighted);
				if (displayable!= null) {
					// The SELECT_COMMAND goes to the displayable set through setCommandListener,
					// if one was given.
					displayable.sendCommandAction(List.SELECT_COMMAND);
				}

			case Choice.EXCLUSIVE:
				selected = getSelectedItem();
				if (selected != -1) {
					deselectItem(selected);
				}
		
				this.selectItem(highlighted);
				break;
			
			case Choice.MULTIPLE:
				if (highlighted != -1) {
					swapSelectItem(highlighted);
				}
				break;
		}

		// The owning Item is told of every select, whatever the choice type.
		if (source != null) {
			source.itemStateChanged();
		}
	}

	public void setCommandListener(Displayable d) {
		displayable = d;
	}

	public void setScrollParent(ScrollComposite parent) {
		scrollParent = parent;
	}

	public Control createControl(String text, org.eclipse.swt.graphics.Image image) {
		Control control = null;

		// The type must be one of the three Choice constants; any other value leaves control null,
		// and the next line throws NullPointerException.
		switch (type) {
			case Choice.EXCLUSIVE:
				control = new CButton(this, SWT.RADIO);
				break;
				
			case Choice.MULTIPLE:
				control = new CButton(this, SWT.CHECK);
				break;
				
			case Choice.IMPLICIT:
				control = new CLabel(this, SWT.NONE);
				break;
		}
		
		control.setBackground(NativeLcdUIImpl.bgColor);
		control.setForeground(NativeLcdUIImpl.fgColor);
		control.setFont(NativeLcdUIImpl.view.getDefaultFont());
		control.addListener(SWT.Selection, this);
		control.addListener(SWT.KeyDown, this);
		updateControl(control, text, image);
		
		return control;
	}
	
	/**
	 * Update a control depending on its type
	 */
	public void updateControl(Control control, String text, org.eclipse.swt.graphics.Image image) {
		if (control instanceof CButton) {
			CButton b = (CButton)control;
			// A null text keeps the existing text, but the image is always replaced, even with
			// null.
			if (text != null) {
				b.setText(text);
			}
			b.setImage(image);
		} else if (control instanceof CLabel) {
			CLabel l = (CLabel)control;
			if (text != null) {
				l.setText(text);
			}
			l.setImage(image);
		}
	}

	public boolean setFocus() {
		checkWidget();
		// Focus is forced onto the composite itself rather than passed to a child control.
		return forceFocus();
	}

	
	public void handleEvent(Event e) {
		Widget widget = e.widget;

		if (e.type == SWT.Selection) {
			// A radio group also reports the button it leaves, unselected: only the pressed one counts.
			if (type == Choice.EXCLUSIVE && !((CButton)widget).getSelection()) {
				return;
			}
			// make sure that each control's selection matches the currently pressed element
			int max = choices.size();
			for (int i = 0; i < max; i++) {
				((CButton)choices.elementAt(i)).setSelectionFor(widget);
			}
			// A click tells the owning Item, as select does.
			if (source != null) {
				source.itemStateChanged();
			}
		} else if (e.type == SWT.KeyDown) {
			if (e.keyCode == SWT.ARROW_DOWN) {
				// Inside a form scroll composite, arrow keys go to the scroll parent instead of
				// moving the highlight inside this choice.
				if (scrollParent instanceof ScrollFormComposite) {
					scrollParent.down();
				} else {
					down();
				}
			} else if (e.keyCode == SWT.ARROW_UP) {
				if (scrollParent instanceof ScrollFormComposite) {
					scrollParent.up();
				} else {				
					up();
				}
			} else if (e.character == SWT.CR) {
				select();
			}
		}
	}
}
