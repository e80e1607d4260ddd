/*
 * Second step of phone-based password recovery: it receives the phone number in the "phone" extra,
 * takes the SMS code and a new password, and on success marks the user logged in and opens
 * HomeActivity. A 60-second TimeCount starts at once and keeps send_code disabled until it
 * finishes. Pressing send_code then calls ac.getUserByToken again and restarts the countdown
 * through handler. Submitting runs three requests in sequence on a worker thread and posts a
 * single SUCCESS or ERROR message. Every view change happens in handler or in TimeCount callbacks
 * on the main thread.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.UIHelper;

/**
 * 通过手机号-验证码-找回密码
 *
 */
@SuppressLint("HandlerLeak")
public class ForgetByPhoneCodeActivity extends BaseActivity {
	private TextView back_button;
	private TextView title_button;
	private TextView send_desc;
	private Button register_button;
	EditText code_edit;
	EditText password_edit;
	Button send_code;
	private Button show_password;
	private ImageView guide_img;
	TimeCount timeCount;
	/**
	 * Set once in onCreate from the intent, and null if the starting intent carried no "phone"
	 * extra. It feeds send_desc, the resend request, bindUser and loginUser.
	 */
	String phone_num = null;
	/**
	 * Copied from the inputs on each submit click before the thread starts, so the worker uses the
	 * values as they stood at the click.
	 */
	String password = null;
	String code = null;
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	private static final int RESEND_SUCCESS = 2;
	private static final int RESEND_ERROR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_input_code_activity);
		phone_num = getIntent().getStringExtra("phone");
		initView();
		initData();
	}
	private void initView()
	{
		back_button=(TextView) findViewById(R.id.back_button);
		title_button=(TextView) findViewById(R.id.title_button);
		send_desc=(TextView) findViewById(R.id.send_desc);
		register_button=(Button) findViewById(R.id.register_button);
		code_edit=(EditText) findViewById(R.id.code_edit);
		password_edit=(EditText) findViewById(R.id.password_edit);
		send_code=(Button) findViewById(R.id.send_code);
		show_password=(Button) findViewById(R.id.show_password);
		guide_img=(ImageView) findViewById(R.id.guide_img);
	}
	private void initData()
	{
		guide_img.setVisibility(View.GONE);
		// 60000 ms in all with 1000 ms ticks, so the button label counts down about once a second
		// for a minute. send_code is re-enabled only by onFinish or by a failed resend.
		timeCount = new TimeCount(60000, 1000);
		timeCount.start();
		send_code.setEnabled(false);
		password_edit.setHint("请输入新密码");
		register_button.setText("提交");
		send_desc.setText(String.format(getResources().getString(R.string.send_desc), phone_num));
		title_button.setText("通过手机号找回密码");
		back_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ForgetByPhoneCodeActivity.this.finish();
			}
			
		});
		send_code.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Disabled before the request so repeated taps cannot start several threads.
				// RESEND_ERROR enables it again, and RESEND_SUCCESS leaves it off for a new
				// countdown.
				send_code.setEnabled(false);
				new Thread(){
					public void run(){
						Message msg = new Message();
						BaseResponse rob=ac.getUserByToken(phone_num);
						if(rob.getRc().equals("success"))
						{
							msg.what=RESEND_SUCCESS;
						}else
						{
							msg.what=RESEND_ERROR;
							msg.obj=rob.getMessage();
						}
						handler.sendMessage(msg);
					}
				}.start();
			}
		});
		show_password.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Switches the field to visible text, then puts the cursor after the last
				// character so further typing goes to the end.
				password_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	            Editable etable = password_edit.getText();
	            Selection.setSelection(etable, etable.length());
			}
		});
		register_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				code=code_edit.getText().toString();
				password=password_edit.getText().toString();
				pd.show();
				new Thread(){
					public void run(){
						Message msg = new Message();
						// The steps must run in this order: bindUser checks the code and yields
						// the account id that sendAccountUpdate needs, and loginUser can use the
						// new password only after it is saved. The first step whose rc is not
						// "success" stops the chain and supplies the ERROR message.
						BaseResponse rob=ac.bindUser(phone_num,code);
						if(rob.getRc().equals("success"))
						{
							String account=rob.getAccountId();
						    BaseResponse rob_save=ac.sendAccountUpdate(account, password);
							if(rob_save.getRc().equals("success"))
							{
								BaseResponse robb=ac.loginUser(phone_num, password);
								if(robb.getRc().equals("success"))
								{
									msg.what=SUCCESS;
								}else
								{
									msg.what=ERROR;
									msg.obj=robb.getMessage();
								}
							}else
							{
								msg.what=ERROR;
								msg.obj=rob_save.getMessage();
							}
						}else
						{
							msg.what=ERROR;
							msg.obj=rob.getMessage();
						}
						handler.sendMessage(msg);
					}
				}.start();
			}
			
		});
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				pd.dismiss();
				DataPoolUtils.setUserIsAutoLogin(ForgetByPhoneCodeActivity.this, true);
				DataPoolUtils.setUserIsLogin(ForgetByPhoneCodeActivity.this, true);
				Intent intent = new Intent();
				intent.setClass(ForgetByPhoneCodeActivity.this, HomeActivity.class);
				ForgetByPhoneCodeActivity.this.startActivity(intent);
				break;
			case ERROR:
				pd.dismiss();
				UIHelper.ToastMessage(ForgetByPhoneCodeActivity.this, msg.obj.toString());
				break;
			case RESEND_SUCCESS:
				// Cancelling the running timer first keeps two timers from writing the label at
				// once, and stops an old timer's onFinish from enabling the button early.
				if (timeCount != null) {
					timeCount.cancel();
				}
				timeCount = new TimeCount(60000, 1000);
				timeCount.start();
				break;
			case RESEND_ERROR:
				send_code.setEnabled(true);
				break;
			}
		}
	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds by integer division; for example, 42500 ms left gives " 42 "
			// inserted into reget_code_text.
			send_code.setText(String.format(getResources().getString(
					R.string.reget_code_text),
					" " + (millisUntilFinished / 1000) + " "));
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			send_code.setText(R.string.reget_code_rest_text);
			send_code.setEnabled(true);
		}
	}
}
