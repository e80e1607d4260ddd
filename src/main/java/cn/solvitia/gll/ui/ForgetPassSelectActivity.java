/*
 * Menu screen for password recovery with two routes: the phone-number flow through
 * ForgetByPhoneNumActivity and the account flow through ForgetByAccountActivity. Each button
 * starts its screen and then closes this one.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvitia.gll.R;

/**
 * 选择通过手机号还是账号找回密码
 * 
 */
public class ForgetPassSelectActivity extends BaseActivity {
	public static final int FORGET_KEY=0x001;
	private TextView back_button;
	private TextView title_button;
	private Button find_by_phone;
	private Button find_by_account;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pass_select_activity);
		initView();
		initData();
	}
	private void initView()
	{
		title_button=(TextView) findViewById(R.id.title_button);
		back_button=(TextView) findViewById(R.id.back_button);
		find_by_phone=(Button) findViewById(R.id.find_by_phone);
		find_by_account=(Button) findViewById(R.id.find_by_account);
	}
	private void initData()
	{
		title_button.setText("忘记密码");
		back_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ForgetPassSelectActivity.this.finish();
			}
		});
		find_by_phone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ForgetPassSelectActivity.this, ForgetByPhoneNumActivity.class);
				ForgetPassSelectActivity.this.startActivity(intent);
				// Finishing right after starting the next screen removes this menu from the back
				// stack, so it is not shown again when the chosen flow ends. The account button
				// below does the same.
				ForgetPassSelectActivity.this.finish();
			}
		});
		find_by_account.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ForgetPassSelectActivity.this, ForgetByAccountActivity.class);
				ForgetPassSelectActivity.this.startActivity(intent);
				ForgetPassSelectActivity.this.finish();
			}
		});
	}
}
