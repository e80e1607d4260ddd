package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;

/**
 * Mixes with "huopo" and marks the lively button pressed; the other four return to normal.
 */
class CategoryOneClickListener implements View.OnClickListener {
  final SaveRecordActivity activity;

  CategoryOneClickListener(SaveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startMixing("huopo");

    activity.originalVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.livelyVoiceButton.setBackgroundResource(R.drawable.recoed_save_press);
    activity.fastVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.slowVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.sweetVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);

  }
}
