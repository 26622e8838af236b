/*
 * Looks up translated strings by key in one bundle, which is loaded once with the class.
 */
package com.ibm.oti.lcdui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The library's translatable strings.
 */
public class MidpMsg {
	private static ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.oti.lcdui.midpmsg");

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// An absent key is shown as the key itself instead of failing.
			return key;
		}
	}
}
