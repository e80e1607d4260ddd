/*
 * Fetches one page of banner items on a worker thread and posts the result to the given handler.
 * Request types 2 and 3 set the refresh flag passed to the fetch, and other types leave it false.
 * On success, what holds the total and obj the page; on AppException, what is -1 and obj the
 * exception.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.BannerList;

class MoreActivityLoadThread extends Thread {
	final MoreActivityActivity activity;
	final Handler resultHandler;
	final int requestType;
	final int page;
	final int pageSize;

	MoreActivityLoadThread(MoreActivityActivity activity, int requestType,
			int page, int pageSize, Handler handler) {
		super();
		this.activity = activity;
		this.requestType = requestType;
		this.page = page;
		this.pageSize = pageSize;
		this.resultHandler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		boolean isRefresh = false;
		if (requestType == 2
				|| requestType == 3) {
			isRefresh = true;
		}
		try {
			final BannerList itemsOfPage = activity.ac.fetchTopListCached(page,
					pageSize, isRefresh, activity.t_type);
			msg.what = itemsOfPage.getTotal();
			msg.obj = itemsOfPage;
		} catch (AppException e) {
			msg.what = -1;
			msg.obj = e;
		}

		// arg1 carries the request type back so the handler can tell a refresh (2) from a
		// load-more (3); arg2 is always 1.
		msg.arg1 = requestType;
		msg.arg2 = 1;
		resultHandler.sendMessage(msg);
	}
}
