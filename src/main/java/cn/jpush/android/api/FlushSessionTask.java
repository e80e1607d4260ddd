/*
 * Saves an in-progress session without ending it, running on SessionTracker's single-thread
 * executor after saveSession has appended the open page's duration so far. Under tracker.lock it
 * stores endTime in two preference entries. On the first flush or stop it merges page durations
 * left in the stored report ahead of the in-memory ones. It then rewrites the report with every
 * page duration, the session length, a timestamp, the session id and the device ids, and saves it
 * to the report file. Its body is the same as StopSessionTask's.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.util.FileStore;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.SharedPrefs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FlushSessionTask implements Runnable {
    final Context context;
    final SessionTracker tracker;

    FlushSessionTask(SessionTracker sessionTracker, Context cxt) {
        tracker = sessionTracker;
        context = cxt;
    }

    public final void run() {
        // Without a context nothing can be read or saved, so the tracker is left untouched.
        if (context == null) {
            return;
        }
        // The shared lock keeps this from interleaving with StartSessionTask, which clears the
        // stored report and pageStats under the same lock.
        synchronized (tracker.lock) {
            SharedPrefs.getInstance().putLong(context, SessionTracker.strings[13], tracker.endTime);
            SharedPrefs.getInstance().putLong(context, SessionTracker.strings[6], tracker.endTime);
            // Stored pages are merged only once per tracker, and never right after a new session
            // began, because StartSessionTask has then already submitted and cleared the old
            // report.
            if (tracker.loadPending) {
                tracker.loadPending = false;
                if (!tracker.reportPending) {
                    JSONObject report = tracker.getStoredReport(context);
                    if (report != null) {
                        JSONArray storedPageStats = report.optJSONArray(SessionTracker.strings[12]);
                        if (storedPageStats != null) {
                            // Each stored entry is a one-key object mapping a page name to
                            // seconds. Entries with no key are skipped, and unreadable ones are
                            // logged and dropped.
                            ArrayList storedPages = new ArrayList();
                            for (int i = 0; i < storedPageStats.length(); i++) {
                                try {
                                    JSONObject storedPage = storedPageStats.optJSONObject(i);
                                    if (storedPage != null) {
                                        Iterator it = storedPage.keys();
                                        if (it.hasNext()) {
                                            String name = (String) it.next();
                                            long duration = storedPage.getLong(name);
                                            storedPages.add(new PageDuration(name, duration));
                                        }
                                    }
                                } catch (Exception ex) {
                                    Logger.error();
                                }
                            }
                            // Stored pages go ahead of in-memory ones. For example, stored [A:5]
                            // and in-memory [B:3] become [A:5, B:3].
                            storedPages.addAll(tracker.pageStats);
                            tracker.pageStats = new ArrayList();
                            tracker.pageStats.addAll(storedPages);
                        }
                    }
                }
            }

            // Reuses the cached or file-loaded report, or starts an empty one when neither exists.
            JSONObject report2 = tracker.getStoredReport(context);
            if (report2 == null) {
                report2 = new JSONObject();
            }

            // The full pageStats list is serialized each time and replaces the page array already
            // in the report.
            JSONArray jsonPageStats = new JSONArray();
            for (int i = 0; i < tracker.pageStats.size(); i++) {
                PageDuration page = (PageDuration) tracker.pageStats.get(i);
                JSONObject stats = new JSONObject();
                try {
                    stats.put(page.name, page.duration);
                    jsonPageStats.put(stats);
                } catch (JSONException ex2) {
                }
            }
            if (jsonPageStats.length() > 0) {
                try {
                    report2.put(SessionTracker.strings[12], jsonPageStats);
                } catch (JSONException ex3) {
                }
            }
            // An empty report is not saved. Otherwise the session length is endTime minus the
            // stored start, in whole seconds: for example, a start of 1,000 ms and an end of
            // 61,500 ms give 60.
            if (report2.length() > 0) {
                try {
                    long start = SharedPrefs.getInstance().getLong(context, SessionTracker.strings[10], 0L);
                    long duration2 = (tracker.endTime - start) / 1000L;
                    report2.put(SessionTracker.strings[5], duration2);
                    report2.put(SessionTracker.strings[7], System.currentTimeMillis() / 1000L);
                    report2.put(SessionTracker.strings[8], tracker.sessionId);
                    SessionTracker.putDeviceIds(report2);
                } catch (Exception ex22) {
                }
                if (report2 != null) {
                    Logger.debug();
                }
                // The rebuilt report becomes the tracker's cached copy, so getStoredReport stops
                // reading the file. Its encoded byte length is recorded before the report is
                // saved.
                tracker.report = report2;
                if (tracker.report != null) {
                    try {
                        FileStore.updateReportSize(context, tracker.report.toString().getBytes(SessionTracker.strings[11]).length);
                    } catch (UnsupportedEncodingException ex5) {
                    }
                }
                FileStore.saveJson(context, SessionTracker.strings[2], report2);
            }
        }
    }
}
