/*
 * Toggles the play service's shared static loop mode between single-track and list repeat,
 * updating the button icon and toasting the new mode.
 */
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
		// Any value other than single switches to single, including an unset one; only single
		// switches back to list repeat.
		if (PlayService.PLAY_LOOPING_STATUS != PlayService.PLAY_LOOPING_ONE) {
			PlayService.PLAY_LOOPING_STATUS = PlayService.PLAY_LOOPING_ONE;
			activity.loop_bt.setImageResource(R.drawable.loop_one);
			UIHelper.ToastMessage(activity, "设定单曲循环完成");
		} else {
			PlayService.PLAY_LOOPING_STATUS = PlayService.PLAY_LOOPING_ALL;
			UIHelper.ToastMessage(activity, "设定列表循环完成");
			activity.loop_bt.setImageResource(R.drawable.loop);
		}
	}
}
