/*
 * Stand-in for the WeChat share SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). There is
 * no WeChat here to share with: a sent request is answered as WeChat would answer an app, by
 * starting the app's wxapi.WXEntryActivity with the result code, which the api's handleIntent
 * reads. The answer is "failed" (-4) unless a test sets another code.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	/** The intent extra carrying the result code to WXEntryActivity. */
	public static final String EXTRA_ERR_CODE = "wx_err_code";

	static int answer = -4;

	/** The result code WeChat's answer carries (0 sent, -2 cancelled, -4 failed). */
	public static void setAnswer(int errCode) {
		answer = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return createWXAPI(context, appId);
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.putExtra(EXTRA_ERR_CODE, answer);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
