/*
 * Opens a local file for reading, by a path given as a string or as bytes.
 */
package com.ibm.oti.connection.file;

import com.ibm.oti.util.Util;

import java.io.IOException;

/**
 * Reads a file of this machine.
 */
public class FileInputStream extends java.io.FileInputStream {

public FileInputStream(String name) throws IOException {
	super(name);
}

public FileInputStream(byte[] name) throws IOException {
	// Bytes from the first 0 onwards are dropped from the path.
	this(Util.toString(name));
}
}
