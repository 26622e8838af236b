/*
 * Abstract SWT composite that acts as a command bar and joins the command, key and
 * command-component interfaces. down and highlightItem are left to subclasses. The other command
 * and navigation methods do nothing by default, so a subclass overrides only what it handles.
 */
package javax.microedition.lcdui;

import com.ibm.oti.lcdui.Highlightable;
import com.ibm.oti.lcdui.ICommandComponent;
import com.ibm.oti.lcdui.ViewCommandListener;
import com.ibm.oti.lcdui.ViewKeyListener;

import org.eclipse.swt.widgets.Composite;

abstract class CommandComponent extends Composite implements ViewCommandListener, ViewKeyListener, ICommandComponent
{

    public CommandComponent (Composite parent,int type)
    {
        super (parent, type);
    }

    public abstract void down ();

    public abstract void highlightItem (Highlightable item);

    public void addCommand (Command command, boolean activeCommand)
    {
		
	}

    public void commandActivated (int index)
    {
		
	}

    public void layoutCommands ()
    {
		
	}

    public void left ()
    {
		
	}

    public void removeCommand (Command command)
    {
		
	}

    public void right ()
    {
		
	}

    public void select ()
    {
		
	}

    public void up ()
    {
		
	}

}
