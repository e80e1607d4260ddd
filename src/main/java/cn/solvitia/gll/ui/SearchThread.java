/*
 * Loads a page of story types for an age stage off the UI thread and posts the result to the given
 * handler. On success, what holds the page size and obj holds the list; on failure, what is -1 and
 * obj is the failure message, or null if no result came back. In both cases arg1 is the mode and
 * arg2 is always 1.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.bean.StoryTypeList;

class SearchThread extends Thread {
	final StoryPlayActivity activity;
	final int requestId;
	final int limit;
	final Handler handler;
	final int mode;

	SearchThread(StoryPlayActivity activity, int mode, int requestId, int limit, Handler handler) {
		this.activity = activity;
		this.mode = mode;
		this.requestId = requestId;
		this.limit = limit;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message message = new Message();
		StoryTypeList result = activity.ac.getStoryTypeList(requestId, 5, limit,
				mode == 2 || mode == 3);
		Object obj = result;
		if (result != null && "success".equalsIgnoreCase(result.getRc())) {
			message.what = result.getPageSize();
		} else {
			message.what = -1;
			obj = result != null ? result.getMessage() : null;
		}
		message.obj = obj;
		message.arg1 = mode;
		message.arg2 = 1;
		// Only deliver results that still match the currently selected stage
		if (requestId == activity.age_stage) {
			handler.sendMessage(message);
		}
	}

}
