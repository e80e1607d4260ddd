/*
 * Turns the purchase flow's messages into toasts, or into a payment start once the order data has
 * loaded.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.pay.Result;

/**
 * 购买卡片处理
 * 
 *  
 */
class BuyCartHandler extends Handler {
	final BuyCartActivity activity;

	BuyCartHandler(BuyCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The Result is built from msg.obj before the switch, so obj must be a String or null for
		// every code.
		Result messageParser = new Result((String) msg.obj);
		switch (msg.what) {
		case 1:
		case 2:
			Toast.makeText(activity, messageParser.getResult(), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if (msg.obj != null)
				UIHelper.ToastMessage(activity, msg.obj.toString());
			break;
		case 4:
			// Code 4 comes from BuyCartLoadThread after a successful order fetch and passes on the
			// stored static orderInfo.
			activity.apliayBuy(activity.CARD_TYPE, BuyCartActivity.orderInfo);
			break;
		case 5:
			if (msg.obj != null)
				UIHelper.ToastMessage(activity, msg.obj.toString());
			break;
		}
	}
}
