/*
 * Collects an account name and password by hand and logs in with them for the platform account
 * given in the "auth" extra. onLogin trims and checks both fields, then Login calls postComment on
 * a worker thread. The result comes back as a LOGIN message to handler on the main thread. On
 * failure a toast shows the server message and the form stays open; on success the caller receives
 * RESULT_OK with isLogin=true.
 */
package cn.solvitia.gll.token;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.ui.BaseActivity;

public class TokenLoginActivity extends BaseActivity {

	private EditText et_account;
	private EditText et_password;
	private Button btn_login;
	private TextView tv_bindhint;

	private UserDetailResponse auth = null;
	private String entry = null;

	/**
	 * Message code that handler matches; any other what value is ignored.
	 */
	private final int LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_token_login);
		super.onCreate(savedInstanceState);
		initData();
		initView();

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
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		et_account = (EditText) findViewById(R.id.account);
		et_password = (EditText) findViewById(R.id.password);

		tv_bindhint = (TextView) findViewById(R.id.bindhint);
		// onCreate calls initView even when initData found no auth, so auth is checked here before
		// use.
		if (auth != null && auth.getPlatName() != null) {
			tv_bindhint.setText(tv_bindhint.getText().toString()
					.replace("PlatName", auth.getPlatName()));
		}

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(ocl);
	}

	public OnClickListener ocl = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_login:
				onLogin();
				break;

			default:
				break;
			}

		}
	};

	public void onLogin() {

		String user_name = et_account.getText().toString();
		String user_password = et_password.getText().toString();

		// Trimming makes whitespace-only input count as empty, and the trimmed password is what
		// gets sent.
		user_name = user_name.trim();
		user_password = user_password.trim();

		// The account is checked before the password, so each tap flags at most one field. The
		// error text gets a black span over its whole length and is shown on the field after focus
		// moves there.
		if (user_name.length() <= 0) {
			String errmsg = getResources().getString(R.string.find_account_tips);
			int ecolor = getResources().getColor(R.color.black);
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					errmsg);
			ssbuilder.setSpan(fgcspan, 0, errmsg.length(), 0);
			et_account.requestFocus();
			et_account.setError(ssbuilder);
		} else if (user_password.length() <= 0) {
			String errmsg = getResources().getString(R.string.input_password_tips);
			int ecolor = getResources().getColor(R.color.black);
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					errmsg);
			ssbuilder.setSpan(fgcspan, 0, errmsg.length(), 0);
			et_password.requestFocus();
			et_password.setError(ssbuilder);
		} else {
			// ybtId from the passed-in auth ties the typed credentials to that platform account.
			Login(user_name, user_password, auth.getYbtId());
		}
	}

	public void Login(final String name, final String pwd, final String ybtId) {
		pd.setMessage("登录中");
		pd.show();
		new Thread() { // 启动新线程
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = LOGIN;

				Session ulrt = ac.postComment(name, pwd, ybtId,
						entry);
				// Only rc "error" counts as failure, and its message is kept for the toast; any
				// other rc is treated as success.
				if (ulrt.getRc().equals("error")) {
					msg.arg1 = 0;
					msg.obj = ulrt.getMessage();
				} else {
					msg.arg1 = 1;
				}
				handler.sendMessage(msg);
			};

		}.start();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN:
				pd.dismiss();
				// Failure leaves the screen open with its input intact so the user can retry.
				if (msg.arg1 == 0) {
					Toast.makeText(TokenLoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Unlike the bind screen, a manual login turns auto-login off while still
					// marking the user logged in.
					DataPoolUtils.setUserIsAutoLogin(TokenLoginActivity.this,
							false);
					DataPoolUtils.setUserIsLogin(TokenLoginActivity.this, true);
					Intent intent = new Intent();
					intent.putExtra("isLogin", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

}
