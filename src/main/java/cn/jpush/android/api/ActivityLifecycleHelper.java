/*
 * Holds the static state that ActivityLifecycleListener reads and writes, and installs that
 * listener on the application. The state is the tracking switch, the first-resume flag, a
 * per-activity state map, the current, previous and launcher activity names, and the key passed
 * when a state is saved. SessionTracker's started and stopped flags decide what the listener
 * records into these fields.
 */
package cn.jpush.android.api;

import android.app.Application;

import java.util.HashMap;

/**
 * Registers activity lifecycle callbacks for tracking the application's activities.
 */
public final class ActivityLifecycleHelper {
    /**
     * Tracking switch. While false, the listener still updates the activity names but records no
     * states.
     */
    public static boolean enabled = false;
    static boolean firstResume = true;
    static String appKey;
    /**
     * Maps an activity class name to its last recorded state. 0 is a pause with no SessionTracker
     * resume, 1 is the first classification on resume and 2 is a later one.
     */
    static HashMap<String, Integer> activityStates = new HashMap<>();
    static String currentActivity = null;
    static String previousActivity = null;
    static String launcherActivity = null;

    static {
        // Builds appKey once at class load by transforming each character of a literal and
        // interning the result.
        char[] chars = "".toCharArray();
        int i = 0;
        // each char is XORed with a five-value repeating key
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        appKey = new String(chars).intern();
    }

    /**
     * Must run before activities are tracked, because the listener only receives callbacks fired
     * after registration.
     */
    public static void register(Application app) {
        ActivityLifecycleListener listener = new ActivityLifecycleListener();
        app.unregisterActivityLifecycleCallbacks(listener);
        app.registerActivityLifecycleCallbacks(listener);
    }

}
