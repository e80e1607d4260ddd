package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.widget.PlayService;

class PlaySongThread extends Thread {
	final MyStoreItemClickListener listener;
	final AudioItem story;

	PlaySongThread(MyStoreItemClickListener myitemclicklistener,
			AudioItem story) {
		super();
		this.listener = myitemclicklistener;
		this.story = story;
	}

	@Override
	public void run() {
		// Runs off the UI thread and reports through the activity handler: 3 when the URL is
		// present, 2 with an error text when it is blank.
		Message msg = new Message();
		if (!StringUtils.isEmpty(story.getAudioUrl())) {
			msg.what = 3;
			listener.activity.selectedItem = story;
			// The playlist is cleared and rebuilt from every store that has a non-blank URL.
			PlayService.clearPlaylist();
			for (AudioItem item : listener.activity.stores) {
				if (!StringUtils.isEmpty(item.getAudioUrl()))
					PlayService.addToPlaylist(item);
			}
		} else {
			msg.what = 2;
			msg.obj = "音频地址有误";
		}
		listener.activity.handler.sendMessage(msg);
	}
}
