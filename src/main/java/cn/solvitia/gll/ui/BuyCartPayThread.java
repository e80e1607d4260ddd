/*
 * Runs the AliPay payment for a prepared order string on a worker thread, because pay returns its
 * result synchronously, then posts the outcome to the activity handler.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

/**
 * Thread payment
 */

class BuyCartPayThread extends Thread {
    final BuyCartActivity activity;
    final String orderInfo;

    BuyCartPayThread(BuyCartActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        AliPay alipay = new AliPay(activity, activity.mHandler);
        Message msg = new Message();
        String ret = alipay.pay(orderInfo);
        // Only a return containing this status text is reported as cancelled (code 5); every other
        // return is posted as code 1 with the success text.
        if (ret.contains("resultStatus={6001}")) {
            msg.what = 5;
            msg.obj = "购买已取消";
        } else {
            msg.what = 1;
            msg.obj = "购买成功";
        }
        activity.mHandler.sendMessage(msg);
    }
}
