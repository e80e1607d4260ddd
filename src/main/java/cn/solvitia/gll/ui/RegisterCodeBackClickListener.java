/*
 * Finishes the given RegisterByInputCodeActivity when the attached view is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class RegisterCodeBackClickListener implements View.OnClickListener {
    final RegisterByInputCodeActivity activity;

    RegisterCodeBackClickListener(RegisterByInputCodeActivity registerByInputCodeActivity) {
        this.activity = registerByInputCodeActivity;
    }
    
    @Override
    public void onClick(View arg0) {
        activity.finish();
    }

}
