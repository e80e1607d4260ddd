/*
 * Click handler that logs the click and then closes the PushActivity it was created with.
 */
package cn.jpush.android.ui;

import android.view.View;

import cn.jpush.android.c.Logger;

/**
 * 关闭按钮事件
 */
final class CloseClickListener implements View.OnClickListener {
	private final PushActivity activity;
	CloseClickListener(PushActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Logger.debug();
		activity.finish();
	}
}
