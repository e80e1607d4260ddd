/*
 * Keeps app-wide flags and values in the private SharedPreferences file "Global", each under its
 * own key constant. Getters return a fixed default when nothing is stored. Setters write through
 * commit(), which saves synchronously on the calling thread, and its boolean result is ignored.
 * Changing a key string makes values saved under the old key unreadable.
 */
package cn.solvitia.gll.common;

import android.content.Context;
import android.content.SharedPreferences;

public class DataPoolUtils {

	/**
	 * Every accessor goes through here, so all entries share one preference file, and the file
	 * name must stay the same for stored data to be found.
	 */
	public static SharedPreferences getGlobalPreferences(Context context) {
		return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
	}

	private static final String FIRST_OPEN_FLAG = "first_open_flag";

	/**
	 * Returns true until setFirstOpenApp(false) has been saved.
	 */
	public static boolean getFirstOpenApp(Context context) {
		return getGlobalPreferences(context).getBoolean(FIRST_OPEN_FLAG, true);
	}

	public static void setFirstOpenApp(Context context, boolean flag) {
		getGlobalPreferences(context).edit().putBoolean(FIRST_OPEN_FLAG, flag).commit();
	}
	
	private static final String USER_IS_AUTO_LOGIN = "user_is_auto_login";
	
	public static void setUserIsAutoLogin(Context context, boolean flag) {
		getGlobalPreferences(context).edit().putBoolean(USER_IS_AUTO_LOGIN, flag).commit();
	}
	
	public static boolean getUserIsAutoLogin(Context context) {
		return getGlobalPreferences(context).getBoolean(USER_IS_AUTO_LOGIN, false);
	}
	private static final String USER_READ_MODULE = "user_read_module";
	
	public static void setUserReadModule(Context context, int flag) {
		getGlobalPreferences(context).edit().putInt(USER_READ_MODULE, flag).commit();
	}
	
	public static int getUserReadModule(Context context) {
		// Defaults to 1 when no module has been stored.
		return getGlobalPreferences(context).getInt(USER_READ_MODULE, 1);
	}
	
	private static final String USER_IS_LOGIN = "user_is_login";
	
	public static void setUserIsLogin(Context context, boolean flag) {
		getGlobalPreferences(context).edit().putBoolean(USER_IS_LOGIN, flag).commit();
	}
	
	public static boolean getUserIsLogin(Context context) {
		return getGlobalPreferences(context).getBoolean(USER_IS_LOGIN, false);
	}
	
	private static final String RECEIVE_MESSAGE = "receive_message";
	public static boolean getReceiveMessage(Context context){
		// Defaults to true, so this flag reads as on until it is turned off.
		return getGlobalPreferences(context).getBoolean(RECEIVE_MESSAGE, true);
	}
	public static void setReceiveMessage(Context context,	boolean flag){
		getGlobalPreferences(context).edit().putBoolean(RECEIVE_MESSAGE, flag).commit();
	}
	
	/**
	 * The setter spelled setDownLoadWithWift writes this same key, so it pairs with
	 * getDownLoadWithWifi.
	 */
	private static final String DOWN_LOAD_WITH_WIFT = "download_with_wifi";
	public static boolean getDownLoadWithWifi(Context context){
		return getGlobalPreferences(context).getBoolean(DOWN_LOAD_WITH_WIFT, true);
	}
	public static void setDownLoadWithWift(Context context,boolean flag){
		getGlobalPreferences(context).edit().putBoolean(DOWN_LOAD_WITH_WIFT, flag).commit();
	}
	private static final String IS_HENAN_IP = "is_henan_ip";
	public static boolean getIsHeNanIp(Context context){
		return getGlobalPreferences(context).getBoolean(IS_HENAN_IP, false);
	}
	public static void setIsHeNanIp(Context context,boolean flag){
		getGlobalPreferences(context).edit().putBoolean(IS_HENAN_IP, flag).commit();
	}
	private static final String DEFINE_SELECT_ID = "define_select_id";
	
	public static void setDefineSelectId(Context context,int id){
		getGlobalPreferences(context).edit().putInt(DEFINE_SELECT_ID, id).commit();
	}
	public static int getDefineSelectId(Context context){
		// Returns -1 when no id has been stored.
		return getGlobalPreferences(context).getInt(DEFINE_SELECT_ID, -1);
	}
	
	private static final String CURRENT_USER = "current_user";
	
	public static String getCurrentUser(Context context){
		// Returns null when no user has been stored; passing null to setCurrentUser removes the
		// key, which also reads back as null.
		return getGlobalPreferences(context).getString(CURRENT_USER, null);
	}
	
	public static void setCurrentUser(Context context, String user){
		getGlobalPreferences(context).edit().putString(CURRENT_USER, user).commit();
	}
}
