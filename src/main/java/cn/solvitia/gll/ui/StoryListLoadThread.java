/*
 * Loads one page of stories for StoryListActivity on a worker thread and hands the result to the
 * given Handler in the shape StoryListPageHandler reads. what holds -1 on failure or the list's
 * page size on success, arg1 the load type and arg2 the value 1 the handler requires before it
 * touches the list.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.bean.StoryList;

/**
 *
 * 更新具体的故事列表的线程
 *
 */
class StoryListLoadThread extends Thread {


    final StoryListActivity activity;
    final Handler handler;
    final int page;
    final int pageSize;
    final int type;

    StoryListLoadThread(StoryListActivity  activity, int type, int page,
                        int pageSize, Handler handler) {
        this.activity = activity;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        this.handler = handler;


    }

    @Override
    public void run() {

        Message message = new Message();
        // Types 2 (pull-down) and 3 (pull-up) ask the data layer to refresh; type 1 does not.
        boolean refresh = (type == 2 || type == 3);
        StoryList tweets = activity.ac.getTypeStoryList(page, activity.age_stage, 5,
                pageSize, refresh);
        if (tweets == null || !"success".equalsIgnoreCase(tweets.getRc())) {
            message.what = -1;
            // A null result leaves obj null, which the handler checks before showing a toast.
            message.obj = tweets == null ? null : tweets.getMessage();
        } else {
            // what carries getPage(). StoryListPageHandler takes any positive value as success; 0
            // matches no branch there.
            message.what = tweets.getPageSize();
            // what here is getPageSize(), which the handler compares against its limit to decide
            // whether more pages remain.
            message.obj = tweets;

        }

        // 保存当前的页面类型
        message.arg1 = type;
        message.arg2 = 1;
        // 只有仍是当前分类时才发送结果
        if (page == activity.stype.getId()) {
            handler.sendMessage(message);
        }

    }
}
