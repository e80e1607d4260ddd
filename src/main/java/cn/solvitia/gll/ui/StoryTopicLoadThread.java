/*
 * Loads one page of a topic's stories on a background thread and posts the result to the given
 * handler. It puts the page size or -1 in what, the StoryList or the AppException in obj, and the
 * load mode in arg1.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.bean.StoryList;

class StoryTopicLoadThread extends Thread {
	final StoryTopicIndexActivity activity;
	final int mode;
	final int topicId;
	final int page;
	final Handler handler;

	StoryTopicLoadThread(StoryTopicIndexActivity storyTopicIndexActivity,
			int mode, int topicId, int page, Handler handler) {
		this.activity = storyTopicIndexActivity;
		this.mode = mode;
		this.topicId = topicId;
		this.page = page;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		
		// Modes 2 and 3 pass true as the last argument; mode 1, or any other value, passes false.
		boolean isRefresh = mode == 2 || mode == 3;
		StoryList audioItemList;
		try {
			audioItemList = activity.ac.getTopicStoryList(topicId, page, 5, isRefresh);
			// The page is requested with size 5. Example: a reply with 3 stories gives what 3, and
			// TopicLoadHandler compares that to its totalPages.
			msg.what = audioItemList.getPageSize();
			msg.obj = audioItemList;
		} catch (AppException e) {
			// On failure, -1 routes the handler to its error branch, which casts obj to
			// AppException.
			msg.what = -1;
			msg.obj = e;
		}
		
		msg.arg1 = mode;
		// arg2 = 1 tells the handler that obj holds a StoryList on success.
		msg.arg2 = 1;
    	
    	// only deliver if the activity still shows the requested topic
    	if(topicId == activity.topic.getId())
    		handler.sendMessage(msg);
	}
}
