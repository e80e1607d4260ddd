/*
 * Posts a code 4 request for the current story on a worker thread and sends playHandler 0 on
 * success or 1 otherwise, shown as the like animation or a failure toast.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.BaseResponse;

/**
 * 播放界面-点赞请求
 *
 */
class PlayingLoadThread extends Thread {
	final PlayingActivity activity;

	PlayingLoadThread(PlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseResponse baseItem = activity.ac.postStoryById(activity.story.getId(), 4);
		Message msg = new Message();
		msg.what = (baseItem.getRc().equals("success")) ? 0 : 1;
		activity.playHandler.sendMessage(msg);
	}
}
