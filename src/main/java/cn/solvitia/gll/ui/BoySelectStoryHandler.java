/*
 * Receives results posted by BoySelectStoryLoadThread and updates the selection screen on the
 * handler's thread.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.solvitia.gll.common.UIHelper;

class BoySelectStoryHandler extends Handler {
    final BoySelectStoryActivity activity;

    BoySelectStoryHandler(BoySelectStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any nonzero code carries error text in obj, and the loader sends 1 when the search
        // fails.
        if (msg.what != 0) {
            UIHelper.ToastMessage(activity, msg.obj.toString());
        } else {
            // Code 0 ignores obj and reads the activity's itemList. A null or empty list shows the
            // no-record layout, otherwise the record layout, and the adapter is refreshed in both
            // cases.
            if (activity.itemList != null && activity.itemList.size() > 0) {
                activity.adapter.notifyDataSetChanged();
                activity.record_ly.setVisibility(View.VISIBLE);
                activity.norecord_ly.setVisibility(View.GONE);
            } else {
                activity.adapter.notifyDataSetChanged();
                activity.record_ly.setVisibility(View.GONE);
                activity.norecord_ly.setVisibility(View.VISIBLE);
            }
        }
    }
}
