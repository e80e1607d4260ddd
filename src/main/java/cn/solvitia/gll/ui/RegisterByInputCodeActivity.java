/*
 * Second registration step: it takes the phone number from the "phone" extra, shows it in
 * send_desc, and keeps the resend button disabled while a 60-second TimeCount runs. The resend and
 * register clicks each start a worker thread that calls ac and reports back only through handler,
 * so views are changed on the main thread. Register chains bindUser, sendAccountUpdate and
 * loginUser, and stops at the first call whose rc is not "success". On success, handler sets the
 * login flags and opens RegisterByInputUserInfoActivity.
 */
package cn.solvitia.gll.ui;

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
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.UIHelper;

/**
 * 输入验证码界面
 */
public class RegisterByInputCodeActivity extends BaseActivity {

	// Views
	private TextView back_button;
	private TextView title_button;
	private TextView receive;
	private TextView send_desc;
	EditText code_edit;
	Button send_code;
	EditText password_edit;
	private Button show_password;
	private Button register_button; // 注册按钮
	// member
	String phone_num = null;
	String password = null;
	String code = null;

	/**
	 * Replaced on each successful resend, and the old timer is cancelled first, so two timers
	 * never write send_code at once.
	 */
	TimeCount timeCount;

	// Data

	private static final int SUCCESS = 0;
	/**
	 * These are the Message.what codes. Registration and resend results go through the same
	 * handler, so all four values must stay distinct.
	 */
	private static final int ERROR = 1;
	private static final int RESEND_SUCCESS = 2;
	private static final int RESEND_ERROR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_input_code_activity);
		// RegisterByInputPhoneActivity puts this extra on the intent before it starts this screen.
		phone_num = getIntent().getStringExtra("phone");
		initView();
		initData();
	}

	private void initView() {
		// 判断控件----------------------------------
		back_button = (TextView) findViewById(R.id.back_button);// 返回按钮
		title_button = (TextView) findViewById(R.id.title_button);// 标题
		send_desc = (TextView) findViewById(R.id.send_desc);// 描述
		register_button = (Button) findViewById(R.id.register_button);
		code_edit = (EditText) findViewById(R.id.code_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		send_code = (Button) findViewById(R.id.send_code);// 重新发送验证码
		show_password = (Button) findViewById(R.id.show_password);

	}

	private void initData() {
		// The countdown starts as soon as the screen opens, so the first resend is possible only
		// after 60000 ms, counted in 1000 ms ticks.
		timeCount = new TimeCount(60000, 1000);
		timeCount.start();
		send_code.setEnabled(false);
		send_desc.setText(String.format(getResources().getString(
				R.string.send_desc), phone_num));
		// 设置标题
		title_button.setText(R.string.register_title_text);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled before the request so repeated taps can't start parallel requests.
				// RESEND_ERROR or the timer's onFinish enables it again.
				send_code.setEnabled(false);
				new Thread() {
					public void run() {
						Message msg = new Message();
						BaseResponse rob = ac.getUserByToken(phone_num);
						if (rob.getRc().equals("success")) {
							msg.what = RESEND_SUCCESS;
						} else {
							msg.what = RESEND_ERROR;
							msg.obj = rob.getMessage();
						}
						handler.sendMessage(msg);
					}
				}.start();

			}
		});
		show_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置光标的位置
				password_edit
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				Editable etable = password_edit.getText();
				Selection.setSelection(etable, etable.length());
			}
		});
		register_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Read into fields on the main thread, so the worker thread below uses these
				// values and never touches the views.
				code = code_edit.getText().toString();
				password = password_edit.getText().toString();
				pd.show();
				new Thread() {
					public void run() {
						Message msg = new Message();
						// 发送手机号和验证码
						BaseResponse rob = ac.bindUser(phone_num, code);
						if (rob.getRc().equals("success")) {
							// 获取账号
							String account = rob.getAccountId();
							// 注册账号
							BaseResponse rob_save = ac.sendAccountUpdate(
									account, password);
							if (rob_save.getRc().equals("success")) {
								BaseResponse robb = ac.loginUser(phone_num,
										password);
								if (robb.getRc().equals("success")) {
									msg.what = SUCCESS;
								} else {
									msg.what = ERROR;
									msg.obj = robb.getMessage();
								}
							} else {
								msg.what = ERROR;
								msg.obj = rob_save.getMessage();
							}
						} else {
							msg.what = ERROR;
							msg.obj = rob.getMessage();
						}

						handler.sendMessage(msg);
					}
				}.start();

			}
		});
	}

	/**
	 * Created on the main thread as a field initializer, so handleMessage runs there even though
	 * the messages come from worker threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// 取消进度条
				pd.dismiss();
				// 设置用户自动登入
				DataPoolUtils.setUserIsAutoLogin(RegisterByInputCodeActivity.this,true);
				DataPoolUtils.setUserIsLogin(RegisterByInputCodeActivity.this,true);
				Intent intent = new Intent();
				intent.setClass(RegisterByInputCodeActivity.this, RegisterByInputUserInfoActivity.class);
				RegisterByInputCodeActivity.this.startActivity(intent);
				break;
			case ERROR:
				// 取消进度条
				pd.dismiss();
				UIHelper.ToastMessage(RegisterByInputCodeActivity.this, msg.obj
						.toString(), 3000);
				break;
			case RESEND_SUCCESS:
				// 重发验证码
				if (timeCount != null) {
					timeCount.cancel();
				}
				// Starts a fresh 60-second count. send_code has stayed disabled since the click
				// and is enabled again only when this count finishes.
				timeCount = new TimeCount(60000, 1000);
				timeCount.start();
				break;
			case RESEND_ERROR:
				// 重发验证码
				send_code.setEnabled(true);
				break;
			}
		}
	};

	/**
	 * Drives the send_code label: a countdown text on each tick, then the re-get text and an
	 * enabled button when the count ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_code.setText(R.string.reget_code_rest_text);
			send_code.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds left, truncated: 42300 ms gives " 42 " inside reget_code_text.
			send_code.setText(String.format(getResources().getString(
					R.string.reget_code_text), " "
					+ millisUntilFinished / 1000 + " "));
		}
	}

}
