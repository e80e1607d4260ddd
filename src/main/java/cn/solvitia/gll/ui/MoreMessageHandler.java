/*
 * Refreshes the message screen on any incoming message and ignores the message's contents. When
 * itemList is null or empty the no-message placeholder is shown, otherwise it is hidden; in both
 * cases the adapter is then notified.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MoreMessageHandler extends Handler {
    final MoreMessageActivity activity;

    MoreMessageHandler(MoreMessageActivity moreMessageActivity) {
        this.activity = moreMessageActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (this.activity.itemList == null || this.activity.itemList.size() == 0) {
            activity.nomessage_default.setVisibility(View.VISIBLE);
        } else {
            activity.nomessage_default.setVisibility(View.GONE);
        }
        activity.moreMessageAdapter.notifyDataSetChanged();
    }
}
