/*
 * First step of phone-based recovery: it reads a phone number, checks it locally, then calls
 * ac.getUserByToken on a worker thread. handler receives the result on the main thread. On success
 * it opens ForgetByPhoneCodeActivity with the number in the "phone" extra; on failure it dismisses
 * pd and toasts the server message. This activity is not finished, so pressing back on the code
 * screen returns here.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.common.PhoneValidator;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

/**
 * 通过手机找回密码(输入手机号)
 *
 */
public class ForgetByPhoneNumActivity extends BaseActivity {

	private TextView back_button;
	private TextView title_button;
	EditText phone_edit;
	private Button submit_button;

	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	String phone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_input_phone_activity);
		initView();
		initData();
	}
	private void initView()
	{
		back_button=(TextView) findViewById(R.id.back_button);
		title_button=(TextView) findViewById(R.id.title_button);
		phone_edit=(EditText) findViewById(R.id.phone_edit);
		submit_button=(Button) findViewById(R.id.submit_button);
	}
	private void initData()
	{
		title_button.setText("通过手机号找回密码");
		back_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ForgetByPhoneNumActivity.this.finish();
			}
			
		});
		submit_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Kept in a field rather than a local because the handler reads it later to pass
				// on. Unlike on the account screen, the text is not trimmed, so surrounding spaces
				// reach PhoneValidator.
				phone=phone_edit.getText().toString();
				// Empty input gets its own message. Only a non-empty number goes through
				// isValidMobile, and a failed check shows mobile_hint.
				if (StringUtils.isEmpty(phone)) 
				{
					UIHelper.ToastMessage(ForgetByPhoneNumActivity.this, "手机号不能为空");
				}
				else if (!PhoneValidator.isValidMobile(phone)) 
				{
					UIHelper.ToastMessage(ForgetByPhoneNumActivity.this, R.string.mobile_hint);
				} else 
				{
					pd.show();
					new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							BaseResponse rob = ac.getUserByToken(phone);
							if (rob.getRc().equals("success")) 
							{
								msg.what = SUCCESS;
							} else 
							{
								msg.what = ERROR;
								msg.obj = rob.getMessage();
							}
							handler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case SUCCESS:
				// The extra key "phone" must match the key ForgetByPhoneCodeActivity reads in
				// onCreate.
				Intent intent = new Intent();
				intent.setClass(ForgetByPhoneNumActivity.this, ForgetByPhoneCodeActivity.class);
				intent.putExtra("phone", phone);
				ForgetByPhoneNumActivity.this.startActivity(intent);
				pd.dismiss();
				break;
			case ERROR:
				pd.dismiss();
				UIHelper.ToastMessage(ForgetByPhoneNumActivity.this, msg.obj.toString());
				break;
			}
		}
	};
}
