/*
 * Runs the same loading-dialog flow for the activity web page. The shared progress dialog appears
 * when a page starts and is dismissed on finish or error; an error also shows a toast.
 */
package cn.solvitia.gll.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solvitia.gll.common.UIHelper;

class ActivityWebViewClient extends WebViewClient {

	final ActivityWebViewActivity activity;

	ActivityWebViewClient(ActivityWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.pd.dismiss();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Unlike the about-us client, this one sets up and shows the dialog before the superclass
		// callback runs.
		activity.pd.setTitle("正在加载");
		activity.pd.setMessage("我正在使劲加载~");
		activity.pd.show();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		activity.pd.dismiss();
		UIHelper.ToastMessage(activity, "加载失败");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here keeps navigation inside this web view.
		view.loadUrl(url);
		return true;
	}
}
