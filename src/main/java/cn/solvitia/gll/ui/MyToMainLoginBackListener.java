/*
 * Back-button listener that finishes the given MyToMainLoginActivity whenever the bound view is
 * clicked, closing the login screen.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class MyToMainLoginBackListener implements View.OnClickListener
{
    final MyToMainLoginActivity activity;

    MyToMainLoginBackListener(MyToMainLoginActivity activity_)
    {
        activity = activity_;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

}
