/*
 * Copies the temporary MP3 recording to the activity's url path, plays it, and shows the yuansheng
 * button as pressed while the four other category buttons return to normal.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.FileUtil;

class SaveClickListener implements View.OnClickListener {
  final SaveRecordActivity activity;

  SaveClickListener(SaveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    activity.pd.show();
    // The copy runs synchronously inside the click, so playback starts only after the file has
    // been copied.
    FileUtil.copyFile(AppUtils.getTempMp3Path(), activity.url);
    activity.pd.dismiss();

    // The static pause flag is set to true just before play() is called.
    SaveRecordActivity.pause = true;
    activity.play();

    activity.yuansheng.setBackgroundResource(R.drawable.recoed_save_press);
    activity.huopo.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.qingkuai.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.tianmi.setBackgroundResource(R.drawable.recoed_save_normal);

  }

}
