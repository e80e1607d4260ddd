/*
 * Rebuilds the play queue off the UI thread and reports to the activity's handler: what 3 if the
 * tapped story has an audio URL, else what 2 with an error text in obj.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class PlaySongThread extends Thread {
	final MyStoreItemClickListener listener;
	final Story story;
	final List<Story> items;

	PlaySongThread(MyStoreItemClickListener myitemclicklistener,
			Story story) {
		super();
		this.listener = myitemclicklistener;
		this.story = story;
		// The copy is made on the calling thread, so run works on a snapshot rather than the live
		// list.
		this.items = new ArrayList<Story>(myitemclicklistener.activity.itemList);
	}

	@Override
	public void run() {
		Message msg = new Message();
		if (!StringUtils.isEmpty(story.getAudiourl())) {
			msg.what = 3;
			listener.activity.play_story = story;
			// The queue is cleared, then refilled in list order, skipping stories with an empty
			// audio URL.
			PlayService.cleanList();
			for (Story item : items) {
				if (!StringUtils.isEmpty(item.getAudiourl()))
					PlayService.addPlayStory(item);
			}
		} else {
			msg.what = 2;
			msg.obj = "音频地址有误";
		}
		listener.activity.myHandler.sendMessage(msg);
	}
}
