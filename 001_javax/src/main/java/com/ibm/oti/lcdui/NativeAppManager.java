package com.ibm.oti.lcdui;

import com.ibm.oti.midlet.help.MidletLoader;
import com.ibm.oti.vm.VM;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The class processes the JAD file to list the midlets in the JAD file and allow 
 * starting them.
 * 
 */
public class NativeAppManager extends Composite implements ViewCommandListener {
	/**
	 * Static state shared by every instance; prop holds the manifest entries and then the JAD
	 * entries.
	 */
	static String jadFile;
	static SimpleProperties prop = new SimpleProperties();
	static IApplicationManager appManager;
	static boolean fIsRunning = true;
	
	protected static boolean standAlone = false;
		
	public boolean hasJad() {
		return false;
	}
	/**
	 * NativeAppManager constructor -  the current shell will be its parent.  
	 */
	public NativeAppManager() {
		super(NativeLcdUIImpl.getShell(), 0);
	    
	}
	/**
	 * Returns the value of a property read from the manifest or the JAD file.
	 * @param property   specifies the key.
	 * @return value     specified for the key, or null
	 *
	 */
	public static String getAppProperty(String property) {
		if (prop != null)
			return (String) prop.get(property);
		else 
			return null;
	}
	boolean displaysImages() {
		return true;
	}
	/**
	 * The manifest is read before the JAD. A JAD missing from the classpath ends the process with
	 * status -1.
	 */
	public static void init(String jad) {
		jadFile = jad;
		readMetaInf();
		InputStream is = NativeAppManager.class.getResourceAsStream("/"+jadFile);
		if (is == null) {
			System.err.println("Cannot find jadFile (" + jadFile + ") on classpath");
			System.exit(-1);
		}
		readJad(is);
		MidletLoader.init((String)prop.get("MIDlet-Name"),(String)prop.get("MIDlet-Vendor"));
		VM.stopExit();
	}
	/**
	 * setAppManager method
	 * sets the application manager used to start and stop midlets.
	 * 
	 * @param manager the application manager
	 */
	public static void setAppManager(IApplicationManager manager) {
		appManager = manager;
	}
	public static IApplicationManager getAppManager() {
		return appManager;
	}
	/**
	 * Picks the subclass by platform through reflection; returns null if it cannot be created.
	 */
	public static NativeAppManager getNativeAppManager() {
		String className;
		if (PlatformSupport.getPlatform() == PlatformSupport.PALMOS) {
			className = "com.ibm.oti.lcdui.NativeAppManagerPalmOS";
		} else if (PlatformSupport.getPlatform() == PlatformSupport.WINDOWS_CE) {
			className = "com.ibm.oti.lcdui.NativeAppManagerPDA";
		} else {
			className = "com.ibm.oti.lcdui.NativeAppManagerPhone";
		}
		NativeAppManager instance = null;
		try {
			instance = (NativeAppManager)Class.forName(className).newInstance();
		} catch (Exception e) {
			System.err.println("Exception while initializing " + className +"\n" + e);
			e.printStackTrace();
		}
		return instance;
		
	}
	protected void _open() {
		return;
	}
	/**
	 * open method: 
	 * open the NativeAppManager for processing. 
	 * 
	 */
	public void open() {
		// With no MIDlet-2 entry, the only MIDlet is launched directly and the manager list is
		// skipped.
		if (getClassName(2) == null) {
			standAlone = true;
			launch(getClassName(1));
		} else {
			_open();
		}
		
		Shell s = NativeLcdUIImpl.getShell();
		Display d = NativeLcdUIImpl.getSwtDisplay();
	
		// The shell stays closed only when running standalone on a multi-shell platform.
		if (PlatformSupport.hasSingleShell() || !standAlone)
			s.open();
			
		// Runs until shutdown clears fIsRunning or the shell is disposed; after that the process
		// always exits.
		while (fIsRunning && !s.isDisposed()) {
			if (!d.readAndDispatch()) d.sleep();
		}
		
		VM.allowMidpExit();
		System.exit(0);
	
	
	}
	protected void _show() {
		return;
	}
	/**
	 * show method: closes the shell when running a single midlet, 
	 * otherwise shows the manager.
	 * 
	 */
	public void show() {
		if (standAlone) {
			if (NativeLcdUIImpl.isDisplayThread()) {
				NativeLcdUIImpl.getShell().dispose();
			} else {
				NativeLcdUIImpl.getSwtDisplay().syncExec(new Runnable() {
					public void run() {
						NativeLcdUIImpl.getShell().dispose();
					}
				});
			}
		} else {
			_show();
		}
	}

	/**
	 * Entries read "name, icon, class". For "Game, /g.png, a.Game" the class is "a.Game", the icon
	 * "/g.png" and the name "Game".
	 */
	String getClassName(int nr) {
		String s = (String)prop.get("MIDlet-"+nr);
		if (s == null)
			return null;
		return s.substring(s.lastIndexOf(',')+1).trim();
	}
	
	String getIconName(int nr) {
		String s = (String)prop.get("MIDlet-"+nr);
		if (s == null)
			return null;
		int comma1Index = s.indexOf(',');
		int comma2Index = s.lastIndexOf(',');
		// An empty icon field, as in "Game,,a.Game", gives null.
		if ((comma1Index + 1) == comma2Index)
			return null;
		return s.substring(comma1Index + 1, comma2Index).trim();
	}

	String getName(int nr) {
		String s = (String)prop.get("MIDlet-"+nr);
		if (s == null)
			return null;
		return s.substring(0,s.indexOf(','));
	}
	public static void  readMetaInf() {
		try {
			prop.load(prop.getClass().getResourceAsStream("/META-INF/MANIFEST.MF"));
		} catch (Exception e) {
			System.err.println("Unable to load /META-INF/MANIFEST.MF");
		}
	}

	public static void  readJad(InputStream is) {
		if (is == null) {
			System.err.println("Cannot find jad file");
			System.exit(-1);
		}
		try {
			prop.load(is);
		} catch(IOException e) {
			System.err.println("Exception parsing JAD file:" + e);
		}
	}
	void parseJad() {
		int nr = 1;
		String name; 
		boolean containsOneImage = false;
		Vector midletNames = new Vector();
		Vector midletIcons = new Vector();
		// Reads MIDlet-1, MIDlet-2, and so on, stopping at the first missing number.
		while ((name = getName(nr)) != null) {
			midletNames.addElement(name);
			if (displaysImages()) {
				Image i = null;
				try {
					// A failed icon load leaves a null entry, so icons stay index-aligned with
					// names.
					InputStream icon = NativeAppManager.class.getResourceAsStream(getIconName(nr));
					try {
						i = new Image(getDisplay(),icon);
					} finally {
						if (icon != null) icon.close();
					}
					containsOneImage = true;
				} catch (Exception e) {}
				midletIcons.addElement(i);
			}
			nr++;
		}
		String[] names = new String[midletNames.size()];
		midletNames.copyInto(names);
		Image[] images = null;
		// The images array is passed only if at least one icon loaded; otherwise it is null.
		if (containsOneImage) {
			images = new Image[midletIcons.size()];
			midletIcons.copyInto(images);
		}
		setItems(names,images);
		
	}

	void setItems(String[] names,Image[] images) {
	}
	
	/**
	 * Index 0 is the left command; any other index is the right one.
	 */
	public void commandActivated(int index) {
		if (index == 0) 
			leftCommand();
		else
			rightCommand();
	}
	
	/**
	 * The class needs a public no-argument constructor and must be a MIDlet. appManager must be
	 * set. Failures are printed, not thrown, and the list of MIDlets, hidden for the launch, shows
	 * again.
	 */
	public void launch(String className) {
		try {
			appManager.startMidlet((MIDlet)Class.forName(className).newInstance());
		} catch (Exception e) {
			System.err.println("Exception while running " + className +"\n" + e);
			e.printStackTrace();
			if (!standAlone) _show();
		}
	}
	public void leftCommand() {} 
	public void rightCommand() {} 
} //end class NativeAppManager
