/*
 * On click, calls the activity's apliayBuy with argument 0; MonthBuyClickListener uses the same
 * method with 1.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PhoneBuyClickListener implements OnClickListener {
	final BuyStoryActivity activity;

	PhoneBuyClickListener(BuyStoryActivity buyStoryActivity) {
		this.activity = buyStoryActivity;
	}

	@Override
	public void onClick(View v) {
		activity.apliayBuy(0);
	}
}
