/*
 * Opens the recording screen, but only for a logged-in user; everyone else gets a toast instead.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.PlayService;

class MyRecordRecordClickListener implements OnClickListener {
	final MyRecordActivity activity;

	MyRecordRecordClickListener(MyRecordActivity myRecordActivity) {
		this.activity = myRecordActivity;
	}

	@Override
	public void onClick(View v) {
		if (GlobalPrefs.isUserIsLogin(activity)) {
			// When PlayService is not paused, MSG 2 goes to the music service before
			// RecordingActivity opens; if already paused, nothing is sent.
			if (PlayService.isPause == false) {
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 2);
				activity.startService(intent);
			}
			Intent intent = new Intent();
			intent.setClass(activity, RecordingActivity.class);
			activity.startActivity(intent);
		} else {
			UIHelper.ToastMessage(activity, "需要先登录，才能录音哦.");
		}
	}
}
