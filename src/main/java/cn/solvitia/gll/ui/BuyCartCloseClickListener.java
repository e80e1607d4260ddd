/*
 * Closes the cart screen by finishing BuyCartActivity when the view is clicked.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class BuyCartCloseClickListener implements View.OnClickListener {
    final BuyCartActivity activity;

    BuyCartCloseClickListener(BuyCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
