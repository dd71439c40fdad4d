/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by string. Each
 * setter saves with apply, which writes to disk in the background, while a getter in the same
 * process sees the new value at once. getStringArray builds a comma-separated list on top of
 * getString.
 */
package com.zalvavex.scooter.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All settings of the app, kept in one preferences file.
 */
public class PreferenceUtil {

	private static final String FILE_NAME = "scooter_preferences";

	private static SharedPreferences preferences(Context context) {
		// Going through the application context gives the same file whichever activity or service
		// asks.
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return preferences(context).getString(key, defValue);
	}

	/**
	 * A null value removes the key.
	 */
	public static void setString(Context context, String key, String value) {
		if (value == null) {
			preferences(context).edit().remove(key).apply();
		} else {
			preferences(context).edit().putString(key, value).apply();
		}
	}

	public static int getInt(Context context, String key, int defValue) {
		return preferences(context).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		preferences(context).edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * The stored string split at commas; empty when nothing is stored.
	 */
	public static ArrayList<String> getStringArray(Context context, String key, String defValue) {
		String value = getString(context, key, defValue);
		if (TextUtils.isEmpty(value)) {
			return new ArrayList<String>();
		}
		// split drops trailing empty strings, so "a,b," gives [a, b] while ",a" gives ["", a].
		// Copying into an ArrayList makes the result growable.
		return new ArrayList<String>(Arrays.asList(value.split(",")));
	}
}
