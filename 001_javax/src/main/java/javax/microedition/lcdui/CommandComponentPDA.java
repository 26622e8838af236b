/*
 * Lays a displayable's commands out as a row of SWT push buttons ordered by priority. When the row
 * runs out of width, one position becomes a menu button that opens an SWT list of the remaining
 * commands. commands holds every command, buttons holds one button per laid-out position, and
 * listStart is the index of the first command moved into the list and of the menu button. Button
 * and list selections arrive in handleEvent and end in Displayable.sendCommandAction.
 */
package javax.microedition.lcdui;

import com.ibm.oti.lcdui.Highlightable;
import com.ibm.oti.lcdui.ICommandComponent;
import com.ibm.oti.lcdui.MidpMsg;
import com.ibm.oti.lcdui.NativeLcdUIImpl;
import com.ibm.oti.lcdui.PlatformSupport;
import com.ibm.oti.lcdui.ViewCommandListener;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CommandComponentPDA extends CommandComponent
    implements ViewCommandListener, ICommandComponent, Listener
{
    /**
     * Width of the command row. On Windows CE it is 40 pixels narrower than the screen.
     */
    protected static int MAXIMUM_WIDTH;
    private int listStart = NO_LIST;
    private static final int NO_LIST = -1;
    private static String MENU_TEXT;
    private Vector commands = new Vector ();
    /**
     * Pixels left in the row. The next button's x is MAXIMUM_WIDTH - availableX + H_GAP. The
     * static block has set MAXIMUM_WIDTH before this initializer runs.
     */
    private int availableX = MAXIMUM_WIDTH;
    private Vector buttons = new Vector ();
    private org.eclipse.swt.widgets.List list;
    private Displayable displayable;
    private Composite parent;
    private Displayable currentDisplayable;
    /**
     * True while the list is open over the screen.
     */
    private boolean menuShown = false;
    public int V_GAP = 1;
    public int H_GAP = 4;

    static
    {
        if (PlatformSupport.getPlatform () == PlatformSupport.WINDOWS_CE)
            MAXIMUM_WIDTH = NativeLcdUIImpl.WIDTH - 40;
        else MAXIMUM_WIDTH = NativeLcdUIImpl.WIDTH;
        MENU_TEXT = MidpMsg.getString ("MIDP023");
    }

    public CommandComponentPDA (Composite parent, int type, Displayable displayable)
    {
        super (parent, type);
        this.displayable = displayable;
        this.parent = parent;
    }

    public void addCommand (Command command, boolean activeCommand)
    {
        int nrCommands = commands.size ();
        int index = nrCommands;
        // keep commands ordered by priority
        while ( index > 0
            && command.getPriority () < ((Command) commands
                .elementAt (index - 1)).getPriority ())
            index--;
        if (index == nrCommands)
            commands.addElement (command);
        else commands.insertElementAt (command, index);
        if (activeCommand)
        {
            // Only a command that lands before the menu changes the button row; one at or past
            // listStart just refills the list.
            if (listStart == NO_LIST || index < listStart)
                layoutCommands ();
            else setList (listStart);
        }
    }

    public void handleEvent (Event e)
    {
        switch (e.type)
        {
            case SWT.Selection:
                if (e.widget != list)
                {
                    // A button's position in buttons equals the command index it stands for.
                    int i = buttons.indexOf (e.widget);
                    if (i != -1) commandActivated (i);
                }
                else
                {
                    int[] indices =
                        ((org.eclipse.swt.widgets.List) e.widget)
                            .getSelectionIndices ();
                    int select = indices[0];
                    // The list is closed before the command is sent, and its row index is offset
                    // by listStart.
                    clearList ();
                    selectedCommand (listStart + select);
                }
        }
    }

    public void highlightItem (Highlightable item)
    {

    }

    public void layoutCommands ()
    {

        // Starts from full width because the layout restarts at command 0.
        availableX = MAXIMUM_WIDTH;
        layoutCommands (0, false);

    }

    public void layoutCommands (int newItemIndex, boolean needMenu)
    {

        // Places the menu button at newItemIndex. If it does not fit, the previous button's width
        // is reclaimed, that button is dropped and the menu is tried one position left. With width
        // 100, gap 4 and buttons 40 wide, two buttons leave 12; a 30-wide menu needs 34, so
        // reclaiming 44 gives 56 and the menu goes at index 1, x 48.
        if (needMenu)
        {

            if (newItemIndex < 0)
            {

                // Below index 0 there is no room for any command, so the menu sits at x 0 and
                // every command goes into the list.
                Button b = getButton (0);
                b.setText (MENU_TEXT);
                Point size = b.computeSize (SWT.DEFAULT, SWT.DEFAULT);
                b.setBounds (0, V_GAP, size.x, size.y);
                availableX -= size.x;

                setList (0);
                return;
            }
            else
            {

                Button b = getButton (newItemIndex);
                b.setText (MENU_TEXT);
                Point size = b.computeSize (SWT.DEFAULT, SWT.DEFAULT);

                if (size.x + H_GAP > availableX)
                {
                    if (newItemIndex - 1 >= 0)
                        availableX +=
                            getButton (newItemIndex - 1).getBounds ().width
                                + H_GAP;
                    buttons.removeElementAt (newItemIndex);
                    b.dispose ();
                    layoutCommands (newItemIndex - 1, true);
                    return;
                }
                else
                {
                    b.setBounds (CommandComponentPDA.MAXIMUM_WIDTH
                        - availableX + H_GAP, V_GAP, size.x, size.y);
                    availableX -= size.x + H_GAP;
                    setList (newItemIndex);
                    return;
                }

            }

        }

        // Commands past the menu live only in the list, so refilling it is enough.
        if (listStart != NO_LIST && newItemIndex > listStart)
        {
            setList (newItemIndex); return;
        }
        // Leaves list mode before laying out buttons again.
        setList (-1);
        for (int i = newItemIndex; i < commands.size (); i++)
        {
            Button b = getButton (i);
            b.setText (((Command) commands.elementAt (i)).getLabel ());
            Point size = b.computeSize (SWT.DEFAULT, SWT.DEFAULT);
            if (size.x + H_GAP > availableX)
            {
                // The first command that does not fit becomes the menu position. Buttons past it,
                // from an earlier layout, go.
                while (buttons.size () > i + 1)
                {
                    Button last = (Button) buttons.lastElement ();
                    buttons.removeElementAt (buttons.size () - 1);
                    last.dispose ();
                }
                // Breaks rather than returns, so the menu placement is also followed by
                // setVisibleButtons.
                layoutCommands (i, true); break;
            }
            else
            {
                b.setBounds (CommandComponentPDA.MAXIMUM_WIDTH - availableX
                    + H_GAP, V_GAP, size.x, size.y);
                availableX -= size.x + H_GAP;
            }
        }

        setVisibleButtons (0, true);
    }

    private void setVisibleButtons (int start, boolean visible)
    {
        // In list mode, buttons 0 through listStart are shown, the menu included.
        int bCount = listStart != NO_LIST ? listStart + 1 : buttons.size ();
        for (int i = start; i < bCount; i++)
            getButton (i).setVisible (visible);
    }

    private void setList (int startIndex)
    {
        listStart = startIndex;
        if (listStart != NO_LIST)
        {
            if (list == null) createList ();
            // For example, 5 commands with startIndex 2 give 3 entries.
            String[] items = new String[commands.size () - startIndex];
            for (int i = startIndex; i < commands.size (); i++)
                items[i - startIndex] =
                    ((Command) commands.elementAt (i)).getLabel ();
            list.setItems (items);
            // The new int[1] is {0}, so the first entry starts selected.
            list.setSelection (new int[1]);
        }

    }

    private void createList ()
    {
        // Made once, hidden, and sized to the screen above the command row.
        list =
            new org.eclipse.swt.widgets.List (parent, SWT.V_SCROLL);
        list.setVisible (false);
        list.setFont (COMMAND_FONT);
        list.setBackground (NativeLcdUIImpl.bgColor);
        list.setForeground (NativeLcdUIImpl.fgColor);
        list.setBounds (0, 0, NativeLcdUIImpl.WIDTH, NativeLcdUIImpl.HEIGHT
            - NativeLcdUIImpl.HEIGHT_COMMAND);
        list.addListener (SWT.Selection, this);
    }

    public void commandActivated (int index)
    {
        if (listStart == NO_LIST)
        {
            selectedCommand (index); return;
        }
        else if (index < listStart)
        {
            // While the menu is open, any button press closes it instead of running a command.
            if (menuShown) clearList ();
            else selectedCommand (index);
        }
        else
        {
            if (menuShown) clearList ();
            else if (index == listStart)
            {
                // Remembers the current displayable so clearList can show it again, then hides
                // every sibling, relabels button 0 and shows the list.
                currentDisplayable = NativeDisplay.getCurrent ();
                Control[] children = parent.getChildren ();
                for (int i = 0; i < children.length; i++)
                    if (children[i] != this) children[i].setVisible (false);
                getButton (0).setText (MidpMsg.getString ("MIDP024"));
                setVisibleButtons (1, false);
                list.setVisible (true);
                menuShown = true;
                return;
            }
        }
    }

    private Button getButton (int index)
    {
        // Creates any missing lower buttons first, so buttons has no gaps. With 2 buttons,
        // getButton(4) creates 2, 3 and then 4. New buttons start hidden and have this as their
        // listener.
        if (index > buttons.size ()) getButton (index - 1);
        if (index == buttons.size ())
        {
            Button b = new Button (this, SWT.PUSH);
            b.setVisible (false);
            b.setFont (COMMAND_FONT);
            b.setBackground (NativeLcdUIImpl.fgColor);
            b.setForeground (NativeLcdUIImpl.bgColor);
            b.getBounds ();
            if (index == buttons.size ()) buttons.addElement (b);
            else buttons.setElementAt (b, index);
            b.addListener (SWT.Selection, this);
            return b;
        }
        else return (Button) buttons.elementAt (index);
    }

    public void removeCommand (Command command)
    {
        int index = commands.indexOf (command);
        commands.removeElementAt (index);
        // Removing the final command while it sits in the list disposes the menu button, leaves
        // list mode and lays the commands out again. Other list removals only refresh the list.
        if (listStart != NO_LIST && index >= listStart)
        {
            // True when the removed command was the last one.
            if (index == commands.size ())
            {
                Button b = (Button) buttons.elementAt (buttons.size () - 1);
                buttons.removeElementAt (buttons.size () - 1);
                b.dispose ();
                setList (NO_LIST);
                layoutCommands ();
            }
            else
            {
                setList (listStart);
            }
        }
        else
        {
            // In row mode one button is dropped from the end, and layoutCommands then relabels the
            // rest by position.
            if (index < buttons.size () && listStart == NO_LIST)
            {
                Button b = (Button) buttons.elementAt (buttons.size () - 1);
                buttons.removeElementAt (buttons.size () - 1);
                b.dispose ();
            }
            layoutCommands ();
        }

    }

    public void up ()
    {
    }

    public void down ()
    {
    }


    private void selectedCommand (int index)
    {
        // A soft key with no command behind it does nothing.
        if (index >= commands.size ()) return;
        Command command = (Command) commands.elementAt (index);
        // Sent to the displayable given at construction.
        displayable.sendCommandAction (command);
    }

    private void clearList ()
    {
        Control[] children = parent.getChildren ();
        list.setVisible (false);
        // Button 0 is the menu button when every command is in the list; otherwise it gets command
        // 0's label back.
        getButton (0).setText (listStart == 0 ? MENU_TEXT
            : ((Command) commands.elementAt (0)).getLabel ());
        menuShown = false;
        for (int i = 0; i < children.length; i++)
            if (children[i] != list) children[i].setVisible (true);
        // Relies on currentDisplayable, which commandActivated saved when the menu opened.
        currentDisplayable.registerToShow ();
    }

}
