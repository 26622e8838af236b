package com.ibm.oti.util;

/**
 * Converts between strings and the bytes that natives take and give.
 */
public final class Util {

private Util() {
}

public static byte[] getBytes(String string) {
	return string.getBytes();
}

/**
 * The bytes up to the first 0 (natives' strings end with one), or all of them.
 */
public static String toString(byte[] bytes) {
	int length = 0;
	while (length < bytes.length && bytes[length] != 0)
		length++;
	return new String(bytes, 0, length);
}
}
