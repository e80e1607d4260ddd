/*
 * Stand-in for the WeChat SDK's request type (com.tencent.mm.sdk.openapi.BaseReq), a request
 * from WeChat as the app's IWXAPIEventHandler receives it.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
