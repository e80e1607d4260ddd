/*
 * Shows a titled web page whose title and address come from the launching intent's "title" and
 * "contenturl" extras. onCreate sets the layout and calls initdata, which makes the back label
 * close the activity, turns on JavaScript, installs a WebViewClient and finally loads the address.
 * The client keeps followed links inside the same view and drives the progress dialog pd. The
 * dialog is shown when each page starts and dismissed when the page finishes or fails.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;

public class AboutUsCommonWebviewActivity extends BaseActivity
{
    /**
     * Kept so initdata can read both extras from the intent that started this activity.
     */
    private Intent intent;

    TextView back_button, title_button;

    private WebView about_us_webview;

    private String contenturl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aboutus_commonwebview_layout);
        initdata();
    }

    private void initdata()
    {
        intent = this.getIntent();
        back_button = (TextView) this.findViewById(R.id.back_button);
        back_button.setOnClickListener(oncl);
        title_button = (TextView) this.findViewById(R.id.title_button);
        title_button.setText(intent.getStringExtra("title"));
        contenturl = intent.getStringExtra("contenturl");

        about_us_webview = (WebView) findViewById(R.id.webiview);
        about_us_webview.getSettings().setJavaScriptEnabled(true);
        // Returning true after loadUrl makes each followed link load in this same view instead of
        // being handed to another app.
        about_us_webview.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

            // Every page start, including pages reached by links, shows the dialog again with the
            // same title and message.
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                pd.setTitle("正在加载");
                pd.setMessage("我正在使劲加载~");
                pd.show();
            }

            // A load error hides the dialog and shows a toast.
            public void onReceivedError(WebView view, int code, String desc, String failingUrl)
            {
                pd.dismiss();
                UIHelper.ToastMessage(AboutUsCommonWebviewActivity.this, "加载失败");
            }

            public void onPageFinished(WebView view, String Url)
            {
                pd.dismiss();
                super.onPageFinished(view, Url);

            }
        });

        // Loading starts only after the client is installed, so the first page start already shows
        // the dialog.
        about_us_webview.loadUrl(contenturl);

    }

    /**
     * Shared click listener that finishes the activity only when the clicked view is the back
     * label.
     */
    private android.view.View.OnClickListener oncl = new android.view.View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (v.equals(back_button))
            {
                AboutUsCommonWebviewActivity.this.finish();
                return;
            }

        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
