/*
 * Shows the suite's MIDlets as a single-select table filling the LCD, and takes the view's command
 * and navigation keys while it is shown. _open creates the table, which setItems then fills, and
 * calls _show. _show moves to the display thread, sizes this and the table to View.lcdBounds,
 * raises this above its siblings and claims the view's listeners. Choosing an entry hides the list
 * and launches the class at the chosen row plus one.
 */
package com.ibm.oti.lcdui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The list of the suite's MIDlets, in the LCD: the left soft key, select or a double click
 * launches the chosen one, the right soft key leaves.
 */
public class NativeAppManagerPhone extends NativeAppManager implements ViewKeyListener, Listener {
	private Table table;

	protected void _open() {
		table = new Table(this, SWT.SINGLE | SWT.V_SCROLL);
		table.setFont(NativeLcdUIImpl.view.getDefaultFont());
		table.setBackground(NativeLcdUIImpl.bgColor);
		table.setForeground(NativeLcdUIImpl.fgColor);
		table.addListener(SWT.DefaultSelection, this);
		parseJad();
		_show();
	}

	void setItems(String[] names, Image[] images) {
		for (int i = 0; i < names.length; i++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(names[i]);
			if (images != null && images[i] != null) item.setImage(images[i]);
		}
		table.setSelection(0);
	}

	protected void _show() {
		if (!NativeLcdUIImpl.isDisplayThread()) {
			// syncExec blocks the caller until _show has run on the display thread.
			getDisplay().syncExec(new Runnable() {
				public void run() {
					_show();
				}
			});
			return;
		}
		Rectangle lcd = View.lcdBounds;
		setBounds(lcd);
		table.setBounds(0, 0, lcd.width, lcd.height);
		moveAbove(null);
		setVisible(true);
		NativeLcdUIImpl.getShell().setText(View.VIEW_TITLE);
		NativeLcdUIImpl.view.viewCommandListener = this;
		NativeLcdUIImpl.view.viewKeyListener = this;
		table.setFocus();
	}

	public void leftCommand() {
		int index = table.getSelectionIndex();
		// -1 means no row is selected, so nothing is launched.
		if (index == -1) return;
		setVisible(false);
		// The MIDlet number passed is the row plus one: row 0 gives 1.
		launch(getClassName(index + 1));
	}

	/** Leaving the list ends the run. */
	public void rightCommand() {
		NativeLcdUIImpl.getShell().dispose();
	}

	public void handleEvent(Event e) {
		leftCommand();
	}

	public void up() {
		table.setSelection(Math.max(0, table.getSelectionIndex() - 1));
	}

	public void down() {
		// The selection stops at the last row: with 3 items, moving down from row 2 stays at 2.
		table.setSelection(Math.min(table.getItemCount() - 1, table.getSelectionIndex() + 1));
	}

	public void left() {
	}

	public void right() {
	}

	public void select() {
		leftCommand();
	}
}
