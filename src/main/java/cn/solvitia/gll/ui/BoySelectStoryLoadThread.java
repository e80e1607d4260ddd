/*
 * Runs one page of a keyword story search off the UI thread and advances the shared static page
 * counter. It posts the outcome to the activity's selectHandler as code 0 (list in obj) or code 1
 * (message text).
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.bean.StoryList;

class BoySelectStoryLoadThread extends Thread {
    final BoySelectStoryActivity activity;
    final String keyword;

    BoySelectStoryLoadThread(BoySelectStoryActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Locking on the activity class lets only one load at a time read and change the static
        // PAGE_NUM.
        synchronized (BoySelectStoryActivity.class) {
            Message msg = new Message();
            StoryList list = activity.ac.getSearchStoryList(keyword, 6, BoySelectStoryActivity.PAGE_NUM, true);
            if (list != null && "success".equalsIgnoreCase(list.getRc())) {
                msg.what = 0;
                // A short page (fewer than 6) means the results ran out. For example, page 3
                // returning 2 stories resets PAGE_NUM to 1 and calls loadData again, yet still
                // sends a code-0 message whose obj is null.
                if (list.getStoryCount() < 6) {
                    if (BoySelectStoryActivity.PAGE_NUM != 1) {// 不足一页时回到第一页重新加载
                        BoySelectStoryActivity.PAGE_NUM = 1;
                        activity.loadData(keyword);
                    } else {
                        // 新载入覆盖原有内容
                        msg.obj = list.getStoryList();
                    }
                } else {
                    // A full page moves PAGE_NUM on, so the next load asks for the following 6
                    // stories.
                    BoySelectStoryActivity.PAGE_NUM = BoySelectStoryActivity.PAGE_NUM + 1;
                    // 新载入覆盖原有内容
                    msg.obj = list.getStoryList();
                }
            } else {
                msg.what = 1;
                msg.obj = list.getMessage();
            }
            activity.selectHandler.sendMessage(msg);
        }
    }
}
