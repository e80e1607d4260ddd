/*
 * Stand-in for the WeChat share message (com.tencent.mm.sdk.openapi.WXMediaMessage): the fields the
 * app sets.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
