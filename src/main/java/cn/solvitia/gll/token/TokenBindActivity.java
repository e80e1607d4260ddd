/*
 * Shows which platform account a token login will bind to, and either binds it or hands off to
 * manual account login. onCreate reads the "auth" user details and the "entry" string from the
 * launching intent, and initView fills the title, logo, platform name, face and username from
 * them. The login button runs submitStory on a worker thread and posts the outcome to the handle
 * Handler, which reports back to the caller. The change button opens TokenLoginActivity and passes
 * its successful result straight through to this screen's caller.
 */
package cn.solvitia.gll.token;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.LoginInfo;
import cn.solvitia.gll.model.ExtraResponse;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.ui.BaseActivity;

public class TokenBindActivity extends BaseActivity {

	private static final String TAG = "TokenBindActivity";

	/**
	 * Both come from the launching intent and are passed on unchanged, both to TokenLoginActivity
	 * and to submitStory.
	 */
	UserDetailResponse auth = null;
	String entry = null;

	private TextView tv_title = null;
	private ImageView iv_platlogo = null;
	private TextView tv_platname = null;
	private ImageView iv_userface = null;
	private TextView tv_mobile = null;
	private TextView tv_bindhint = null;

	private Button bt_change = null;
	private Button bt_login = null;

	public static final int TOKEN_BIND = 1;
	/**
	 * Request code for launching TokenLoginActivity; onActivityResult only reacts to this value.
	 */
	private final int Activity_ResultId_TokenLogin = TOKEN_BIND;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_token_bind);
		super.onCreate(savedInstanceState);
		initdata();
		// initdata only calls finish() when auth is missing, and that does not stop onCreate, so
		// this check is what keeps initView from reading a null auth.
		if (auth == null) {
			return;
		}
		initView();

	}

	private void initdata() {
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

		tv_title = (TextView) findViewById(R.id.title);
		// The layout's title text holds the literal placeholder "PlatName", which is swapped for
		// the platform name; when the name is null the placeholder stays visible.
		if (auth.getPlatName() != null) {
			String titleString = tv_title.getText().toString();
			titleString = titleString.replace("PlatName", auth.getPlatName());
			tv_title.setText(titleString);
		}

		iv_platlogo = (ImageView) findViewById(R.id.platlogo);
		if (auth.getPlatImg() != null) {
			ac.cache.display(iv_platlogo, auth.getPlatImg());
		}

		tv_platname = (TextView) findViewById(R.id.platname);
		if (auth.getPlatName() != null) {
			tv_platname.setText(auth.getPlatName());
		}

		iv_userface = (ImageView) findViewById(R.id.userface);
		// Besides null and empty, the literal text "null" is rejected, so no image load is
		// attempted for it.
		if (auth.getFace() != null && auth.getFace().length() > 0
				&& !"null".equals(auth.getFace())) {
			ac.cache.display(iv_userface, auth.getFace());
		}

		tv_mobile = (TextView) findViewById(R.id.mobile);
		if (auth.getUsername() != null) {
			String name = auth.getUsername();
			tv_mobile.setText(name);
		}

		bt_change = (Button) findViewById(R.id.change_btn);
		bt_change.setOnClickListener(ocl);

		tv_bindhint = (TextView) findViewById(R.id.bindhint);
		if (auth.getPlatName() != null) {
			tv_bindhint.setText(tv_bindhint.getText().toString()
					.replace("PlatName", auth.getPlatName()));
		}

		bt_login = (Button) findViewById(R.id.btn_login);
		bt_login.setOnClickListener(ocl);
	}

	/**
	 * One listener is shared by both buttons and dispatches on the clicked view's id.
	 */
	public OnClickListener ocl = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.change_btn:
				onChange();
				break;

			case R.id.btn_login:
				onLogin();
				break;

			default:
				break;
			}
		}
	};

	public void onChange() {
		Intent intent = new Intent(this, TokenLoginActivity.class);
		intent.putExtra("auth", auth);
		intent.putExtra("entry", entry);
		startActivityForResult(intent, Activity_ResultId_TokenLogin);
	}

	/**
	 * The network call runs off the UI thread; the progress dialog shown here is dismissed by
	 * handle once the worker posts its message.
	 */
	public void onLogin() {
		pd.setMessage("正在登录请等待");
		pd.show();
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what=1;
				ExtraResponse tbr = ac.submitStory(auth,
						auth.getYbtId(), auth.getAccountId(), entry);
				Log.i(TAG, "token验证:" + tbr.toString());
				// A result code of 1 or more counts as success; for example 0 or -1 gives arg1 0,
				// which makes the handler cancel and close.
				if (tbr.getResultCode() >= 1) {
					msg.arg1=1;
					msg.obj =tbr;
				} else {
					msg.arg1=0;

				}
				handle.sendMessage(msg);
				super.run();
			}

		}.start();

	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the dialog and finish the activity.
	 */
	public Handler handle = new Handler(){

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TOKEN_BIND:
				
				pd.dismiss();
				if(msg.arg1==1){
					// On success the user is flagged for auto-login and as logged in, the caller
					// gets isLogin=true, and the credentials are stored before the screen closes.
					DataPoolUtils.setUserIsAutoLogin(TokenBindActivity.this, true);
					DataPoolUtils.setUserIsLogin(TokenBindActivity.this, true);
					Intent intent = new Intent();
					intent.putExtra("isLogin", true);
					setResult(Activity.RESULT_OK, intent);
					saveAccountPwd();
					finish();
					
				}else{
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
		
	};
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK that carries data is forwarded, with that same intent; a cancel from
		// the login screen leaves the user here to choose again.
		if (requestCode == Activity_ResultId_TokenLogin
				&& resultCode == RESULT_OK) {
			if (data != null) {
				this.setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 保存本地賬號密碼
	 */
	void saveAccountPwd() {
		// An existing session keeps its stored LoginInfo and only the three fields below are
		// overwritten; without a session a new one wraps a fresh LoginInfo.
		Session ulResult = ac.getSession();
		LoginInfo loginInfo = new LoginInfo();
		if (ulResult != null) {
			loginInfo = ulResult.getStory();
		} else {
			ulResult = new Session();
		}
		loginInfo.setUserName(auth.getAccountName());
		loginInfo.setPassword(auth.getPwd());
		loginInfo.setUserType(1);
		ulResult.setStory(loginInfo);
		// The key is per account, so accountId 42 saves under "user_key_save42".
		ac.saveObject(ulResult, "user_key_save"+auth.getAccountId());
	}
}
