/*
 * Stores app-wide flags, the current user string and a selected id in the private "Global"
 * preferences file. Each getter has its own default, and each setter commits synchronously.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalPrefs {

	public static boolean isReceiveMessage(Context ctx) {
		// Reads true until false is stored, as do download_with_wifi and first_open_flag.
		return getPrefs(ctx).getBoolean("receive_message", true);
	}

	public static void setReceiveMessage(Context ctx, boolean flag) {
		getPrefs(ctx).edit().putBoolean("receive_message", flag).commit();
	}

	public static boolean isDownloadWithWifi(Context ctx) {
		return getPrefs(ctx).getBoolean("download_with_wifi", true);
	}

	public static void setDownloadWithWifi(Context ctx, boolean flag) {
		getPrefs(ctx).edit().putBoolean("download_with_wifi", flag).commit();
	}

	public static boolean isUserIsLogin(Context ctx) {
		// The login and auto-login flags both default to false.
		return getPrefs(ctx).getBoolean("user_is_login", false);
	}

	public static void setUserIsLogin(Context ctx, boolean flag) {
		getPrefs(ctx).edit().putBoolean("user_is_login", flag).commit();
	}

	public static boolean isUserIsAutoLogin(Context ctx) {
		return getPrefs(ctx).getBoolean("user_is_auto_login", false);
	}

	public static void setUserIsAutoLogin(Context ctx, boolean flag) {
		getPrefs(ctx).edit().putBoolean("user_is_auto_login", flag).commit();
	}

	public static boolean isFirstOpenFlag(Context ctx) {
		return getPrefs(ctx).getBoolean("first_open_flag", true);
	}

	public static void setFirstOpenFlag(Context ctx, boolean flag) {
		getPrefs(ctx).edit().putBoolean("first_open_flag", flag).commit();
	}

	public static void setCurrentUser(Context ctx, String user) {
		getPrefs(ctx).edit().putString("current_user", user).commit();
	}

	public static String getCurrentUser(Context ctx) {
		// Null when no user has been stored.
		return getPrefs(ctx).getString("current_user", null);
	}

	public static int getDefineSelectId(Context ctx) {
		// -1 when no id has been stored.
		return getPrefs(ctx).getInt("define_select_id", -1);
	}

	public static void setDefineSelectId(Context ctx, int id) {
		getPrefs(ctx).edit().putInt("define_select_id", id).commit();
	}

	public static SharedPreferences getPrefs(Context ctx) {
		// Nothing is cached here; every call asks the Context for the file.
		return ctx.getSharedPreferences("Global", android.content.Context.MODE_PRIVATE);
	}
}
