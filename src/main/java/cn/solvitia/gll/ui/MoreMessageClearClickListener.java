/*
 * Deletes stored messages through StoryMessageDao and empties the activity's in-memory list. It
 * then sends what 0 to the activity's handler so the screen redraws with no items.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.db.StoryMessageDao;

class MoreMessageClearClickListener implements View.OnClickListener {
    final MoreMessageActivity activity;

    MoreMessageClearClickListener(MoreMessageActivity moreMessageActivity) {
        this.activity = moreMessageActivity;
    }
    
    @Override
    public void onClick(View v) {
        StoryMessageDao.clearMessages(this.activity);
        this.activity.itemList.clear();
        this.activity.messageHandler.sendEmptyMessage(0);
    }
}
