/*
 * Stand-in for the WeChat image share object (com.tencent.mm.sdk.openapi.WXImageObject): the app
 * only creates one.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
}
