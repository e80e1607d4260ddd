/*
 * Logs a user in by account and password, then opens a screen chosen by the "forward" extra the
 * caller passed. The login button starts a thread that calls ac.loginUser and posts LOGIN_SUCCESS
 * or LOGIN_ERROR to handlers; the progress dialog pd is shown before the thread starts and
 * dismissed for either result. On success the auto-login and logged-in flags are saved, then the
 * next screen opens and this one finishes. Register and forgot-password open their own screens,
 * and the try-listen controls are hidden.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.UIHelper;

public class MyToMainLoginActivity extends BaseActivity{
	private final static int LOGIN_SUCCESS = 0;
	private final static int LOGIN_ERROR = 1;
	/**
	 * Static, so it holds the forward value of the most recently created instance; set in onCreate
	 * and read when a login succeeds.
	 */
	private static int LOGIN_FORWARD=0;
	private Button login_button,try_listen;
	private EditText account_edit,password_edit;
	private TextView register_button,forget_button,try_text,back_button;
	private TextView title_button;
	private boolean isLogin=false;
	private boolean isVip=false;
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login_activity);
		initView();
		initData();
		// A missing extra gives 0, which routes to HomeActivity after login.
		LOGIN_FORWARD=getIntent().getIntExtra("forward", 0);
	}
	
	private void initView() {
		title_button= (TextView) findViewById(R.id.title_button);
		account_edit = (EditText) findViewById(R.id.account_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		login_button = (Button) findViewById(R.id.login_button);
		register_button = (TextView) findViewById(R.id.register_button);
		forget_button  = (TextView) findViewById(R.id.forget_button);
		
		try_listen=(Button) findViewById(R.id.try_listen);
		try_listen.setVisibility(View.GONE);
		
		back_button  = (TextView) findViewById(R.id.back_button);
		try_text=(TextView) findViewById(R.id.try_text);
		try_text.setVisibility(View.GONE);
	}
	
	
	private void initData(){
		title_button.setText(R.string.normal_login);
		login_button.setOnClickListener(new OnClick());
		register_button.setOnClickListener(new OnClick());
		forget_button.setOnClickListener(new OnClick());
		try_listen.setOnClickListener(new OnClick());
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_button: {
				final String account = account_edit.getText().toString().trim();
				final String password = password_edit.getText().toString().trim();
				// Both fields are trimmed, so input made only of spaces counts as empty and no
				// login thread starts.
				if (account == null || password == null || account.equals("") || password.equals("")) {
					UIHelper.ToastMessage(MyToMainLoginActivity.this, "帐号或者密码错误");
				} else {
					pd.setMessage("正在登录请等待");
					pd.show();
					new Thread() {
						@Override
						public void run() {
							Session loginResult = ac.loginUser(account, password);
							Message msg = new Message();
							// Any rc other than "error" counts as success; on failure the
							// session's message is carried to the handler for a toast.
							if (!loginResult.getRc().equals("error")) {
								msg.what = LOGIN_SUCCESS;
							} else {
								msg.what = LOGIN_ERROR;
								msg.obj = loginResult.getMessage();
							}
							handlers.sendMessage(msg);
						}

					}.start();
				}
				break;
			}
			case R.id.register_button: {
				Intent intent = new Intent();
				intent.setClass(MyToMainLoginActivity.this, RegisterByInputPhoneActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.forget_button:{
				Intent intent_forget = new Intent();
				intent_forget.setClass(MyToMainLoginActivity.this, ForgetPassSelectActivity.class);
				startActivity(intent_forget);
				break;
			}
			//  进入体验模式
			case R.id.try_listen: {
				Intent intent = new Intent();
				intent.setClass(MyToMainLoginActivity.this, HomeActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS: {
				pd.dismiss();
				DataPoolUtils.setUserIsAutoLogin(MyToMainLoginActivity.this, true);
				DataPoolUtils.setUserIsLogin(MyToMainLoginActivity.this, true);
				Intent intent=new Intent();
				// Forward codes: 0 opens home, 1 opens profile editing (the value
				// MyStoryActivity's avatar passes), 2 opens phone check for non-VIPs or home for
				// VIPs, and 3 and 4 open the buy-card screen with card_type 0 or 1. Any other
				// value opens nothing, but the screen still finishes.
				if(LOGIN_FORWARD==0){
					intent.setClass(MyToMainLoginActivity.this, HomeActivity.class);
					startActivity(intent);
				}else if(LOGIN_FORWARD==1){
					intent.setClass(MyToMainLoginActivity.this, EditUserInfoActivity.class);
					startActivity(intent);
				}else if(LOGIN_FORWARD==2){
					// Case 2 rereads the current user after login, so the VIP decision uses the
					// account that just logged in.
					isLogin=DataPoolUtils.getUserIsLogin(MyToMainLoginActivity.this);
					userInfo=ac.currentUser();
					isVip=userInfo.getVip()==UserInfo.VIP_TYPE_NO?false:true;
					if(!isVip){
						intent.setClass(MyToMainLoginActivity.this, PhoneByCheckActivity.class);
					}else{
						intent.setClass(MyToMainLoginActivity.this, HomeActivity.class);
					}
					startActivity(intent);
				}else if(LOGIN_FORWARD==3){
					intent.setClass(MyToMainLoginActivity.this, BuyCartActivity.class);
					intent.putExtra("card_type", 0);
					startActivity(intent);
				}else if(LOGIN_FORWARD==4){
					intent.setClass(MyToMainLoginActivity.this, BuyCartActivity.class);
					intent.putExtra("card_type", 1);
					startActivity(intent);
				}
				// Finishing takes the login screen off the back stack, so back from the target
				// screen does not return here.
				finish();
				break;
			}
			case LOGIN_ERROR: {
				pd.dismiss();
				UIHelper.ToastMessage(MyToMainLoginActivity.this, msg.obj.toString());
			}
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Defers fully to the base class, so back does not exit the app the way MyStoryActivity's
		// handler does.
		return super.onKeyDown(keyCode, event);
	}
}
