/*
 * Reads and writes strings in the private "config" preferences file.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

	/**
	 * Cached from the first Context passed in. Later calls reuse it and ignore their ctx argument.
	 */
	private static SharedPreferences prefs;

	private static SharedPreferences getPrefs(Context ctx) {
		if (prefs == null) {
			prefs = ctx.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static String getString2(Context ctx, String key, String defValue) {
		return getPrefs(ctx).getString(key, defValue);
	}

	public static void putString2(Context ctx, String key, String value) {
		// commit writes to disk synchronously on the calling thread.
		getPrefs(ctx).edit().putString(key, value).commit();
	}
}
