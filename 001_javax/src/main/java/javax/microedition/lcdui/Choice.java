package javax.microedition.lcdui;

/**
 * Choice is the interface defining the characteristics of Components that 
 * allow the User a selection from a predetermined set of choices. In general 
 * the selection set is treated as a sequential list with each element having 
 * an integer index ranging from zero to one less than the number of elements 
 * (the size of the set). Elements of the choice are numbered zero through 
 * N-1 in the specified order.
 * 
 * For MULTIPLE selection, any number of list items may be selected. For
 * EXCLUSIVE selection, exactly one choice must be selected. For IMPLICIT
 * selection, the highlighted item is the selected one.
 * 
 * For EXCLUSIVE selection, the developer should specifically select one 
 * element using the method setSelectedIndex(index, true). Otherwise the 
 * application will not know for sure which item is currently selected until 
 * the user has explicitly selected one.
 * <p>
 * Choices can display an icon image and/or a string label to represent each 
 * entry.
 */

public interface Choice {
	
	/**
	 * Defines the MULTIPLE Choice type.
	 */
	
	public static final int MULTIPLE = 2;
	
    /**
     * Defines the EXCLUSIVE Choice type.
     */
    
    public static final int EXCLUSIVE = 1;

    /**
     * Defines the IMPLICIT Choice type.
     */
    
    public static final int IMPLICIT = 3;

    /**  
     * Add a new String element to the ChoiceGroup
     * @param     stringPart the string part of the element to be added
     * @param     imagePart the image part of the element to be added
     * @return    the assigned index of the element
     * @see #delete(int)
     */ 

    public int append(String stringPart, Image imagePart);

	/**  
	 * Deletes the element referenced by <code>index</code>.
	 * @param index the index of the element to be removed 
	 * @throws java.lang.IndexOutOfBoundsException
	 * if index is invalid
	 * @see #append(String, Image)
	 * @see #insert(int, String, Image)
	 */ 

    public void delete(int index);

	/**  
	 * Returns the image part of an element
	 * @param index the index of the element to be questioned
	 * @return image the image part of this element
	 * @throws java.lang.IndexOutOfBoundsException
	 * if index is invalid
	 * @see #getString(int)
	 */ 

    public Image getImage(int index);

	/**  
	 * Lets the caller obtain the set of selection state values for all elements.
	 * The order of values in the array corresponds to their enumeration order
	 * within the control.  The method returns the number of Choice elements
	 * that are selected.
	 * 
	 * If there is no item selected, zero is returned.
	 * @param selectedArray an array to be filled in with selection states
	 * @return the number of selected items  
	 * @throws java.lang.IllegalArgumentException if the array 
	 * is smaller than the number of elements 
	 * contained in the Choice
	 * @see #isSelected(int)
	 * @see #setSelectedFlags(boolean[])
	 * @see #getSelectedIndex()
	 */ 

    public int getSelectedFlags(boolean[] selectedArray);

	/**  
	 * Gets the selected element of an EXCLUSIVE Choice. This method is not 
	 * valid for MULTIPLE lists-it always returns -1--although determination of 
	 * the selected elements of a EXCLUSIVE choice is still possible using the 
	 * by calling isSelected() with arguments from zero to size()-1.
	 * @return index of selected element, or -1 if MULTIPLE list
	 */

	public int getSelectedIndex();

	/**  
	 * Returns the string part of an element
	 * @param index the index of the element to be questioned
	 * @return text the string part of this element
	 * @throws java.lang.IndexOutOfBoundsException
	 * if index is invalid
	 * @see #getImage(int)
	 */ 

	public String getString(int index);

    /**  
     * Inserts an element into the ChoiceGroup just prior to the element 
     * specified
     * @param     elementNum the index where the element should be inserted
     * @param     stringPart the string part of the element to be added
     * @param     imagePart the image part of the element to be added
     * @throws java.lang.IndexOutOfBoundsException
     *            if index < 0 or index > size().
     * @see #append(String, Image)
     */ 

    public void insert(int elementNum, String stringPart, Image imagePart); 

    /**  
     * Checks the status of an element in the list.
     * @param index the index of the element to be checked
     * @return true if element is selected, false if not
     * @throws java.lang.IndexOutOfBoundsException
     * If index is invalid
     * @see #setSelectedFlags(boolean[])
     * @see #getSelectedFlags(boolean[])
     * @see #getSelectedIndex()
     */ 

    public boolean isSelected(int index);

    /**  
     * Sets a new <code>stringPart</code> and <code>imagePart</code> for an 
     * element of a Choice, replacing the previous contents of the element.
     * @param index the index of the element of interest
     * @param stringPart the string part of the element 
     * @param imagePart the image part of the element
     * @throws java.lang.IndexOutOfBoundsException
     * if index is invalid
     */ 

    public void set(int index, String stringPart, Image imagePart); 

    /**  
     * Sets the selection states of all elements.
     * The behavior when setting multiple elements, either on a multiple-selection
     * or exclusive-choice, is implementation dependent. 
     * @param selectedArray an array of selection states
     * @throws java.lang.IllegalArgumentException
     * If the array is smaller than the number of elements 
     * contained in the Choice
     * @see #isSelected(int)
     * @see #getSelectedFlags(boolean[])
     */ 

    public void setSelectedFlags(boolean[] selectedArray);

	/**
	 * Sets the selection state of an element.
	 * 
	 * Calling this method on an EXCLUSIVE Choice 
	 * ensures that no other element remains selected by deselecting the 
	 * previously selected element. Note that it is possible to directly set 
	 * the selection to the unselected state, with <CODE> selected</CODE> 
	 * equal to false. This is the only way to set an exclusive-choice to the 
	 * no-item-selected state.
	 * @param elementNum the index of the element to be modified
	 * @param selected the desired state of the element
	 * @throws java.lang.IndexOutOfBoundsException
	 * if index is invalid
	 * @see #isSelected(int)
	 * @see #setSelectedFlags(boolean[])
	 * @see #getSelectedIndex
	 */ 

    public void setSelectedIndex(int elementNum, boolean selected);

	/**  
	 * Number of elements in the Choice
	 * @return the number of elements in the Choice
	 */ 

	public int size();
}
