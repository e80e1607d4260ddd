/*
 * Runs a keyword search for one page on a worker thread. It posts the result in the list-handler
 * format: what holds the page size or -1, obj the list or the error message, arg1 the mode and
 * arg2 the value 1.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.bean.StoryList;

	/**
	 * 文章列表异步加载
	 */
	class StorySearchLoadThread extends Thread {
		final StorySearchActivity activity;
		final int mode;
		final int pageNo;
		final String keyword;
		final Handler handler;

		StorySearchLoadThread(StorySearchActivity activity, int mode,
				String keyword, int pageNo, Handler handler) {
			this.activity = activity;
			this.mode = mode;
			this.keyword = keyword;
			this.pageNo = pageNo;
			this.handler = handler;
		}

		@Override
		public void run() {
			Message msg = new Message();
			boolean isRefresh = false;
			if (mode == 2 || mode == 3)
				isRefresh = true;
			StoryList list = activity.ac.getSearchStoryList(keyword,
					5, pageNo, isRefresh);
			if (list.getRc().equals("success")) {
				msg.what = list.getPageSize();
				msg.obj = list;
			} else {
				msg.what = -1;
				msg.obj = list.getMessage();
			}
			msg.arg1 = mode;
			msg.arg2 = 1;
			// A result for a keyword the user has since changed is dropped, so only the latest
			// search fills the list.
			if (keyword.equals(activity.keyword))
				handler.sendMessage(msg);
		}
	}
