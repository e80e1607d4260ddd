package cn.solvitia.gll;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open screens, for closing them together when the app exits.
 */
public class AppManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * The screen opened last, or null when none is open.
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * Closes every open screen; a started play service goes on.
	 */
	public void exitApp(Context context) {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
