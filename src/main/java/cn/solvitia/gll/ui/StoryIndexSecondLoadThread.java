/*
 * Loads the home page's first grid (ONE_GRID_TYPE) with arguments 6, 1 and true, logs each audio
 * URL, and posts the story list to the activity handler as message 1. On an AppException it only
 * prints the stack trace and sends nothing, so the grid keeps whatever it showed before.
 */
package cn.solvitia.gll.ui;

import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.bean.StoryList;

/**
 * 加载故事首页第一个栏目
 */
class StoryIndexSecondLoadThread extends Thread {
	final StoryIndexActivity activity;

	StoryIndexSecondLoadThread(StoryIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { 
		 try {
			   StoryList list = activity.ac.getIndexStoryList(
						StoryIndexActivity.ONE_GRID_TYPE,
						6, 1, true);
			   for (int i = 0; i < list.getStoryList().size(); i++) {
					Log.i("chopin", "net 111 storys.getAudiourl()="+list.getStoryList().get(i).getAudiourl());
			   }
				Message msg=new Message();
				msg.what=1;
				msg.obj=list.getStoryList();
				activity.handler.sendMessage(msg);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
