/*
 * Saves the recording under the "qingkuai" category, then shows the qingkuai button as pressed and
 * resets the other four category buttons to normal, so only one looks selected.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;

class CategoryTwoClickListener implements View.OnClickListener {
  final SaveRecordActivity activity;

  CategoryTwoClickListener(SaveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The save runs before the backgrounds are updated, so the highlight follows the call whether
    // or not saving succeeded.
    activity.saveRecord("qingkuai");

    activity.yuansheng.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.huopo.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.qingkuai.setBackgroundResource(R.drawable.recoed_save_press);
    activity.shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
    activity.tianmi.setBackgroundResource(R.drawable.recoed_save_normal);
  }

}
