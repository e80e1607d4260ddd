/*
 * Dispatches actions on the topic screen's selected story, play_story: starting playback in the
 * music service, opening the VIP page, queueing a download, or showing a details popup. Codes 0
 * and 1, and the play, down and details view ids, all arrive as msg.what.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.StoryDetailsPopUpWindows;

class StoryTopicIndexHandler extends Handler {
	final StoryTopicIndexActivity activity;

	StoryTopicIndexHandler(StoryTopicIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent();
		switch(msg.what){
		case 1:
			PlayService.addPlayStory(activity.play_story);
			intent.setAction("com.gululu.MUSIC_SERVICE");
			// The story is added first, so that its index in PlayService's list can be sent as the
			// start position.
			int index = PlayService.getStoryIndex(activity.play_story);
			intent.putExtra("listPosition", index);
			intent.putExtra("MSG", 1);
			activity.startService(intent);
			PlayService.isPause = false;
			break;
		case 0:
			intent.setClass(activity, OpenVipMainActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.play:
			PlayService.addPlayStory(activity.play_story);
			// The service is started only when playback is paused or the list holds exactly one
			// story; otherwise the story only joins the list and a tip is shown.
			if (PlayService.isPause || PlayService.playList.size() == 1) {
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("listPosition",0);
				intent.putExtra("MSG", 1);
				activity.startService(intent);
				PlayService.isPause = false;
			}
			activity.story = activity.play_story;
			activity.addStoryTip();
			break;
		case R.id.down:
			intent.setAction("com.gululu.DOWN_SERVICE");
			DownLoadService.downList.add(activity.play_story);
			activity.startService(intent);
			break;
		case R.id.details:
			StoryDetailsPopUpWindows popup=new StoryDetailsPopUpWindows(activity, activity.play_story);
			popup.showAsDropDown(activity.top_banner);
			break;
		}
	}
}
