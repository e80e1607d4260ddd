/*
 * Stand-in for the WeChat web page share object (com.tencent.mm.sdk.openapi.WXWebpageObject).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
