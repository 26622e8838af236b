/*
 * Keeps the Java-side copy of a choice list's strings, optional images and selection state, and
 * mirrors each edit to a native widget addressed by the id from NativeChoiceGroup.create. insert,
 * set and delete update the vectors first, then call the matching NativeChoiceGroup method and
 * tell any container that its items changed. MULTIPLE groups keep one flag per element in
 * selection, while EXCLUSIVE groups keep their single choice in selectedIndex. isSelected and
 * getSelectedFlags read the native widget while NativeItem.isShown reports it shown, and read the
 * Java copy otherwise.
 */
package javax.microedition.lcdui;

import java.util.Vector;

public class ChoiceGroup extends Item implements Choice{
	int type;
	Vector strings;
	Vector images;
	/**
	 * Used only by MULTIPLE groups and left null for EXCLUSIVE ones. Its length can exceed size(),
	 * so loops over it stop at size() rather than length.
	 */
	boolean[] selection;
	/**
	 * Starting length of selection when the group is built with no elements.
	 */
	final int defaultSelectionSize=10;
	/**
	 * Last known choice of an EXCLUSIVE group. getSelectedIndex overwrites it with any native
	 * answer other than -1, and returns it unchanged when the widget reports -1.
	 */
	int selectedIndex;
	
	
	public ChoiceGroup(String label, int choiceType){
		super(label);
		// Any type other than MULTIPLE or EXCLUSIVE is rejected before any state is built.
		if(choiceType!=MULTIPLE && choiceType!=EXCLUSIVE ) throw new IllegalArgumentException("Type must be multiple or exclusive.");
		type=choiceType;
		strings=new Vector();
		// The array starts with spare room. insert rebuilds it at size()+1 on every add.
		if(type==MULTIPLE && selection==null){
			selection=new boolean[defaultSelectionSize];
		}
		
		// Every later native call passes this id.
		id=NativeChoiceGroup.create(label, choiceType);
	
	}
	
	public ChoiceGroup(String label,int choiceType,String[] elements, Image[] images){

		super(label);
	if(elements==null){
		throw new NullPointerException();
	}
	for (int i = 0; i < elements.length; i++) {
		if(elements[i]==null) throw new NullPointerException();		
	}
		
	// When images are given they must match elements one to one. Null entries are allowed, but
	// mutable images are rejected below.
	if(images!=null && elements.length!=images.length) throw new IllegalArgumentException();
	
	if(choiceType!=MULTIPLE && choiceType!=EXCLUSIVE ) throw new IllegalArgumentException("Type must be multiple or exclusive.");
	
	if(images!=null){
		for (int i = 0; i < images.length; i++) {
			if(images[i]!=null && images[i].isMutable()) {
				throw new IllegalArgumentException();
			}
			
		}
		
	}
	
	type=choiceType;
	strings=new Vector();
	// Sized exactly to the elements, with all flags false.
	if(choiceType==MULTIPLE ){
		selection=new boolean[elements.length];
	}
	//All arguments are properly validated here
	
	
	for (int i = 0; i <elements.length; i++) {
		strings.addElement(elements[i]);	
	}
	
	if(images!=null){
		this.images=new Vector();
		
		for (int i = 0; i <elements.length; i++) {
			this.images.addElement(images[i]);
		}
	}
	
	// Created only after every check has passed, so a constructor that throws leaves no native
	// widget behind.
	id=NativeChoiceGroup.create(label, choiceType);
	
	}


	/**
	 * Goes through insert at size(), so validation and the native update come from there. The
	 * returned index is the old size, for example 3 for a group that held three elements.
	 */
	public int append(String newString, Image newImage){
		
		int index = strings.size();
		insert(index, newString, newImage);
		if(container!=null)
			container.itemsChanged(false);
		
		return index;
	}
	
	public void delete(int pos){
		
		if(pos<0 || pos>(strings.size()-1)){
			throw new IndexOutOfBoundsException();}

		// Runs before strings shrinks, because size() must still count the removed element.
		// Deleting 1 of 4 copies flags 2..3 down to 1..2 and keeps the array length. The last
		// element needs no shift.
		if(selection!=null && pos!=size()-1)
			System.arraycopy(selection, pos+1, selection, pos, size()-1-pos);
		strings.removeElementAt(pos);
		if(images!=null)
		images.removeElementAt(pos);
		NativeChoiceGroup.remove(id, pos);
		// An EXCLUSIVE group that still has elements falls back to choosing element 0.
		if(size()>0 && type==EXCLUSIVE)
		setSelectedIndex(0, true);
		if(container!=null)
			container.itemsChanged(false);
	}
	
	
	public Image getImage(int pos){
		//this can return null
		
		if(pos<0 || pos>(strings.size()-1))
		{
			throw new IndexOutOfBoundsException();}
		// No element has had an image yet, so every position reads as null.
		if(images==null) return null;
		return (Image)images.elementAt(pos);		
		
		
	}
	
	public int getSelectedFlags(boolean[] selectedArray_return){
		if(selectedArray_return==null) throw new NullPointerException();
		if(selectedArray_return.length<size()) throw new IllegalArgumentException();
		
		// Clears every slot, including those past size(), so extra length reads false.
		for (int i = 0; i < selectedArray_return.length; i++) {
			selectedArray_return[i]=false;
		}
		
		if(size()==0) return 0;
		int nrSelected=0;
		if(type==EXCLUSIVE){
			
			// An EXCLUSIVE group reports exactly one flag, at getSelectedIndex().
			selectedArray_return[getSelectedIndex()]=true;
			nrSelected=1;
			return nrSelected;
		}
		
		// While shown, the native widget holds the current ticks; otherwise the Java flags do.
		if(NativeItem.isShown(id)){
		
			for(int i=0;i<size();i++){
				boolean val=NativeChoiceGroup.isSelected(id, i);
				selectedArray_return[i]=val;
				if(val) nrSelected++;
			}
			
			return nrSelected;
			
			
		}
		else{
			
			for(int i=0;i<size();i++){
				boolean val=selection[i];
				selectedArray_return[i]=val;
				if(val) nrSelected++;
			}
			return nrSelected;
			
			
		}

		
		
	}
	
	/**
	 * Returns -1 for MULTIPLE or empty groups. Otherwise the native choice wins, and selectedIndex
	 * is kept in step with it.
	 */
	public int getSelectedIndex(){
		if(type==MULTIPLE) return -1;
		if(strings==null || strings.size()==0) return -1;
		int index=NativeChoiceGroup.getSelection(id);
		if(index!=-1) selectedIndex=index;
		return selectedIndex;
	}
	
	
	public String getString(int pos){
		if(pos<0 || pos>(strings.size()-1)) {
			
			throw new IndexOutOfBoundsException();}
		return (String)strings.elementAt(pos);
	}
	
	public void insert(int pos,String str,Image img){
		if(pos<0 || pos>strings.size()) {
			throw new IndexOutOfBoundsException();
		}
		
		if(img!=null && img.isMutable()){
			throw new IllegalArgumentException();
		}
		if(str==null){
			throw new NullPointerException();
		}
		
		// Grows the flags by one and opens a false slot at pos. For example, with size 3 and pos
		// 1, flags 1..2 move to 2..3 and flag 1 becomes false. pos may equal size() to append.
		if(type==MULTIPLE){
			
			boolean[] newSel=new boolean[size()+1];
			System.arraycopy(selection, 0, newSel, 0, size());
			selection=newSel;
			System.arraycopy(selection, pos, selection, pos+1, size()-pos);
			selection[pos]=false;
		}
		// An insert at or before the EXCLUSIVE choice moves it down one place, with its element.
		if(type==EXCLUSIVE && pos<=selectedIndex && size()>0) selectedIndex++;
		strings.insertElementAt(str, pos);
		// The images vector is made on the first non-null image and padded with nulls for the
		// existing elements.
		if(images==null && img!=null){
			images=new Vector();
			images.setSize(strings.size());
		}
		if(images!=null) images.insertElementAt(img, pos);
			
		NativeChoiceGroup.insert(id, pos, str, img);
		if(container!=null)
			container.itemsChanged(false);
		
	
	}
	
	public boolean isSelected(int pos){
		
		if(pos<0 || pos>size()-1)
		{
		throw new IndexOutOfBoundsException();}
		// When hidden, an EXCLUSIVE group answers from selectedIndex and a MULTIPLE group answers
		// from its flags.
		if(NativeItem.isShown(id)) return NativeChoiceGroup.isSelected(id, pos);
		else if(type==EXCLUSIVE){
			if(pos==selectedIndex) return true;
			return false;
		}
		else return selection[pos];
		
	}
	
	public void set(int pos,String str, Image img){
		
		if(pos<0 || pos>size()-1) {
			throw new IndexOutOfBoundsException();
		}
		
		if(img!=null && img.isMutable()) throw new IllegalArgumentException();
		
		if(str==null) throw new NullPointerException();
				
			// Lazily made and padded to size() with nulls so setElementAt at pos is in range. Once
			// the vector exists, a null img clears the image at pos.
			if(images==null && img!=null){
				images=new Vector();
				images.setSize(size());
			}
			strings.setElementAt(str, pos);
			if(images!=null)
			images.setElementAt(img, pos);
			NativeChoiceGroup.set(id, pos, str, img);
			if(container!=null)
				container.itemsChanged(false);
			
		}
			
	
	public void setSelectedFlags(boolean[] selectedArray){
		
		if(selectedArray==null) throw new NullPointerException();
		
		if(selectedArray.length<size()) throw new IllegalArgumentException();
		
		if(type==MULTIPLE){
			
			// Keeps a copy of the caller's array, which the caller may change or reuse.
			selection=selectedArray.clone();
			for(int i=0;i<size();i++){
				if(selectedArray[i])
					NativeChoiceGroup.select(id, i);	
				else 
					NativeChoiceGroup.deselect(id, i);
			}
			return;
		}
		int index=0;
		// The backward scan ends on the lowest true index. For {false,true,true} it sets 2 and
		// then 1. With no true flags the choice stays at 0.
		for(int i=size()-1;i>=0;i-- ){
			
			if(selectedArray[i]) index=i;
		}
		
		selectedIndex=index;
		NativeChoiceGroup.select(id, selectedIndex);
		
		
		
	}
	
	
	public void setSelectedIndex(int pos,boolean selected){
		if(pos<0 || pos>size()-1) 
		{
			throw new IndexOutOfBoundsException();}
		
			// A MULTIPLE group sets or clears one flag, both natively and in Java. An EXCLUSIVE
			// group acts only on selected=true, so deselecting its choice has no effect.
			if(type==MULTIPLE){
				
				if(selected)
					NativeChoiceGroup.select(id, pos);
				else NativeChoiceGroup.deselect(id, pos);
				selection[pos]=selected;
			}
			else if(selected){   //exclusive
				
				NativeChoiceGroup.select(id, pos);
				selectedIndex=pos;
			}
		
		
	}
	
	public int size(){
		
		if(strings==null) return 0;
		return strings.size();
		
	}
	
	void setLocation(int x,int y)
	{
		NativeChoiceGroup.setLocation(id, x, y);
	}
	
	int getWidth()
	{
		return NativeChoiceGroup.getWidth(id);
	}
	
	int getHeight()
	{
		return NativeChoiceGroup.getHeight(id);
	}
	
	boolean selectItem()
	{
		// Runs the base step first, then highlights the native widget, and always returns true.
		super.selectItem();
		NativeChoiceGroup.highlight(id, true);
		return true;
	}

	/**
	 * Toggles the highlighted entry natively, which notifies item state listeners.
	 */
	void selectCurrent()
	{ 
		NativeChoiceGroup.selectHighlighted(id);
		
	}
	
	void unselectItem()
	{
		// Undoes selectItem in reverse order: the native highlight is removed before the base step
		// runs.
		NativeChoiceGroup.highlight(id, false);
		super.unselectItem();
	}
	
	boolean selectNext()
	{
		// The result comes straight from the native widget, as it does for selectPrev.
		return NativeChoiceGroup.selectNext(id);
	}
	
	boolean selectPrev()
	{
		return NativeChoiceGroup.selectPrev(id);
	}

	
	
	
}
