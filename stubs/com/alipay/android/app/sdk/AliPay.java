/*
 * Stand-in for the Alipay billing SDK (com.alipay.android.app.sdk.AliPay). Nothing is paid here:
 * pay answers with the result string of an unpaid order, resultStatus 6001 (not completed, as
 * the app reads it), unless a test's own call to setResultStatus sets another status.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static String resultStatus = "6001";

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests: the status the next payments answer with. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo) {
		String memo = "6001".equals(resultStatus) ? "未付款" : "";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
	}
}
