/*
 * Shows a questions web page in a WebView under the music bar inherited from MusicBarActivity.
 * onCreate inflates the layout, binds the views and then configures and loads the page. Links open
 * inside the same WebView, and pd is shown while a page loads and dismissed when it finishes or
 * fails. The back key and the on-screen back button both step back through WebView history first,
 * and they close the activity only when no history is left.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;

public class MoreQuestionsActivity extends MusicBarActivity {

	private TextView title_button;
	private TextView back_button;
	private WebView webView;
	private final static String url = "http://app2.stories.example/gllStory/questions.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_questions_activity);
		// initView must run before initData, because initData dereferences every field that
		// initView assigns.
		initView();
		initData();
	}

	private void initView() {
		title_button = (TextView) findViewById(R.id.title_button);
		back_button = (TextView) findViewById(R.id.back_button);
		webView = (WebView) findViewById(R.id.webview);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		title_button.setText(R.string.question_title);
		back_button.setOnClickListener(new OnClick());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps each followed link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This runs for every page start, including followed links, so pd is shown again
				// on each navigation and relies on onPageFinished or onReceivedError to dismiss
				// it.
				pd.setTitle("正在加载");
				pd.setMessage("我正在使劲加载~");
				pd.show();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Dismissing here keeps pd from staying up after a failed load, and the toast
				// tells the user that loading failed.
				pd.dismiss();
				UIHelper.ToastMessage(MoreQuestionsActivity.this, "加载失败");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pd.dismiss();
				super.onPageFinished(view, url);
			}

		});
		webView.loadUrl(url);

	}

	/* 结束时清空内容加载webview */
	@Override
	public void finish() {
		// The WebView loads an empty address and drops its back-history before the activity
		// closes.
		webView.loadUrl("");
		webView.clearHistory();
		super.finish();
	}

	/* 返回键的处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is consumed (true) only when the WebView can go back, so the activity stays
		// open; otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				// The on-screen back button applies the same rule as the back key: history first,
				// and finish only when there is nothing to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					MoreQuestionsActivity.this.finish();
				}
				break;
			default:
				break;
			}

		}

	}

}
