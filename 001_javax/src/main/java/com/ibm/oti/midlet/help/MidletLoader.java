package com.ibm.oti.midlet.help;

import com.ibm.oti.connection.file.FileInputStream;
import com.ibm.oti.connection.file.FileOutputStream;
import com.ibm.oti.vm.VM;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one store list per process, mapping each suite id to its record store names and their
 * database names, with a "globals" section that holds the next database number.
 */
public final class MidletLoader {

private MidletLoader() {
}

private static Object lock = new Object(); //Lock data used by this RMS implementation
private static String uniqueID; //RMS id
private static StoreList stores; //Used to determine where to save data
private static String midletName;
private static String midletVendor;

public static class StoreList {
	
private Hashtable suiteStores;
	
@SuppressWarnings({"unchecked", "rawtypes"})
private void openStoreList() {
	// Any failure while loading, or a file with no sections, falls back to a fresh list holding
	// only the counter at 0, which is then written back out.
	FileInputStream in = null;
	try {
		in = new FileInputStream(getStorePath() + "storelist.ini");
		
		// The whole file is read into memory first so the parser can use available() on an
		// in-memory stream to detect the end.
		byte[] buff = new byte[in.available()];
		for (int count = 0; count < buff.length; )
			count += in.read(buff, count, buff.length-count);
		
		ByteArrayInputStream buffStream = new ByteArrayInputStream(buff);
		readFileData(buffStream);
		in.close();
		// An empty list goes through the same reset path as a read error, so the file always gets
		// at least the globals section.
		if (suiteStores.isEmpty())throw new Exception(); // if suiteList empty then write default into file
	} catch (Exception e) {
		try {
			if (in != null) in.close();
		} catch (IOException ie) {}
		
		resetGlobals();

		recreateFile();
	}	
}

protected void resetGlobals() {
	suiteStores = new Hashtable(5);
	Hashtable globals = new Hashtable(5); //Holds the counter for the next database name
	globals.put("dbname", "0");
	suiteStores.put("globals", globals);
}

/**
 * Returns at a newline or at end of stream; the newline is consumed and never added to the result.
 */
private String readLine(InputStream in) throws IOException { //Consumes new line character
	StringBuffer sb = new StringBuffer();
	int c;
	while ((c = in.read()) != '\n' && c != -1) 
		sb.append((char)c);	
	return sb.toString();
}

@SuppressWarnings({"unchecked", "rawtypes"})
private void readFileData(InputStream in) {
	int ch;
	String sectionName = null;
	suiteStores = new Hashtable(5);
	Hashtable currentSection = null;
	if (in == null)
		return;
	try {
		while (in.available() > 0) {
			while (((ch = in.read()) != -1) && ((ch >= 28 && ch <= 32) || (ch >= 9 && ch <= 13))) ;
			if (ch == -1)
				break;
			if (ch == ';') {
				readLine(in);
				continue;
			}
			if (ch == '[') {
				sectionName = readLine(in).trim();
				
				// A header with no closing bracket stops parsing; sections read before it are
				// kept.
				if (!sectionName.endsWith("]"))
					return;
				
				sectionName = sectionName.substring(0, sectionName.length() - 1);
				
				currentSection = new Hashtable(5);
				suiteStores.put(sectionName, currentSection);
			} else {
				// an entry outside of any section ends parsing
				if (currentSection == null)
					return;
				String entry = ((char) ch + readLine(in)).trim();
				int index = entry.indexOf('=');
				// Lines without '=' name no store and are skipped.
				if (index != -1 && entry.startsWith("\"")) {
					// Assumes exactly one space before '=', as recreateFileText writes it: for
					// "\"abc\" = 0", '=' is at 6, so the key is chars 1 to 3, "abc".
					String entryKey = entry.substring(1, index - 2);
					String entryValue = entry.substring(index + 1).trim();
					currentSection.put(entryKey, entryValue);
				}
			}
		}
	} catch (IOException e) {
		
	} finally {
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}

/**
 * Section and entry order follows Hashtable enumeration, so it may differ from the order they were
 * read in.
 */
private String recreateFileText() {
	StringBuffer buf = new StringBuffer();
	
	Enumeration sectionNames = suiteStores.keys();
	while (sectionNames.hasMoreElements()) {
		String sectionName = (String) sectionNames.nextElement();
		
		Hashtable sectionEntries = (Hashtable) suiteStores.get(sectionName);
		
		buf.append("[");
		buf.append(sectionName);
		buf.append("]\n");
		
		if (sectionEntries != null) {
			Enumeration entryKeys = sectionEntries.keys();
			while (entryKeys.hasMoreElements()) {
				String entryKey = (String) entryKeys.nextElement();
				String entryValue = (String) sectionEntries.get(entryKey);
				
				buf.append("\"");
				buf.append(entryKey);
				buf.append("\"");
				buf.append(" = ");
				buf.append(entryValue);
				buf.append("\n");
			}
		}
		
		buf.append("\n");
	}
	
	return buf.toString();
}

protected void recreateFile() {
	
	FileOutputStream out = null;
	try {
		// The false flag makes the write replace the file rather than add to it.
		out = new FileOutputStream(getStorePath() + "storelist.ini", false);
		
		String text = recreateFileText();
		
		out.write(text.getBytes());
		
		out.close();
	} catch (IOException io) {
		try {
			if (out != null) out.close();
		} catch (IOException ie) {}
	}
}
	
}

/**
 * Return the next free database name 
 * Algorithm :  read the last database name. From this
 *              number allocate the next number
 *              increment and save this value back into
 *              this hashtable map 
 * @return String next free data name
 */
public static String nextDBName() {	
	 // Returns the current counter value and stores value + 1: with "3" stored, this returns "NN3"
	 // and leaves "4". The caller must already hold lock or be inside it; nested entry is allowed
	 // because Java monitors are re-entrant.
	 synchronized (lock) {  					//Obtain next free DB name
		 Hashtable globalList = (Hashtable)getStores().suiteStores.get("globals");
		 String dbName = (String)globalList.get("dbname");	
		 globalList.put("dbname", Integer.toString(Integer.parseInt(dbName) + 1));
		 return "NN" + dbName;
	 }
}
	

/**
 * Write the in-memory store list back to the storage file
 */
public static void saveState() {
	synchronized (lock) {
	getStores().recreateFile();
	}
}


/**
 * Return true if a data file with the given name is associated
 * with this MIDlet
 */
public static boolean storeExists(String storeName) {
	// Uses the name and vendor set by init, which runs with the default ones if it has not yet.
	getMidletSuiteId();
	return storeExists(midletName, midletVendor, storeName);
}

/**
 * Return true if the named data file for the midlet
 * exists
 *
 * @param midletName the name of the midlet
 * @param vendorName the vendor of the midlet
 * @param recordStoreName the name of the store
 * @return true if the store exists 
 */
public static boolean storeExists(String midletName, String vendorName, String recordStoreName) {
	synchronized (lock) {
		Hashtable suiteList = (Hashtable)getStores().suiteStores.get(getMidletSuiteId(midletName, vendorName));
		if (suiteList == null)
			return false;
		return suiteList.containsKey(recordStoreName);
	}
}

/**
 * Returns a list of data files which this midlet owns.
 * If no files exist a null list is returned.
 *
 *@return String[] list of data file names
 */
public static String[] listStores() {
	// Returns null, not an empty array, when this suite has no stores.
	getMidletSuiteId();  // make sure the suite id is initialised
	return listStores(midletName, midletVendor);
}

/**
 * Returns a list of files assigned to this midlet
 *
 * @param midletName the name of the midlet
 * @param vendorName the vendor of the midlet
 * @return String[] list of record store names
 */
public static String[] listStores(String midletName, String vendorName) {
	synchronized (lock) {
		Hashtable suiteList = (Hashtable)getStores().suiteStores.get(getMidletSuiteId(midletName, vendorName));
		if (suiteList == null)
			return null;
		String[] storeNames = new String[suiteList.size()];
		Enumeration keys = suiteList.keys();
		//Copy into a new array so that caller can't modify our internal state
		for (int i=0; i<storeNames.length; i++)
			storeNames[i] = (String)keys.nextElement();
		return storeNames;
	}
}

/**
 * Permanently deletes a record store
 *
 * @param recordStoreName the name of the store to be deleted
 */
public static void removeStore(String recordStoreName) throws RecordStoreException {
	// Only classes loaded by the bootstrap loader may delete stores.
	if (!VM.callerIsBootstrap()) throw new SecurityException();
	synchronized (lock) {
		Hashtable suiteList = (Hashtable)getStores().suiteStores.get(getMidletSuiteId());
		if (suiteList == null)
			return;
		suiteList.remove(recordStoreName);
		if (suiteList.size() == 0) {
			//Remove this suite from the list
			getStores().suiteStores.remove(getMidletSuiteId());
		}
		// Once only "globals" remains, no stores are left, so the counter restarts at 0.
		if (getStores().suiteStores.size() == 1)
			getStores().resetGlobals();
		getStores().recreateFile();
	}
}

private static StoreList getStores() {
	if (stores == null){
		// Runs init with default values if no suite id exists yet, so later lookups have one.
		getMidletSuiteId();  // make sure the suite id is initialised
		stores = new StoreList();
		stores.openStoreList();
	}
	return stores;
}

public static String getStorePath(String storeName){
	
	// get filepath of file that contains the data within the associated rms file
	getMidletSuiteId();  // make sure the suite id is initialised
	return getStorePath(midletName, midletVendor, storeName);	
}

/**
 * Get the full file path to an associated file
 *
 * @param midletName the name of the midlet
 * @param midletVendor the vendor of the midlet
 * @param recordStoreName the name of the record store
 * @return String full file path to an associated file
 */
public static String getStorePath(String midletName, String midletVendor, String recordStoreName){
	if (!VM.callerIsBootstrap()) throw new SecurityException();
	synchronized (lock) {			
	String midletSuiteId = getMidletSuiteId(midletName, midletVendor);
	boolean recreate = false;
		
	Hashtable suiteList = (Hashtable)getStores().suiteStores.get(midletSuiteId);
	// A new suite or a new store name changes the list, so the file is rewritten before the path
	// is returned.
	if (suiteList == null) {  // first store of this suite
		suiteList = new Hashtable(5);
		getStores().suiteStores.put(midletSuiteId, suiteList);
		recreate = true;
	}

	String dbName = (String)suiteList.get(recordStoreName);
	if (dbName == null) {  // new store, allocate a database name
		dbName = nextDBName();
		suiteList.put(recordStoreName, dbName);
		recreate = true;
	}
	
	if (recreate)
		getStores().recreateFile();
	
	// Drops the two-character "NN" prefix, so "NN3" becomes a file named "3" in the store
	// directory.
	dbName = dbName.substring(2);
	return getStorePath() + dbName;
	}
}

public static String getStorePath(){
	// Builds user.home + separator + "recordStores" + separator; "/home/u" gives
	// "/home/u/recordStores/".
	String separator = System.getProperty("file.separator");
	StringBuffer storePath = new StringBuffer();
	String userHome = System.getProperty("user.home");
	storePath.append(userHome);
	if (!userHome.endsWith(separator)) {
		storePath.append(separator);
	}
	storePath.append("recordStores");
	storePath.append(separator);

	return storePath.toString();
}

/**
 ** Set the MIDlet name in MidletLoader, used get the RecordStore directory
 **/
public static void init(String midletName, String midletVendor) {
	if (!VM.callerIsBootstrap()) throw new SecurityException();
	// With no name, the vendor is also replaced, even if one was passed in.
	if (midletName == null) {
		/* No MIDlet name given, use default values */
		midletName = "Unknown";
		midletVendor = "IBM";
	}

	synchronized (lock) {
		uniqueID = midletVendor + "-" + midletName;
		MidletLoader.midletName = midletName;
		MidletLoader.midletVendor = midletVendor;
	}
}

/**
 ** Get midlet suite id.
 ** This should not blow up if RMS is used by other than a MIDlet Suite.
 *
 * @return String midlet suite id
 */
public static String getMidletSuiteId() {
	synchronized (lock) {
		if (uniqueID == null) { /* check if call to MidletLoader has been done already */
			init(null, null);
		}
	}

	return uniqueID;
}

/**
 * Get the midlet suite id
 *
 * @param midletName the name of the midlet
 * @param midletVendor the vendor of the midlet
 * @return String midlet suite id
 */
public static String getMidletSuiteId(String midletName, String midletVendor) {
	// A null vendor reads "null", giving ids like "null-Name".
	return midletVendor + "-" + midletName;
}
}
