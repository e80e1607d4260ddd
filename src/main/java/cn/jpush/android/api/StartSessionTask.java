/*
 * Decides whether a resume begins a new session, running on SessionTracker's executor after each
 * accepted onResume. For a new session it builds a fresh session report and takes the previous
 * session's stored report out of storage and memory under tracker.lock. It then submits both
 * together. Otherwise it restores the saved session id so later reports continue the old session.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.util.FileStore;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class StartSessionTask implements Runnable {
    final Context context;
    final SessionTracker tracker;

    StartSessionTask(SessionTracker sessionTracker, Context cxt) {
        tracker = sessionTracker;
        context = cxt;
    }

    public final void run() {
        boolean buildReport = false;
        // The first run in a process compares against the end time saved in preferences, because
        // endTime is still 0, and -1 (never saved) always starts a session. Later runs use
        // endTime: with a 30-second timeout, a 31,000 ms gap starts a session and a 30,000 ms gap
        // does not.
        if (tracker.firstRun) {
            tracker.firstRun = false;
            Logger.verbose();
            long lastTimestamp = SharedPrefs.getInstance().getLong(context, SessionTracker.strings[13], -1L);
            if (lastTimestamp == -1L || (tracker.startTime - lastTimestamp) > (tracker.sessionTimeout * 1000L)) {
                buildReport = true;
            }
        } else {
            buildReport = ((tracker.startTime - tracker.endTime) > (tracker.sessionTimeout * 1000L));
        }
        // Published for stop and flush tasks, which then skip merging the old stored pages.
        tracker.reportPending = buildReport;
        if (tracker.reportPending) {
            Logger.verbose();
            JSONArray arr = new JSONArray();
            JSONObject report = tracker.buildReport(context, tracker.startTime);
            if (report != null) {
                arr.put(report);
            }
            JSONObject report2;
            synchronized (tracker.lock) {
                report2 = tracker.getStoredReport(context);
                // The old report gets strings[21] under the key where buildReport puts
                // strings[18], plus a fresh timestamp. The file, cache and page list are then
                // cleared so its pages are not reported twice.
                if (report2 != null && report2.length() > 0) {
                    try {
                        report2.put(SessionTracker.strings[17], SessionTracker.strings[21]);
                        report2.put(SessionTracker.strings[7], System.currentTimeMillis() / 1000L);
                    } catch (Exception ex) {
                    }
                    FileStore.saveJson(context, SessionTracker.strings[2], null);
                    tracker.report = null;
                    tracker.pageStats = new ArrayList();
                }
            }
            if (report2 != null && report2.length() > 0) {
                arr.put(report2);
            }
            // The new session report, when built, goes first in the array, followed by the
            // previous session's report.
            FileStore.submitReports(context, arr, null);
            return;
        }
        tracker.sessionId = SharedPrefs.getInstance().getString(context, SessionTracker.strings[8], (String) null);
    }
}
