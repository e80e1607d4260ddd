/*
 * First registration step: it reads the phone field and, if PhoneValidator accepts it, calls
 * ac.getUserByToken with it on a worker thread. The result comes back through handler on the main
 * thread. On SUCCESS the number is passed as the "phone" extra to RegisterByInputCodeActivity;
 * otherwise the response message is shown as a toast. A number the validator rejects gets the
 * mobile_hint toast and sends no request.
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
import cn.solvitia.gll.common.UIHelper;

/**
 * 使用手机号注册界面
 */
public class RegisterByInputPhoneActivity extends BaseActivity {

	// Views
	private TextView back_button;
	private TextView title_button;
	EditText phone_edit;
	private Button submit_button;

	// member
	String phone = null;
	String password = null;

	// Data

	private static final int SUCCESS = 0;
	private static final int ERROR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_input_phone_activity);
		initView();
		initData();
	}

	private void initView() {
		// 判断控件----------------------------------
		back_button = (TextView) findViewById(R.id.back_button);// 返回按钮
		title_button = (TextView) findViewById(R.id.title_button);// 标题
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		submit_button = (Button) findViewById(R.id.submit_button);

	}

	private void initData() {
		// 设置标题
		title_button.setText(R.string.register_title_text);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Kept in a field rather than a local because handler reads phone later to build
				// the intent extra.
				phone = phone_edit.getText().toString();
				if (!PhoneValidator.isValidMobile(phone)) {
					UIHelper.ToastMessage(RegisterByInputPhoneActivity.this, R.string.mobile_hint);
				} else {
					if (PhoneValidator.isValidMobile(phone)) {
						// pd is shown here and dismissed in both handler branches.
						pd.show();
						new Thread() {
							public void run() {
								Message msg = new Message();
								BaseResponse rob = ac.getUserByToken(phone);
								if (rob.getRc().equals("success")) {
									msg.what = SUCCESS;
								} else {
									msg.what = ERROR;
									msg.obj = rob.getMessage();
								}
								handler.sendMessage(msg);
							}
						}.start();
					} else if (phone.length() == 11) {
						UIHelper.ToastMessage(RegisterByInputPhoneActivity.this,R.string.register_error);
					} else {
						UIHelper.ToastMessage(RegisterByInputPhoneActivity.this,"必须是11位手机号码，请重新输入！");
					}
				}

			}
		});
	}

	/**
	 * Bound to the main thread's looper, since the field is initialized while the activity is
	 * constructed there. The worker thread only sends it messages.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Intent intent = new Intent();
				intent.setClass(RegisterByInputPhoneActivity.this, RegisterByInputCodeActivity.class);
				// Uses the phone field as of the last click, which is the number that was just
				// checked.
				intent.putExtra("phone", phone);
				RegisterByInputPhoneActivity.this.startActivity(intent);
				pd.dismiss();
				break;
			case ERROR:
				pd.dismiss();
				UIHelper.ToastMessage(RegisterByInputPhoneActivity.this, msg.obj.toString());
				break;
			}
		}
	};

}
