/*
 * Saves the recording under the "huopo" category, then shows the huopo button as pressed and
 * resets the other four category buttons to normal, so only one category looks selected.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;

class CategoryOneClickListener implements View.OnClickListener {
  final SaveRecordActivity activity;

  CategoryOneClickListener(SaveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The save runs before the button backgrounds change, so the highlight follows the call even
    // if saving produced no file.
    activity.saveRecord("huopo");

    activity.yuansheng.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.huopo.setBackgroundResource(R.drawable.recoed_save_press);
    activity.qingkuai.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.tianmi.setBackgroundResource(R.drawable.recoed_save_normal);

  }
}
