package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.StoryDetailsPopup;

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
			PlayService.addToPlaylist(activity.currentStory4);
			intent.setAction("com.gululu.MUSIC_SERVICE");
			int index = PlayService.indexOf(activity.currentStory4);
			intent.putExtra("listPosition", index);
			intent.putExtra("MSG", 1);
			activity.startService(intent);
			PlayService.paused = false;
			break;
		case 0:
			intent.setClass(activity, OpenVipMainActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.play:
			PlayService.addToPlaylist(activity.currentStory4);
			if (PlayService.paused || PlayService.playlist.size() == 1) {
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("listPosition",0);
				intent.putExtra("MSG", 1);
				activity.startService(intent);
				PlayService.paused = false;
			}
			activity.playingStory = activity.currentStory4;
			activity.updatePlayingView();
			break;
		case R.id.down:
			intent.setAction("com.gululu.DOWN_SERVICE");
			DownLoadService.taskQueue.add(activity.currentStory4);
			activity.startService(intent);
			break;
		case R.id.details:
			StoryDetailsPopup popup=new StoryDetailsPopup(activity, activity.currentStory4);
			popup.showAsDropDown(activity.topBanner);
			break;
		}
	}
}
