/*
 * Stand-in for the QQ share SDK (com.tencent.tauth.Tencent): the calls the app makes. There is no
 * QQ here to share with, so a share is answered at once with an error on the given listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		unavailable(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		unavailable(listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void unavailable(IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(-1, "QQ不可用，无法分享", null));
		}
	}
}
