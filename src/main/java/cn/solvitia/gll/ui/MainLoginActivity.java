/*
 * Login screen. It checks that account and password are non-empty, runs ac.loginUser on a worker
 * thread, and reports the outcome to the main-thread handler with one of three message codes. On
 * success it stores the auto-login and logged-in flags through DataPoolUtils and replaces itself
 * with HomeActivity. A result code of "error" shows the message, and "error_net" also opens a
 * dialog offering the offline screen or the system wireless settings. The register,
 * forgot-password and try-listen buttons only start their screens; pd and ac are inherited fields.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.UIHelper;

/**
 * 登录|注册
 */
public class MainLoginActivity extends BaseActivity {
	private TextView
		title_button, //头布局标题
		back_button, //返回布局标题
		register_button, //注册
		forget_button; //忘记密码
	private Button
		login_button, //登录按钮
		try_listen; //全免听吧
	private EditText account_edit, password_edit; //帐号，密码输入框
	
	/**
	 * These are the msg.what values. Every case dismisses pd, which is shown just before the login
	 * thread starts.
	 */
	private static final int LOGIN_SUCCESS = 0,LOGIN_ERROR = 1,NET_ERROR = 2;
	@SuppressLint("HandlerLeak")
	Handler handlers = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case LOGIN_SUCCESS:
				pd.dismiss();
				DataPoolUtils.setUserIsAutoLogin(MainLoginActivity.this, true);
				DataPoolUtils.setUserIsLogin(MainLoginActivity.this, true);
				Intent intent = new Intent();
				intent.setClass(MainLoginActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
				break;
			case LOGIN_ERROR:
				pd.dismiss();
				UIHelper.ToastMessage(MainLoginActivity.this, msg.obj.toString());
				break;
			case NET_ERROR:
				pd.dismiss();
				UIHelper.ToastMessage(MainLoginActivity.this, msg.obj.toString());
				AlertDialog.Builder builder = new AlertDialog.Builder(MainLoginActivity.this);
				builder.setTitle("网络提示").setMessage(R.string.network_not_hint);
				builder.setNegativeButton(R.string.leave_set_hint, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MainLoginActivity.this, MyOffLineActivity.class);
						startActivity(intent);
						// Choosing the offline screen also finishes the login screen, while
						// opening network settings leaves it open.
						finish();
					}
				});
				builder.setPositiveButton(R.string.net_set_hint, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 转到设置界面
						Intent intent = null;
				        // Above API level 10, wireless settings are opened by action; older levels
				        // target the settings component directly.
				        if (Build.VERSION.SDK_INT > 10 ) {
				            intent = new Intent("android.settings.WIRELESS_SETTINGS");
				        } else {
				            intent = new Intent();
				            ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
				            intent.setComponent(comp);
				            intent.setAction("android.intent.action.VIEW");
				        }
				        startActivity(intent);
					}
				});
				builder.show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login_activity);
		initView();
		initData();
	}
	private void initView(){
		title_button= (TextView)findViewById(R.id.title_button);
		account_edit = (EditText)findViewById(R.id.account_edit);
		password_edit = (EditText)findViewById(R.id.password_edit);
		login_button = (Button)findViewById(R.id.login_button);
		register_button = (TextView)findViewById(R.id.register_button);
		forget_button = (TextView)findViewById(R.id.forget_button);
		try_listen = (Button)findViewById(R.id.try_listen);
		back_button = (TextView)findViewById(R.id.back_button);
		back_button.setVisibility(View.GONE);
	}
	private void initData(){
		title_button.setText(R.string.normal_login);
		login_button.setOnClickListener(new OnClick());
		register_button.setOnClickListener(new OnClick());
		forget_button.setOnClickListener(new OnClick());
		try_listen.setOnClickListener(new OnClick());
	}
	/**
	 * Only delegates to the superclass, so key handling is the default.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * A new instance is attached to each button. It keeps no state and routes by the clicked
	 * view's id.
	 */
	public class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.login_button:
				final String account = account_edit.getText().toString(),password = password_edit.getText().toString();
				// Empty fields show a toast and stop here, before pd is shown or a thread is
				// started.
				if(account == null || password == null || account.equals("") || password.equals("")){
					UIHelper.ToastMessage(MainLoginActivity.this, "帐号或者密码错误");
					break;
				}
				pd.setMessage("正在登录请等待");
				pd.show();
				new Thread(){
					public void run() {
						Session result = ac.loginUser(account, password);
						Message msg = new Message();
						// Any result code other than "error" or "error_net" counts as success.
						if(result.getRc().equals("error")||result.getRc().equals("error_net")){
							if(result.getRc().equals("error")){
								msg.what = LOGIN_ERROR;
							}else if(result.getRc().equals("error_net")){
								msg.what = NET_ERROR;
							}
							// Only failures set msg.obj: the handler shows this text, and the
							// success case never reads it.
							msg.obj = result.getMessage();
						}else{
							msg.what = LOGIN_SUCCESS;
						}
						handlers.sendMessage(msg);
					};
				}.start();
				break;
			case R.id.register_button:
				intent = new Intent();
				intent.setClass(MainLoginActivity.this, RegisterByInputPhoneActivity.class);
				startActivity(intent);
				break;
			case R.id.forget_button:
				Intent intent_forget = new Intent();
				intent_forget.setClass(MainLoginActivity.this, ForgetPassSelectActivity.class);
				startActivity(intent_forget);
				break;
			case R.id.try_listen:
				Intent intent2 = new Intent();
				intent2.setClass(MainLoginActivity.this, HomeActivity.class);
				startActivity(intent2);
				// Try-listen opens HomeActivity without finishing this screen or setting the login
				// flags.
				break;
			}
		}
	}
}
