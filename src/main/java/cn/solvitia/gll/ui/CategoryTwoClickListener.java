package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;

/**
 * Mixes with "qingkuai" and marks the fast button pressed; the other four return to normal.
 */
class CategoryTwoClickListener implements View.OnClickListener {
  final SaveRecordActivity activity;

  CategoryTwoClickListener(SaveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startMixing("qingkuai");

    activity.originalVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.livelyVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.fastVoiceButton.setBackgroundResource(R.drawable.recoed_save_press);
    activity.slowVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.sweetVoiceButton.setBackgroundResource(R.drawable.recoed_save_normal);
  }

}
