/*
 * Back-button listener that closes the given ForgetByAccountActivity by finishing it whenever the
 * bound view is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class ForgetBackListener implements View.OnClickListener
{
    final ForgetByAccountActivity activity;

    ForgetBackListener(ForgetByAccountActivity activity_)
    {
        activity = activity_;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
