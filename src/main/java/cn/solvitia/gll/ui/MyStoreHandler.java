/*
 * Runs on the thread that owns it and applies list and playback updates that other code sends as
 * messages, picking the action from msg.what.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class MyStoreHandler extends Handler {
	final MyStoreActivity activity;

	MyStoreHandler(MyStoreActivity myStoreActivity) {
		this.activity = myStoreActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.notifyDataSetChanged();
			break;
		case 1:
			Story audioItem = (Story) msg.obj;
			// The Story in msg.obj is taken out of itemList, and the adapter is then told to
			// redraw the list.
			activity.itemList.remove(audioItem);
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			UIHelper.ToastMessage(activity, msg.obj.toString());
			break;
		case 3:
			// The story must be added before getStoryIndex runs, so that the lookup can find it in
			// PlayService's list.
			PlayService.addPlayStory(activity.play_story);

			Intent intent = new Intent();
			intent.setAction("com.gululu.MUSIC_SERVICE");
			int listPosition = PlayService.getStoryIndex(activity.play_story);
			intent.putExtra("listPosition", listPosition);
			intent.putExtra("MSG", 1);
			activity.startService(intent);
			// After the play request is sent, isPause is cleared so other listeners see the player
			// as active.
			PlayService.isPause = false;
			break;
		}
	}
}
