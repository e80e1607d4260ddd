/*
 * Stand-in for the WeChat SDK's response type (com.tencent.mm.sdk.openapi.BaseResp): errCode is
 * the result (0 sent, -2 cancelled, -4 failed).
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
}
