/*
 * Displays the web page whose address comes in the WEB_VIEW_URL extra, under the fixed act_topic
 * title. onCreate reads the address and creates the ProgressDialog, then initView looks up the
 * views and initData wires them. The dialog has to exist before initData runs, because the
 * WebViewClient callbacks show and dismiss it. Link navigation stays in the same view. On finish
 * and on destroy, an empty address is loaded into the view first.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;

public class ActivityWebViewActivity extends BaseActivity {
	/**
	 * Key under which callers put the page address; it is read once in onCreate.
	 */
	public static final String WEB_VIEW_URL = "webview_url";
	private static final String TAG = "ActivityWebViewActivity";
	private TextView back_button, title_button;
	private WebView webview;

	ProgressDialog pd;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_webview_activity);
		url = getIntent().getStringExtra(WEB_VIEW_URL);
		// Created before initData installs the client, whose page callbacks show and dismiss it.
		pd = new ProgressDialog(this);
		initView();
		initData();
	}

	private void initView() {
		back_button = (TextView) findViewById(R.id.back_button);
		title_button = (TextView) findViewById(R.id.title_button);
		webview = (WebView) findViewById(R.id.webiview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		title_button.setText(R.string.act_topic);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityWebViewActivity.this.finish();
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps each followed link inside this view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			};

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pd.setTitle("正在加载");
				pd.setMessage("我正在使劲加载~");
				pd.show();
				super.onPageStarted(view, url, favicon);
			};

			// A failed load hides the dialog and tells the user through a toast.
			public void onReceivedError(WebView view, int code, String desc,
					String failingUrl) {
				pd.dismiss();
				UIHelper.ToastMessage(ActivityWebViewActivity.this, "加载失败");
			};

			public void onPageFinished(WebView view, String Url) {
				pd.dismiss();
				super.onPageFinished(view, Url);
			};
		});
		Log.i(TAG, url);
		webview.loadUrl(url);
	}

	@Override
	public void finish() {
		// The back label calls finish, so the view is given an empty address before the activity
		// closes. onDestroy does the same and also clears the history.
		webview.loadUrl("");
		super.finish();
	}

	@Override
	protected void onDestroy() {
		webview.loadUrl("");
		webview.clearHistory();
		super.onDestroy();
	}
}
