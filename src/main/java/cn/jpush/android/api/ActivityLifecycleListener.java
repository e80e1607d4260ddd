/*
 * Keeps the activity names and states in ActivityLifecycleHelper current as activities pause and
 * resume. It also saves a state through DeviceInfo whenever the activity concerned is the app's
 * launcher activity. The first tracked resume only resolves the launcher through the package
 * manager, and later resumes classify the activity that paused before them. SessionTracker.started
 * and stopped, set by its onResume and onPause, tell the listener whether the app reported the
 * transition itself. Each flag is cleared after this listener reads it. State bookkeeping needs
 * API 14 or higher and ActivityLifecycleHelper.enabled set to true.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.StringUtils;

/**
 * Records activity pause/resume transitions and saves the launcher activity's state.
 */
final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Intent strings built at class load: index 1 is used as the action and index 0 as the
     * category when resolving the launcher activity.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each char is XORed with a five-value repeating key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Records the pausing activity as previousActivity; currentActivity is only seeded here when
     * no resume has set it yet.
     */
    public final void onActivityPaused(Activity activity) {
        ActivityLifecycleHelper.previousActivity = activity.getClass().getName();
        if(StringUtils.isEmpty(ActivityLifecycleHelper.currentActivity)){
            ActivityLifecycleHelper.currentActivity = activity.getClass().getName();
        }
        // On older platforms only the activity names above are kept.
        if(Build.VERSION.SDK_INT >= 14){
            if(ActivityLifecycleHelper.enabled){
                // If SessionTracker.onResume did not run since the last pause, the current
                // activity is marked 0, and the state is persisted if that activity is the
                // launcher.
                if(!SessionTracker.started){
                    ActivityLifecycleHelper.activityStates.put(ActivityLifecycleHelper.currentActivity, 0);
                    if(!StringUtils.isEmpty(ActivityLifecycleHelper.launcherActivity) && ActivityLifecycleHelper.launcherActivity.equals(ActivityLifecycleHelper.currentActivity)){
                        DeviceInfo.saveActivityState(activity, ActivityLifecycleHelper.appKey, ActivityLifecycleHelper.currentActivity, 0);
                    }
                }
                // Cleared on every tracked pause, so SessionTracker.onResume has to set it again
                // to avoid the state-0 record next time.
                SessionTracker.started = false;
            }
        }
    }

    public final void onActivityResumed(Activity activity) {
        ActivityLifecycleHelper.currentActivity = activity.getClass().getName();
        if(Build.VERSION.SDK_INT >= 14){
            if(ActivityLifecycleHelper.enabled) {
                // The first tracked resume only resolves the launcher activity for this package.
                // It keeps that class name, or null if nothing resolves, and returns before any
                // state is recorded.
                if (ActivityLifecycleHelper.firstResume) {
                    Intent main=new Intent(strings[1]);
                    main.setPackage(activity.getPackageName());
                    main.addCategory(strings[0]);
                    ResolveInfo launcher = activity.getPackageManager().resolveActivity(main, 0);
                    ActivityLifecycleHelper.launcherActivity = launcher == null ? null : launcher.activityInfo.name;
                    ActivityLifecycleHelper.firstResume = false;
                    return;
                }
                // If SessionTracker.onPause did not run since the last resume, the previously
                // paused activity is classified: 2 if it already has an entry, otherwise 1. For
                // example, A→B records A=1, B→A records B=1, and a second A→B records A=2.
                if (!SessionTracker.stopped) {
                    if (ActivityLifecycleHelper.activityStates.containsKey(ActivityLifecycleHelper.previousActivity)) {
                        ActivityLifecycleHelper.activityStates.put(ActivityLifecycleHelper.previousActivity, 2);
                        if (!StringUtils.isEmpty(ActivityLifecycleHelper.launcherActivity) && ActivityLifecycleHelper.launcherActivity.equals(ActivityLifecycleHelper.previousActivity)) {
                            DeviceInfo.saveActivityState(activity, ActivityLifecycleHelper.appKey, ActivityLifecycleHelper.previousActivity, 2);
                        }
                    } else {
                        ActivityLifecycleHelper.activityStates.put(ActivityLifecycleHelper.previousActivity, 1);
                        if (!StringUtils.isEmpty(ActivityLifecycleHelper.launcherActivity) && ActivityLifecycleHelper.launcherActivity.equals(ActivityLifecycleHelper.previousActivity)) {
                            DeviceInfo.saveActivityState(activity, ActivityLifecycleHelper.appKey, ActivityLifecycleHelper.previousActivity, 1);
                        }
                    }
                }
                // Reset after each tracked resume, so the next resume depends on a fresh
                // SessionTracker.onPause.
                SessionTracker.stopped = false;
            }
        }
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
