/*
 * Applies the "tianmi" option through saveRecord and marks its button as selected.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.R;

class SaveRecordTianmiClickListener implements View.OnClickListener {
    final SaveRecordActivity activity;

    SaveRecordTianmiClickListener(SaveRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveRecord("tianmi");
        // Every option button is reset to the normal background and only tianmi gets the pressed
        // one, so one of the five buttons shows as selected.
        activity.yuansheng.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.huopo.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.qingkuai.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.shuhuan.setBackgroundResource(R.drawable.recoed_save_normal);
        activity.tianmi.setBackgroundResource(R.drawable.recoed_save_press);
    }
}
