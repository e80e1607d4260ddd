/*
 * Collects a feedback text and a contact entry and submits them through ac.sendFeedback on a
 * worker thread. The result comes back as a Message to optionHanlder. On success the handler shows
 * a toast and closes the screen; on failure it shows the message returned with the response. One
 * OnClick class handles both the back button and the submit button.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.common.UIHelper;

@SuppressLint("HandlerLeak")
public class MoreOptionsActivity extends MusicBarActivity{
	private TextView title_button;
	private TextView back_button;
	private EditText suggest_edit;
	private EditText call_edit;
	private Button submit_button;
	
	/**
	 * Message codes sent from the submit thread to optionHanlder.
	 */
	private static final int SUCCESS=0;
	private static final int ERROR=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_options_activity);
		
		initView();
		initData();
	}
	private void initView(){
		title_button=(TextView)findViewById(R.id.title_button);
		back_button=(TextView)findViewById(R.id.back_button);
		suggest_edit=(EditText)findViewById(R.id.suggest_info);
		call_edit=(EditText)findViewById(R.id.suggest_call_info);
		submit_button=(Button)findViewById(R.id.suggest_submit);
	}
	private void initData(){
		title_button.setText(R.string.options_title);
		back_button.setOnClickListener(new OnClick());
		suggest_edit.setOnClickListener(new OnClick());
		call_edit.setOnClickListener(new OnClick());
		submit_button.setOnClickListener(new OnClick());
	}
	public class OnClick implements View.OnClickListener,View.OnTouchListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				finish();
				break;
			case R.id.suggest_submit:
				// Both inputs are trimmed, so entries of only spaces count as empty and block
				// submission with a toast.
				final String content=suggest_edit.getText().toString().trim();
				final String mobile=call_edit.getText().toString().trim();
				if(content.equals("")||mobile.equals(""))UIHelper.ToastMessage(MoreOptionsActivity.this, "请输入问题或联系方式");
				else{
					new Thread(){
						public void run() {
							Message msg=new Message();
							BaseResponse res_obj=ac.sendFeedback(content, mobile);
							// The response code is lower-cased and trimmed before the comparison,
							// so " SUCCESS " counts as success. Any other code sends ERROR with
							// the server message as obj.
							if("success".equals(res_obj.getRc().toLowerCase().trim()))msg.what=SUCCESS;
							else {msg.what=ERROR;msg.obj=res_obj.getMessage();}
							// optionHanlder was created on the main thread, so the toast and
							// finish run there rather than on this worker thread.
							optionHanlder.sendMessage(msg);
						};
					}.start();
				}
				break;
				}
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.back_button:
				finish();
				break;
			case R.id.suggest_info:
				suggest_edit.requestFocus();
				((InputMethodManager) suggest_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
				toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			}
			return false;
		}
	}
	Handler optionHanlder=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				UIHelper.ToastMessage(MoreOptionsActivity.this, "提交成功");
				finish();
				break;
			case ERROR:
				// obj is set only on the ERROR path, where it holds the response message.
				UIHelper.ToastMessage(MoreOptionsActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
}
