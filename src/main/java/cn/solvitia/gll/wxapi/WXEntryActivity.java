/*
 * Entry activity for the WeChat SDK that receives share results, shows a toast and finishes.
 */
package cn.solvitia.gll.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.solvitia.gll.common.UIHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		String result;

		// Codes 0, -2 and -4 map to success, cancelled and failed messages respectively.
		switch (resp.errCode) {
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
			// Any other code returns early, showing no toast and leaving the activity open.
			return;
		}
		UIHelper.ToastMessage(this, result);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// handleIntent parses the launching intent and calls back onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

}
