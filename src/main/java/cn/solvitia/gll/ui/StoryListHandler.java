package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.StoryDetailsPopup;

class StoryListHandler extends Handler {
	final StoryListActivity activity;

	StoryListHandler(StoryListActivity storylistactivity) {
		super();
		activity = storylistactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		// -1 shows msg.obj as a toast. 0 opens the VIP page (a blank URL sends 0). 1 queues and
		// plays. Other values are view ids from StoryListClickListener.
		int i = msg.what;
		if (i != -1) {
			if (i == 0) {
				intent = new Intent();
				intent.setClass(activity, OpenVipMainActivity.class);
				activity.startActivity(intent);
			} else if (i == 1) {
				PlayService.addToPlaylist(activity.currentStory2);
				intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("listPosition", PlayService
						.indexOf(activity.currentStory2));
				intent.putExtra("MSG", 1);
				activity.startService(intent);
				PlayService.paused = false;
			} else if (i == R.id.details) {
				new StoryDetailsPopup(activity, activity.currentStory2).showAsDropDown(activity.topContainer);
			} else if (i == R.id.play){ //play
				PlayService.addToPlaylist(activity.currentStory2);
				// Playback restarts from position 0 only when paused or when this is the only
				// item. Otherwise the current playback goes on.
				if (PlayService.paused || PlayService.playlist.size() == 1) {
					intent = new Intent();
					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("listPosition", 0);
					intent.putExtra("MSG", 1);
					activity.startService(intent);
					PlayService.paused = false;
				}
				activity.currentStory = activity.currentStory2;
				activity.startPlayer();
			} else if (i == R.id.down) {
				intent = new Intent();
				// The story is queued before the download service starts.
				DownLoadService.enqueue(activity.currentStory2);
				intent.setAction("com.gululu.DOWN_SERVICE");
				activity.startService(intent);
			}
		} else {
			UIHelper.ToastMessage(activity, msg.obj.toString());
		}
	}
}
