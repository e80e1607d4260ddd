package cn.solvitia.gll.ui;

import android.view.Gravity;
import android.view.View;

import cn.solvitia.gll.widget.DefinePopupWindow;

class SleepTimerClickListener implements View.OnClickListener {
  final PlayingActivity activity;

  SleepTimerClickListener(PlayingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Each click creates a new popup and replaces the morePopup reference.
    activity.morePopup = new DefinePopupWindow(activity, new SleepTimerListener(this));

    activity.morePopup.showAtLocation(activity.playLayout, Gravity.BOTTOM, 0, 0);

  }
}
