/*
 * On click, passes BuyStoryActivity and XiaoyuanbaoActivity.class to UIHelper.stepOtherActivity.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.solvitia.gll.common.UIHelper;

class XiaoyuanbaoClickListener implements OnClickListener {
	final BuyStoryActivity activity;

	XiaoyuanbaoClickListener(BuyStoryActivity buyStoryActivity) {
		this.activity = buyStoryActivity;
	}

	@Override
	public void onClick(View v) {
		UIHelper.stepOtherActivity(activity, XiaoyuanbaoActivity.class);
	}
}
