/*
 * Reads the purchase count typed on the buy screen and starts payment for the activity's card type
 * only when that count is non-empty and numeric.
 */
package cn.solvitia.gll.ui;

import android.view.View;

import cn.solvitia.gll.common.StringUtils;

/**
 * 购买卡片-确认支付监听
 * 
 *  
 */
class BuyCartClickListener implements View.OnClickListener {
	final BuyCartActivity activity;

	BuyCartClickListener(BuyCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String count = activity.buy_count.getText().toString();
		if (!StringUtils.isEmpty(count) && BuyCartActivity.isNumeric(count)) {
			// Any card type other than 0 is sent as 1.
			if (activity.CARD_TYPE == 0)
				activity.apliayBuy(0,
						Integer.parseInt(count));
			else
				activity.apliayBuy(1,
						Integer.parseInt(count));
		}
	}
}
