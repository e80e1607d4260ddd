package cn.solvitia.gll.ui;

import java.util.List;

import cn.solvitia.gll.model.AudioItem;

class MyDownLoadThread extends Thread {
    final MyDownActivity activity;

    MyDownLoadThread(MyDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is filled in place so the adapter keeps the same object, then code 0 is sent.
        List<AudioItem> items = activity.api.getDownloads();
        activity.downItems.clear();
        activity.downItems.addAll(items);
        activity.handler.sendEmptyMessage(0);
    }
}
