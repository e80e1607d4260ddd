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
        // Code 0 carries the list; the handler fills it in place so the adapter keeps the same object.
        List<Story> items = activity.ac.getMyDownStory();
        activity.myHandler.obtainMessage(0, items).sendToTarget();
    }
}
