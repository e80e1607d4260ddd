/*
 * When tapped, reloads BoySelectStoryActivity's stories for the last recognized text, which is
 * kept in the static speakText.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
  final BoySelectStoryActivity activity;

  RetryClickListener(BoySelectStoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.loadData(BoySelectStoryActivity.speakText);

  }
}
