package com.ibm.oti.connection.file;

import java.io.File;
import java.io.IOException;

/**
 * Writes a file of this machine, creating its missing folders first.
 */
public class FileOutputStream extends java.io.FileOutputStream {

public FileOutputStream(String name, boolean append) throws IOException {
	super(makeFolder(name), append);
}

private static String makeFolder(String name) {
	File folder = new File(name).getAbsoluteFile().getParentFile();
	if (folder != null)
		folder.mkdirs();
	return name;
}
}
