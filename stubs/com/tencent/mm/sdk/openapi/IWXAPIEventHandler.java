/*
 * Stand-in for the WeChat SDK's event handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler),
 * which the app's wxapi.WXEntryActivity implements.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
