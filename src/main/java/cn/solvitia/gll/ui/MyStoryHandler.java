/*
 * Updates the my-story screen on the UI thread by message code. what 0 copies the static myCount
 * totals into the four counter texts, and what 1 shows msg.obj as a toast. Any other value of what
 * is ignored.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

class MyStoryHandler extends Handler {
    final MyStoryActivity activity;

    MyStoryHandler(MyStoryActivity myStoryActivity) {
        this.activity = myStoryActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Each count is shown with the measure word 个 appended, so a count of 3 is
                // displayed as "3个".
                this.activity.my_listen_text.setText(MyStoryActivity.myCount.getPlayed_num()+"个");
                this.activity.my_down_text.setText(MyStoryActivity.myCount.getMydownload()+"个");
                this.activity.my_store_text.setText(MyStoryActivity.myCount.getCollect_num()+"个");
                this.activity.my_record_text.setText(MyStoryActivity.myCount.getMyrecordnum()+"个");
                break;
            case 1:
                UIHelper.ToastMessage(this.activity, msg.obj.toString());
                break;
        }
    }
}
