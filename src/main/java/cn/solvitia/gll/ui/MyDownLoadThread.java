package cn.solvitia.gll.ui;

import java.util.List;

import cn.solvitia.gll.bean.Story;

class MyDownLoadThread extends Thread {
    final MyDownActivity activity;

    MyDownLoadThread(MyDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is filled in place so the adapter keeps the same object, then code 0 is sent.
        List<Story> items = activity.ac.getMyDownStory();
        activity.itemList.clear();
        activity.itemList.addAll(items);
        activity.myHandler.sendEmptyMessage(0);
    }
}
