package cn.solvitia.gll.ui;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.widget.SharePopup;

class PlayingMoreClickListener implements OnClickListener {
	final PlayingActivity activity;

	PlayingMoreClickListener(PlayingActivity playingActivity) {
		this.activity = playingActivity;
	}

	@Override
	public void onClick(View v) {
		// Sharing is offered only once the story has an audio URL.
		if (activity.currentStory.getAudioUrl() != null) {
			// A new popup is built on each click and kept in activity.sharePopup.
			activity.sharePopup = new SharePopup(activity, new ShareDialogClickListener(this), activity.currentStory);
			// 显示窗口
			activity.sharePopup.showAtLocation(activity.playLayout, Gravity.BOTTOM, 0, 0);  
		}
	}
}
