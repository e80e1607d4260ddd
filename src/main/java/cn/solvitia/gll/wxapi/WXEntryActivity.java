package cn.solvitia.gll.wxapi;

import android.app.Activity;
import android.os.Bundle;

import b.a.c.b.b.a_2;
import b.a.c.b.b.b_2;
import b.a.c.b.b.d;
import b.a.c.b.b.e;
import b.a.c.b.b.j;

import cn.solvitia.gll.common.UIHelper;

public class WXEntryActivity extends Activity implements e {

	private d api;

	@Override
	public void a(a_2 req) {

	}

	@Override
	public void a(b_2 resp) {

		String result;

		// Only codes 0, -2 and -4 show a toast and close the activity.
		switch (resp.a) {
		case 0:
			result = "分享成功";
			break;
		case -2:
			result = "分享取消";
			break;
		case -4:
			result = "分享失败";
			break;
		default:
			// Any other code returns without a toast and leaves the activity open.
			return;
		}
		UIHelper.ToastMessage(this, result);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = j.a(this, "YOUR_WX_APP_ID", false);
		api.a(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

}
