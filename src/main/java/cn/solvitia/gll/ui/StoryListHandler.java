/*
 * Dispatches story-list actions by message code, and every action except the toast works on the
 * activity's play_story, which must be set beforehand. Code -1 shows obj as a toast, 0 opens the
 * VIP screen, and 1 queues the story and starts the music service at its queue index. The ids of
 * the details, play and download views show a details popup, play the story, or queue it for
 * download.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.StoryDetailsPopUpWindows;

class StoryListHandler extends Handler {
	final StoryListActivity activity;

	StoryListHandler(StoryListActivity storylistactivity) {
		super();
		activity = storylistactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		int i = msg.what;
		// For -1, msg.obj must be non-null, since its toString is called.
		if (i != -1) {
			if (i == 0) {
				intent = new Intent();
				intent.setClass(activity, OpenVipMainActivity.class);
				activity.startActivity(intent);
			} else if (i == 1) {
				PlayService.addPlayStory(activity.play_story);
				intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				// The index is looked up after the story is added, so it points at the queued
				// entry.
				intent.putExtra("listPosition", PlayService
						.getStoryIndex(activity.play_story));
				intent.putExtra("MSG", 1);
				activity.startService(intent);
				PlayService.isPause = false;
			} else if (i == R.id.details) {
				new StoryDetailsPopUpWindows(activity, activity.play_story).showAsDropDown(activity.top_con);
			} else if (i == R.id.play){ //play
				PlayService.addPlayStory(activity.play_story);
				// The service is started at position 0 only when playback is paused or this story
				// is the only one queued. Otherwise the story is just queued. Either way it
				// becomes the current story and the tip is shown.
				if (PlayService.isPause || PlayService.playList.size() == 1) {
					intent = new Intent();
					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("listPosition", 0);
					intent.putExtra("MSG", 1);
					activity.startService(intent);
					PlayService.isPause = false;
				}
				activity.story = activity.play_story;
				activity.addStoryTip();
			} else if (i == R.id.down) {
				intent = new Intent();
				// The story is queued before the download service is started.
				DownLoadService.addStory(activity.play_story);
				intent.setAction("com.gululu.DOWN_SERVICE");
				activity.startService(intent);
			}
		} else {
			UIHelper.ToastMessage(activity, msg.obj.toString());
		}
	}
}
