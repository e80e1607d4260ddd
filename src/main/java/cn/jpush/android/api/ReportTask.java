/*
 * Defers NotificationHelper.handleNotification for one push message until whichever thread
 * executes this Runnable runs it.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.PushMessage;

final class ReportTask implements Runnable {
    final Context context;
    final PushMessage payload;

    ReportTask(Context cxt, PushMessage m) {
        context = cxt;
        payload = m;
    }

    public final void run() {
        NotificationHelper.handleNotification(context, payload);
    }
}
