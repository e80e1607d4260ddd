package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.FileUtil;

/**
 * Keeps the current mix by copying the temp mp3 to mixFilePath, then stops playback and marks the
 * original-voice button pressed.
 */
class SaveClickListener implements View.OnClickListener {
  final SaveRecordActivity activity;

  SaveClickListener(SaveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // The copy runs on the UI thread, between showing and dismissing the dialog.
    activity.loadingDialog.show();
    FileUtil.copyFile(AppUtils.getTempMp3Path(), activity.mixFilePath);
    activity.loadingDialog.dismiss();

    // isStopped is set before togglePlayback runs.
    SaveRecordActivity.isStopped = true;
    activity.togglePlayback();

    activity.originalVoiceButton.setBackgroundResource(R.drawable.recoed_save_press);
    activity.livelyVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.fastVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.slowVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.sweetVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);

  }

}
