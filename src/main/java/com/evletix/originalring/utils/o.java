/*
 * Writes msg at debug level under tag through android.util.Log.
 */
package com.evletix.originalring.utils;

/** Debug log. */
public class o {

	public static void log(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
