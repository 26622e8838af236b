package com.ibm.oti.lcdui;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.util.Hashtable;

/**
 * Reads "Name: value" lines, as a manifest or a JAD has them. A line that starts with a space
 * continues the value before it. A later load overrides the keys it holds again.
 */
public class SimpleProperties {
	private Hashtable table = new Hashtable();

	public Object get(String key) {
		return table.get(key);
	}

	@SuppressWarnings("unchecked")
	public void load(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String key = null;
		String line;
		while ((line = in.readLine()) != null) {
			if (line.startsWith(" ") && key != null) {
				table.put(key, table.get(key) + line.substring(1));
				continue;
			}
			int colon = line.indexOf(':');
			if (colon <= 0) {
				key = null;
				continue;
			}
			key = line.substring(0, colon).trim();
			table.put(key, line.substring(colon + 1).replaceFirst("^\\s+", ""));
		}
		in.close();
	}
}
