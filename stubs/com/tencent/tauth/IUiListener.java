/*
 * Stand-in for the QQ share SDK's result listener (com.tencent.tauth.IUiListener): the three
 * callbacks the app implements.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
