/*
 * Login screen that checks that the account and password fields are not empty, calls ac.loginUser
 * on a worker thread, and lets loginHandler handle the outcome on the main thread. Success saves
 * the auto-login and logged-in flags and moves to HomeActivity through UIHelper.stepOtherActivity;
 * failure shows the message as a toast.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

public class NormalLoginActivity extends BaseActivity{
	/**
	 * Message codes for loginHandler; they only need to differ from each other.
	 */
	private final static int LOGIN_ERROR = 2;
	private final static int LOGIN_SUCCESS = 3;
	private TextView back_button,title_button;
	EditText account_et,password_et;
	private Button normal_login_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_login_activity);
		initView();
		initData();
	}
	
	private void initView(){
		back_button=(TextView) findViewById(R.id.back_button);
		title_button=(TextView) findViewById(R.id.title_button);
		normal_login_button=(Button) findViewById(R.id.normal_login_button);
		account_et=(EditText) findViewById(R.id.account_et);
		password_et=(EditText) findViewById(R.id.password_et);
	}
	
	private void initData(){
		title_button.setText(R.string.normal_login);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		normal_login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are not trimmed here, so whether input made only of spaces passes
				// depends on StringUtils.isEmpty.
				if(StringUtils.isEmpty(account_et.getText().toString())){
					UIHelper.ToastMessage(NormalLoginActivity.this,R.string.account_not_null);
				}else if(StringUtils.isEmpty(password_et.getText().toString())){
					UIHelper.ToastMessage(NormalLoginActivity.this,R.string.password_not_null);
				}else{
					new Thread(){
						@Override
						public void run() {
							Message msg=new Message();
							// The thread reads the fields again instead of capturing them, so it
							// sends whatever text is present when it runs.
							Session ulr=ac.loginUser(account_et.getText().toString(), password_et.getText().toString());
							// A nonzero result code counts as success; zero posts LOGIN_ERROR with
							// the session's message.
							if(ulr.getResultCode()!=0){
								msg.what=LOGIN_SUCCESS;
							}else{
								msg.what=LOGIN_ERROR;
								msg.obj=ulr.getMessage();
							}
							loginHandler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler loginHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_ERROR:
				UIHelper.ToastMessage(NormalLoginActivity.this, msg.obj.toString());
				break;
			case LOGIN_SUCCESS:
				DataPoolUtils.setUserIsAutoLogin(NormalLoginActivity.this, true);
				DataPoolUtils.setUserIsLogin(NormalLoginActivity.this, true);
				UIHelper.stepOtherActivity(NormalLoginActivity.this, HomeActivity.class);
				break;

			default:
				break;
			}
		}
	};
}
