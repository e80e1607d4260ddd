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
        // 0 fills the counts from the static storyInfo, which must be loaded before this is sent.
        // 1 toasts the text in obj.
        switch (msg.what) {
            case 0:
                this.activity.listenText.setText(MyStoryActivity.storyInfo.getListenCount()+"个");
                this.activity.downText.setText(MyStoryActivity.storyInfo.getDownloadCount()+"个");
                this.activity.storeText.setText(MyStoryActivity.storyInfo.getStoreCount()+"个");
                this.activity.recordText.setText(MyStoryActivity.storyInfo.getRecordCount()+"个");
                break;
            case 1:
                UIHelper.ToastMessage(this.activity, msg.obj.toString());
                break;
        }
    }
}
