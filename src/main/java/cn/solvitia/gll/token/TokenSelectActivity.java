/*
 * Lets the user confirm a token login for the platform in the "auth" extra, or switch to manual
 * login. The login button calls queryStories on a worker thread and then saveCurrentUser, posting
 * a TOKEN_LOGIN message to handler on the main thread. The handler closes the screen either way,
 * with RESULT_OK and isLogin=true only when both steps succeed. The change button opens
 * TokenLoginActivity and passes its successful result on.
 */
package cn.solvitia.gll.token;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.ExtraResponse;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.ui.BaseActivity;

public class TokenSelectActivity extends BaseActivity {

	/**
	 * Used both as the Handler message code and as the request code for TokenLoginActivity; the
	 * two never meet, so sharing 1 is harmless.
	 */
	private static final int TOKEN_LOGIN = 1;

	private TextView tv_title = null;
	private ImageView iv_platlogo = null;
	private TextView tv_platname = null;

	private Button btn_login = null;
	private Button btn_change = null;

	private UserDetailResponse auth = null;
	private String entry = null;

	private final int Activity_ResultId_TokenLogin = TOKEN_LOGIN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_token_select);
		super.onCreate(savedInstanceState);
		initData();
		// initView reads auth without null checks, so it only runs when initData found one.
		if (auth != null) {
			initView();
		}

	}

	private void initData() {

		Intent intent = getIntent();
		if (intent == null) {
			this.setResult(Activity.RESULT_CANCELED);
			finish();
		}
		auth = (UserDetailResponse) intent.getSerializableExtra("auth");
		entry = intent.getStringExtra("entry");
		if (auth == null) {
			this.setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	private void initView() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.back_area);
		rl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		tv_title = (TextView) findViewById(R.id.title);
		// Replaces the "PlatName" placeholder in the layout title; a null name leaves it as is.
		if (auth.getPlatName() != null) {
			tv_title.setText(tv_title.getText().toString()
					.replace("PlatName", auth.getPlatName()));
		}

		iv_platlogo = (ImageView) findViewById(R.id.platlogo);
		if (auth.getPlatImg() != null) {
			ac.cache.display(iv_platlogo, auth.getPlatImg());
		}

		tv_platname = (TextView) findViewById(R.id.platname);
		if (auth.getPlatName() != null) {
			tv_platname.setText(auth.getPlatName());
		}

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_change = (Button) findViewById(R.id.btn_change);

		btn_login.setOnClickListener(ocl);
		btn_change.setOnClickListener(ocl);

	}

	public OnClickListener ocl = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_login:
				onLogin();
				break;

			case R.id.btn_change:
				onChange();
				break;

			default:
				break;
			}

		}
	};

	public void onLogin() {
		pd.setMessage("正在验证请等待");
		pd.show();
		new Thread() { // 启动新线程
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = TOKEN_LOGIN;

				ExtraResponse tbr = ac.queryStories(auth.getYbtId(), entry);
				// Two steps must both pass: a result code above 0, then saveCurrentUser returning
				// true. For example, code 1 with a false save still gives arg1 0.
				if (tbr.getResultCode() > 0) {
					Boolean re = ac.saveCurrentUser();
					if (re) {
						msg.arg1 = 1;
					} else {
						msg.arg1 = 0;
					}
				} else {
					msg.arg1 = 0;
				}
				handler.sendMessage(msg);
				super.run();
			}

		}.start();

	}

	public void onChange() {
		Intent intent = new Intent(this, TokenLoginActivity.class);
		intent.putExtra("auth", auth);
		intent.putExtra("entry", entry);
		startActivityForResult(intent, Activity_ResultId_TokenLogin);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case TOKEN_LOGIN:
				pd.dismiss();
				// Success flags the user as logged in with auto-login off and returns
				// isLogin=true. Failure returns RESULT_CANCELED, and the finish() after this if
				// closes the screen on both paths, so there is no retry here.
				if (msg.arg1 == 1) {
					DataPoolUtils
							.setUserIsAutoLogin(TokenSelectActivity.this, false);
					DataPoolUtils
							.setUserIsLogin(TokenSelectActivity.this, true);
					Intent intent = new Intent();
					intent.putExtra("isLogin", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					setResult(Activity.RESULT_CANCELED);
				}
				finish();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A successful manual login with data is forwarded unchanged to this screen's caller; a
		// cancel keeps this screen open.
		if (requestCode == Activity_ResultId_TokenLogin
				&& resultCode == RESULT_OK) {
			if (data != null) {
				this.setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
