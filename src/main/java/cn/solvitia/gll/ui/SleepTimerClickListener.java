/*
 * Opens the sleep-timer popup at the bottom of PlayingActivity's play_ly. The popup is kept in
 * definePopWindow and given a SleepTimerListener that applies the chosen option.
 */
package cn.solvitia.gll.ui;

import android.view.Gravity;
import android.view.View;

import cn.solvitia.gll.widget.DefinePopWindow;

class SleepTimerClickListener implements View.OnClickListener {
  final PlayingActivity activity;

  SleepTimerClickListener(PlayingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.definePopWindow = new DefinePopWindow(activity, new SleepTimerListener(this));

    activity.definePopWindow.showAtLocation(activity.play_ly, Gravity.BOTTOM, 0, 0);

  }
}
