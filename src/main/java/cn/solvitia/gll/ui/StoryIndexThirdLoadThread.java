/*
 * Loads the home page's second grid (SECOND_GRID_TYPE) with arguments 6, 1 and true, logs each
 * audio URL, and posts the story list to the activity handler as message 2. On an AppException it
 * only prints the stack trace and sends nothing, so that grid is left unchanged.
 */
package cn.solvitia.gll.ui;

import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.bean.StoryList;

/**
 * 加载故事首页第二个栏目
 */
class StoryIndexThirdLoadThread extends Thread {
	final StoryIndexActivity activity;

	StoryIndexThirdLoadThread(StoryIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			StoryList list = activity.ac.getIndexStoryList(
					StoryIndexActivity.SECOND_GRID_TYPE,
					6, 1, true);
			for (int i = 0; i < list.getStoryList().size(); i++) {
				Log.i("chopin", "net 222 storys.getAudiourl()="+list.getStoryList().get(i).getAudiourl());
			}
			Message msg=new Message();
			msg.what=2;
			msg.obj=list.getStoryList();
			activity.handler.sendMessage(msg);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
