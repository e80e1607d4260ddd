/*
 * On click, calls the activity's apliayBuy with argument 1; PhoneBuyClickListener uses the same
 * method with 0.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.view.View.OnClickListener;

class MonthBuyClickListener implements OnClickListener {
	final BuyStoryActivity activity;

	MonthBuyClickListener(BuyStoryActivity buyStoryActivity) {
		this.activity = buyStoryActivity;
	}

	@Override
	public void onClick(View v) {
		activity.apliayBuy(1);
	}
}
