/*
 * Holds a command's label, type and priority, none of which this class changes after construction.
 * The constructor rejects a null label and any type outside SCREEN through ITEM, that is 1 to 8.
 */
package javax.microedition.lcdui;

public class Command{
	public static final int BACK = 2;
	public static final int CANCEL = 3;
	public static final int HELP = 5;
	public static final int OK = 4;
	public static final int SCREEN = 1;
	public static final int STOP = 6;
	public static final int EXIT=7;
	public static final int ITEM=8;
	
	private short id;
	private String label;
	private int type;
	/**
	 * Stored as given, including negatives. CommandComponentPDA sorts lower values first.
	 */
	private int priority;
	
	
	public Command(String commandLabel,int commandType,int commandPriority){
        if(commandLabel==null) throw new NullPointerException(); 
		if(commandType<Command.SCREEN || commandType >Command.ITEM)   throw new IllegalArgumentException("Wrong command type.");
		this.label=commandLabel;
		this.type=commandType;
		this.priority=commandPriority;
		
		
	}

	
	
	public int getCommandType(){
		return type;
		
	}
	
	public String getLabel(){
		
		return label;
	}
	
	public int getPriority(){
		
		return priority;
	}
	
	short getId(){
		return id;
	}
	
	
}
