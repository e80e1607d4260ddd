/*
 * Calls payTask.a on a background thread so the UI thread is not blocked, then posts the returned
 * string to the activity's mHandler in a message whose what is 1.
 */
package cn.solvitia.gll.ui;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.o;

class AlipayPayThread extends Thread {
	final BuyStoryActivity activity;

	AlipayPayThread(BuyStoryActivity buyStoryActivity) {
		this.activity = buyStoryActivity;
	}

	@Override
	public void run() {
		// The activity's mHandler is passed to o here, and the same handler receives the result
		// message at the end of run.
		o payTask = new o(activity, activity.mHandler);
		String strPrice = "";
		String result = payTask.a(strPrice);
		// 处理交易结果
		Log.i("BuyStoryActivity", "result = " + result);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.mHandler.sendMessage(msg);
	}
}
