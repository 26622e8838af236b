package com.ibm.oti.lcdui;

import org.eclipse.swt.graphics.Font;

/**
 * A screen's command bar.
 */
public interface ICommandComponent {
	public static final Font COMMAND_FONT = NativeLcdUIImpl.view.getDefaultFont();
}
