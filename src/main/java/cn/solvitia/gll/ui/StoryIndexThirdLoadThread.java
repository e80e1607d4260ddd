package cn.solvitia.gll.ui;

import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.AudioItemList;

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
			AudioItemList list = activity.appContext.getCategoryStories(
					StoryIndexActivity.secondCategoryId,
					6, 1, true);
			activity.secondStories.clear();
			activity.secondStories.addAll(list.getItems());
			for (int i = 0; i < activity.secondStories.size(); i++) {
				Log.i("chopin", "net 222 storys.getAudiourl()="+activity.secondStories.get(i).getAudioUrl());
			}
			Message msg=new Message();
			msg.what=2;
			activity.updateHandler.sendMessage(msg);
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
