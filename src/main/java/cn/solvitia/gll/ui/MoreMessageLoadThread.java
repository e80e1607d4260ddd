/*
 * Fetches the category list off the UI thread and posts a what-0 message to the activity's message
 * handler.
 */
package cn.solvitia.gll.ui;

import java.util.List;

import cn.solvitia.gll.model.UserProfile;

class MoreMessageLoadThread extends Thread {
    final MoreMessageActivity activity;

    MoreMessageLoadThread(MoreMessageActivity moreMessageActivity) {
        this.activity = moreMessageActivity;
    }
    
    @Override
    public void run()
    {
        List<UserProfile> localList = activity.ac.getCategories();
        // A non-empty list travels as the message's obj; an empty list sends a bare what 0
        // instead.
        if (localList.size() > 0) {
            activity.messageHandler.obtainMessage(0, localList).sendToTarget();
            return;
        }
        activity.messageHandler.sendEmptyMessage(0);
    }
}
