/*
 * Applies the option picked in the sleep-timer popup. The checked id is always saved to
 * GlobalPrefs. A time option cancels any pending alarm and sets a new one. A count option cancels
 * the alarm and tells PlayService how many stories to play. A toast then confirms, and the popup
 * is closed.
 */
package cn.solvitia.gll.ui;

import android.util.Log;
import android.widget.RadioGroup;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AlarmHelper;
import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.PlayService;

class SleepTimerListener implements RadioGroup.OnCheckedChangeListener {
  final SleepTimerClickListener activity;

  SleepTimerListener(SleepTimerClickListener activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int id) {

    GlobalPrefs.setDefineSelectId(activity.activity, id);
    Log.i("PlayingActivity", "选中的定时/定量:" + id);

    // milliSeconds is set only for time options. For example, thirty gives 1000 * 60 * 30 =
    // 1,800,000 ms and sixty gives 1000 * 3600 = 3,600,000 ms.
    int milliSeconds = 0;
    int seconds = 0;
    if (id == R.id.thirty) { // 30分钟定时
      milliSeconds = 1000 * 60 * 30;

      AlarmHelper.cancelAlarm(activity.activity);
      AlarmHelper.setAlarm(activity.activity, milliSeconds);
    } else if (id == R.id.fourty) { // 40分钟定时
      milliSeconds = 1000 * 60 * 40;

      AlarmHelper.cancelAlarm(activity.activity);
      AlarmHelper.setAlarm(activity.activity, milliSeconds);
    } else if (id == R.id.sixty) { // 60分钟定时
      milliSeconds = 1000 * 3600;

      AlarmHelper.cancelAlarm(activity.activity);
      AlarmHelper.setAlarm(activity.activity, milliSeconds);
    } else if (id == R.id.three) { // 3个故事定量
      AlarmHelper.cancelAlarm(activity.activity);
      seconds = 3;
      PlayService.setCount(seconds);
    } else if (id == R.id.five) { // 5个故事定量
      AlarmHelper.cancelAlarm(activity.activity);
      seconds = 5;
      PlayService.setCount(seconds);
    } else if (id == R.id.ten) { // 10个故事定量
      AlarmHelper.cancelAlarm(activity.activity);
      seconds = 10;
      PlayService.setCount(seconds);
    }

    // The toast and dismissal run for every id, including one that matches no branch, which
    // changes only the saved preference.
    UIHelper.ToastMessage(activity.activity, "设置成功");
    activity.activity.popUpDismiss();
  }

}
