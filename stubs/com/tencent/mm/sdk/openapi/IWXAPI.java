/*
 * Stand-in for the WeChat share API (com.tencent.mm.sdk.openapi.IWXAPI): the calls the app makes.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	/** Hands the result an intent from WeChat carries to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
