/*
 * Collects an account name and a phone number, sends them with ac.sendAccountRequest on a
 * background thread, and shows the returned message as a toast. The submit listener checks the
 * input, shows pd and starts the worker thread. The thread packs the response into a Message for
 * forgetHandler, which runs on the main thread, dismisses pd and shows the toast. The screen stays
 * open after either outcome; only the back button finishes it.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.common.UIHelper;

/**
 * 通过账号重设密码
 * 
 */
public class ForgetByAccountActivity extends BaseActivity {
	private TextView back_button;
	private TextView title_button;
	EditText account_edit;
	EditText phone_edit;
	private Button submit_button;
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_account_activity);
		initView();
		initData();
	}
	private void initView()
	{
		title_button=(TextView) findViewById(R.id.title_button);
		back_button=(TextView) findViewById(R.id.back_button);
		account_edit=(EditText) findViewById(R.id.account_edit);
		phone_edit=(EditText) findViewById(R.id.phone_edit);
		submit_button=(Button) findViewById(R.id.submit_button);
	}
	private void initData()
	{
		title_button.setText("提交个人资料");
		back_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ForgetByAccountActivity.this.finish();
			}
			
		});
		submit_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				final String account=account_edit.getText().toString().trim();
				final String phone=phone_edit.getText().toString().trim();
				// Both values are trimmed first, so input made only of spaces also counts as empty
				// and no request is sent.
				if(account.equals("") || phone.equals(""))
				{
					UIHelper.ToastMessage(ForgetByAccountActivity.this, "账号和手机号不能为空");
				}else
				{
					pd.show();
					new Thread()
					{
						public void run()
						{
							Message msg = new Message();
							BaseResponse rob=ac.sendAccountRequest(account, phone);
							// The only success test is an rc exactly equal to "success"; any other
							// rc takes the ERROR path. Either way the response message becomes
							// msg.obj.
							if(rob.getRc().equals("success"))
							{
								msg.what=SUCCESS;
								msg.obj=rob.getMessage();
							}else
							{
								msg.what=ERROR;
								msg.obj=rob.getMessage();
							}
							forgetHandler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there. That
	 * lets it touch views and pd, which the worker thread must not do.
	 */
	Handler forgetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			switch (msg.what) {
			case SUCCESS:
				UIHelper.ToastMessage(ForgetByAccountActivity.this, msg.obj.toString());
				break;
			case ERROR:
				UIHelper.ToastMessage(ForgetByAccountActivity.this, msg.obj.toString());
				break;
			}
		}
	};
}
