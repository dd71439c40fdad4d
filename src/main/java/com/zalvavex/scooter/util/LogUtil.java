/*
 * Thin wrapper over android.util.Log at five levels that prefixes each message with a method name.
 * For example, i("LoginActivity", "login", "x") logs "login-->x".
 */
package com.zalvavex.scooter.util;

import android.util.Log;

/**
 * Logs "method-->msg" under the tag.
 */
public class LogUtil {

	public static void d(String tag, String method, String msg) {
		Log.d(tag, method + "-->" + msg);
	}

	public static void i(String tag, String method, String msg) {
		Log.i(tag, method + "-->" + msg);
	}

	public static void w(String tag, String method, String msg) {
		Log.w(tag, method + "-->" + msg);
	}

	public static void e(String tag, String method, String msg) {
		Log.e(tag, method + "-->" + msg);
	}

	public static void v(String tag, String method, String msg) {
		Log.v(tag, method + "-->" + msg);
	}
}
