/*
 * Process-wide singleton that times how long the app's own activities stay in the foreground and
 * groups those page durations into sessions. Activities call onResume and onPause, which validate
 * the caller, time the page and queue StartSessionTask or StopSessionTask on a single-thread
 * executor. saveSession queues FlushSessionTask instead to persist a page that is still open. The
 * tasks share startTime, endTime, sessionId, pageStats and the cached report with this class, and
 * they touch the stored report under lock.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.util.DeviceInfo;
import cn.jpush.android.util.FileStore;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.SharedPrefs;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.SystemInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker {
    static final String[] strings;
    static final String TAG = SessionTracker.class.getSimpleName();
    /**
     * volatile, so the double-checked creation in getInstance never hands out a partly built
     * object.
     */
    private static volatile SessionTracker instance = null;
    public static boolean started = false;
    public static boolean stopped = false;
    /**
     * A single thread, so queued start, stop and flush tasks run one at a time in submission
     * order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String currentPage = null;
    String sessionId = null;
    ArrayList<PageDuration> pageStats = new ArrayList<>();
    /**
     * Seconds allowed between a pause and the next resume before a new session starts; the tasks
     * multiply it by 1000 to compare with millisecond times.
     */
    long sessionTimeout = 30L;
    long startTime = 0L;
    long endTime = 0L;
    /**
     * Set by StartSessionTask when a new session began, which tells stop and flush tasks not to
     * merge pages from the old stored report.
     */
    boolean reportPending = false;
    /**
     * True until the first StartSessionTask, which then compares against the end time saved in
     * preferences instead of endTime.
     */
    boolean firstRun = true;
    boolean loadPending = true;
    private boolean running = false;
    private boolean enabled = true;
    private WeakReference<JSONObject> cachedReportRef = null;
    /**
     * In-memory copy of the stored report; null makes getStoredReport reload it from the file.
     */
    JSONObject report = null;
    Object lock = new Object();

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each char is XORed with a five-value repeating key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 58;
                        break;
                    case 1:
                        key = 85;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Store the start time, session id
     * Construct and return the report
     */
    JSONObject buildReport(Context cxt, long startTime) {
        // Saves the field this.startTime, not the parameter, as the session start that stop and
        // flush tasks subtract from endTime.
        SharedPrefs.getInstance().putLong(cxt, strings[10], this.startTime);
        // The session id is a hash of the device id, then the IMSI when present, then the start
        // time in milliseconds appended as digits.
        StringBuilder sb = new StringBuilder();
        String device_id = DeviceInfo.getDeviceId(cxt);
        if (!StringUtils.isEmpty(device_id)) {
            sb.append(device_id);
        }
        String imsi = cn.jpush.android.util.DeviceInfo.getImsi(cxt);
        if (!StringUtils.isEmpty(imsi)) {
            sb.append(imsi);
        }
        sb.append(startTime);
        sessionId = DeviceInfo.hash(sb.toString());
        // Persisted so that a resume continuing this session can restore the id in
        // StartSessionTask.
        SharedPrefs.getInstance().putString(cxt, strings[8], sessionId);
        JSONObject report = new JSONObject();
        try {
            putDeviceIds(report);
            report.put(strings[7], startTime / 1000);
            report.put(strings[8], sessionId);
            report.put(strings[17], strings[18]);
        } catch (JSONException ex) {
            // A JSON failure yields null, and StartSessionTask then leaves the new report out of
            // the submitted array.
            return null;
        }
        return report;
    }

    static void putDeviceIds(JSONObject report) throws JSONException {
        // Stores the first and second parts of the combined id string from SystemInfo in the
        // report.
        String deviceId = SystemInfo.getDeviceIds();
        String imei = deviceId.split("")[0];
        String imsi = deviceId.split("")[1];
        report.put(strings[1], imei);
        report.put(strings[0], imsi);
    }

    /**
     * Gate shared by onResume and onPause. It returns false when tracking is disabled or the
     * context is null, and the caller then just returns. It throws for an Application context, or
     * when no stack frame with the given method name belongs to an Activity subclass.
     */
    private boolean checkCaller(Context cxt, String methodName) {
        if (!enabled || cxt == null) {
            Logger.debug();
            return false;
        }
        if (cxt instanceof Application) {
            Logger.warn(TAG, strings[16]);
            throw new IllegalArgumentException(strings[14]);
        }
        if (!calledFromActivity(methodName)) {
            throw new SecurityException(strings[15]);
        }
        return true;
    }

    /**
     * Scans the stack for frames whose method name matches callerMethod. It is true when that
     * frame's class has Activity above it in its superclass chain, and only strict subclasses
     * count because the walk starts at the superclass. A class that fails to load ends the scan
     * with the result found so far.
     */
    private static boolean calledFromActivity(String callerMethod) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // The stack holds this method's own frame, so fewer than two frames leaves no caller to
        // inspect.
        if (stackTrace.length < 2) {
            return false;
        }
        boolean calledFrom = false;
        try {
            for (StackTraceElement elem : stackTrace) {
                if (elem.getMethodName().equals(callerMethod)) {
                    Class<?> clazz = Class.forName(elem.getClassName());
                    while (clazz.getSuperclass() != null) {
                        if (clazz.getSuperclass() == Activity.class) {
                            calledFrom = true;
                            break;
                        }
                        clazz = clazz.getSuperclass();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return calledFrom;
    }

    /**
     * Lazily loads the report from the file; every task caller in this package holds lock while
     * using it.
     */
    final JSONObject getStoredReport(Context cxt) {
        if (report == null) {
            report = FileStore.loadJson(cxt, strings[2]);
        }
        return report;
    }

    public final void setSessionTimeout(long seconds) {
        sessionTimeout = seconds;
    }

    /**
     * Starts timing the resumed activity. It sets started, records startTime and the class name as
     * currentPage, and queues StartSessionTask to decide whether a new session begins.
     */
    public final void onResume(Context cxt) {
        if (!checkCaller(cxt, strings[20])) {
            return;
        }
        started = true;
        // A second resume without a pause only logs and clears running. The following onPause then
        // sees running false and returns early.
        if (running) {
            Logger.error(TAG, strings[19]);
            running = false;
            return;
        }
        running = true;
        startTime = System.currentTimeMillis();
        currentPage = cxt.getClass().getName();
        try {
            executor.execute(new StartSessionTask(this, cxt));
        } catch (Exception ex2) {
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Pairs with onResume. A duration is recorded only when the same activity class that resumed
     * is pausing: startTime 10,000 ms and a pause at 25,400 ms add a 15-second entry, which
     * StopSessionTask then persists.
     */
    public final void onPause(Context cxt) {
        if (!checkCaller(cxt, strings[3])) {
            return;
        }
        stopped = true;
        if (!running) {
            Logger.error(TAG, strings[4]);
            return;
        }
        running = false;
        // currentPage is always set while running is true, so this comparison never sees null.
        if (currentPage.equals(cxt.getClass().getName())) {
            endTime = System.currentTimeMillis();
            long duration = (endTime - startTime) / 1000L;
            final PageDuration page = new PageDuration(currentPage, duration);
            pageStats.add(page);
            try {
                executor.execute(new StopSessionTask(this, cxt));
            } catch (Exception ex2) {
            }
        } else {
            Logger.debug();
        }
    }

    /**
     * Flush current session data to file
     */
    public final void saveSession(Context cxt) {
        // Only an open page is flushed. Its time so far is appended and FlushSessionTask stores
        // it, while running stays true so the page remains open.
        try {
            if (currentPage != null && running) {
                endTime = System.currentTimeMillis();
                long duration = (endTime - startTime) / 1000L;
                final PageDuration page = new PageDuration(currentPage, duration);
                pageStats.add(page);
                executor.execute(new FlushSessionTask(this, cxt));
            }
        } catch (Exception ex2) {
        }
    }
}
