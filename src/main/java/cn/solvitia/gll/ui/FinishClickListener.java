/*
 * Closes the given activity by calling finish when the attached view is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final XiaoyuanbaoActivity activity;

    FinishClickListener(XiaoyuanbaoActivity xiaoyuanbaoActivity) {
        this.activity = xiaoyuanbaoActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
    
}
