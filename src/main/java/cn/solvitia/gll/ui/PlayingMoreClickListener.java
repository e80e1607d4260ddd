/*
 * Shows a share popup at the bottom of the playing screen, only for a story that has an audio URL.
 */
package cn.solvitia.gll.ui;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.widget.SharePopWindow;

class PlayingMoreClickListener implements OnClickListener {
	final PlayingActivity activity;

	PlayingMoreClickListener(PlayingActivity playingActivity) {
		this.activity = playingActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.story.getAudiourl() != null) {
			// A new SharePopWindow is built on every click; its buttons report to a
			// ShareDialogClickListener that reaches the activity through this listener.
			activity.sharePopWindow = new SharePopWindow(activity, new ShareDialogClickListener(this), activity.story);
			// 显示窗口
			activity.sharePopWindow.showAtLocation(activity.play_ly, Gravity.BOTTOM, 0, 0);  
		}
	}
}
