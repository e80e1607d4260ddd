/*
 * Stand-in for the obfuscated build of the same Alipay billing SDK (com.alipay.android.app.sdk.o):
 * a(orderInfo) is AliPay.pay, answering unpaid.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class o extends AliPay {

	public o(Activity activity, Handler handler) {
		super(activity, handler);
	}

	public String a(String orderInfo) {
		return pay(orderInfo);
	}
}
