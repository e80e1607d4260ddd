package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.PlayService;

/**
 * 循环播放模式
 *
 */
class PlayLoopModeClickListener implements View.OnClickListener {
	final PlayingActivity activity;

	PlayLoopModeClickListener(PlayingActivity instance) {
		activity = instance;
	}

	public void onClick(View view) {
		// Any mode other than single repeat switches to single. Single switches to repeat-all. The
		// icon always matches the new mode.
		if (PlayService.repeatMode != PlayService.REPEAT_ONE) {
			PlayService.repeatMode = PlayService.REPEAT_ONE;
			activity.loopButton.setImageResource(R.drawable.loop_one);
			UIHelper.ToastMessage(activity, "设定单曲循环完成");
		} else {
			PlayService.repeatMode = PlayService.REPEAT_ALL;
			UIHelper.ToastMessage(activity, "设定列表循环完成");
			activity.loopButton.setImageResource(R.drawable.loop);
		}
	}
}
