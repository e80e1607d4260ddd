/*
 * Lowers the quantity in buy_count by one and recomputes the total price as quantity times
 * price_single.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class BuyCartDecrementClickListener implements View.OnClickListener {
    final BuyCartActivity activity;

    BuyCartDecrementClickListener(BuyCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String val = activity.buy_count.getText().toString();
        int num = Integer.parseInt(val);
        num = num - 1;
        // The count never drops below 1: at 1 the click changes nothing.
        if (num <= 0) {
            return;
        }
        activity.buy_count.setText("" + num);
        activity.price.setText(String.valueOf(num * activity.price_single));
    }
}
