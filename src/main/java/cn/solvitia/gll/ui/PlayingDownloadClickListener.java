/*
 * Queues the current story for download when it has an audio URL, then starts the download
 * service.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;

class PlayingDownloadClickListener implements OnClickListener {
	final PlayingActivity activity;

	PlayingDownloadClickListener(PlayingActivity playingActivity) {
		this.activity = playingActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.story.getAudiourl() != null) {
			UIHelper.ToastMessage(activity, activity.story.getName()
					+ "加入下载队列");
			Intent intent = new Intent();
			// The story goes into the static downList before startService, so the service finds it
			// in the queue when it runs.
			DownLoadService.downList.add(activity.story);
			intent.setAction("com.gululu.DOWN_SERVICE");
			activity.startService(intent);
		}
	}
}
