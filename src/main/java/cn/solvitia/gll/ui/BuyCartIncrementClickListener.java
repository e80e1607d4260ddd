/*
 * Raises the cart quantity by one and updates the total price as count times price_single.
 */
package cn.solvitia.gll.ui;

import android.view.View;

class BuyCartIncrementClickListener implements View.OnClickListener {
    final BuyCartActivity activity;

    BuyCartIncrementClickListener(BuyCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String val = activity.buy_count.getText().toString();
        // An empty field, or one longer than 5 characters, is treated as 1, so "" becomes 2 after
        // the click.
        if (val == null || "".equals(val) || (val != null && val.length() > 5)) {
            val = "1";
        }
        int num = Integer.parseInt(val) + 1;
        activity.buy_count.setText("" + num);
        activity.price.setText(String.valueOf(num * activity.price_single));
    }
}
