/*
 * Fetches order info on a worker thread and stores it in the activity's static orderInfo. It then
 * posts code 4 on success, or code 5 with the server message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

/**
 * 购买限时限次卡片数据加载
 * 
 */
class BuyCartLoadThread extends Thread {
	final BuyCartActivity activity;
	final int page;
	final int pageSize;

	BuyCartLoadThread(BuyCartActivity activity, int page, int pageSize) {
		this.activity = activity;
		this.page = page;
		this.pageSize = pageSize; 
	} 

	@Override
	public void run() {
		// The page is zero-based here, so page 0 requests page 1.
		BuyCartActivity.orderInfo = activity.ac.getOrderInfo(page + 1, pageSize, 1);
		Message msg = new Message();
		if (BuyCartActivity.orderInfo.getRc().equals("success")) {
			msg.what = 4;
		} else {
			msg.what = 5;
			msg.obj = BuyCartActivity.orderInfo.getMessage();
		}
		activity.mHandler.sendMessage(msg);
	}
}
