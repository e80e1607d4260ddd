/*
 * Loads one page of a topic's stories on a worker thread and posts it in the format
 * IndexMoreStoryHandler reads: what holds the page size or -1, obj the list or the exception, and
 * arg1 the mode.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.bean.StoryList;

/**
 * 主题下文章列表异步加载
 */
class IndexMoreStoryLoadThread extends Thread {
	final IndexMoreStoryActivity activity;
	final int mode;
	final int pageNo;
	final int topicId;
	final Handler handler;

	IndexMoreStoryLoadThread(IndexMoreStoryActivity activity, int mode,
			int topicId, int pageNo, Handler handler) {
		this.activity = activity;
		this.mode = mode;
		this.topicId = topicId;
		this.pageNo = pageNo;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		boolean isRefresh = false;
		if (mode == 2 || mode == 3)
			isRefresh = true;
		try {
			StoryList list = activity.ac.getIndexMoreStoryList(topicId,
					5, pageNo, isRefresh);
			msg.what = list.getPageSize();
			msg.obj = list;
		} catch (AppException e) {
			msg.what = -1;
			msg.obj = e;
		}
		msg.arg1 = mode;
		msg.arg2 = 1;
		// Results for a topic the activity has since switched away from are dropped, so a slow
		// load cannot overwrite the newer list.
		if (topicId == activity.story_type)
			handler.sendMessage(msg);
	}
}
