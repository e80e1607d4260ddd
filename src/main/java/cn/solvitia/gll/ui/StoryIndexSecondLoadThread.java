package cn.solvitia.gll.ui;

import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.AudioItemList;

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
			   AudioItemList list = activity.appContext.getCategoryStories(
						StoryIndexActivity.firstCategoryId,
						6, 1, true);
			   activity.firstStories.clear();
			   activity.firstStories.addAll(list.getItems());
			   for (int i = 0; i < activity.firstStories.size(); i++) {
					Log.i("chopin", "net 111 storys.getAudiourl()="+activity.firstStories.get(i).getAudioUrl());
			   }
				Message msg=new Message();
				msg.what=1;
				activity.updateHandler.sendMessage(msg);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
