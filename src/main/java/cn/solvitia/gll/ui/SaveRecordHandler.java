package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;

import cn.solvitia.gll.common.UIHelper;

/**
 * 保存录制音频处理
 *
 */
class SaveRecordHandler extends Handler {
	final SaveRecordActivity activity;

	SaveRecordHandler(SaveRecordActivity instance) {
		activity = instance;
	}

	/**
	 * what 0 means mixing succeeded. isStopped is set before togglePlayback is called. what 1
	 * dismisses the dialog and shows the failure text.
	 */
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				activity.pd.dismiss();
				UIHelper.ToastMessage(activity, "录音添加背景音乐成功");
				SaveRecordActivity.pause = true;
				activity.play();
				break;

			case 1:
				activity.pd.dismiss();
				UIHelper.ToastMessage(activity, "录音添加背景音乐失败");
				break;
		}
	}
}
