/*
 * Lets a user request a verification code for a phone number and then submit the number and code
 * to order by phone. Both buttons validate input on the UI thread, then run the network call on a
 * new Thread and post a Message tagged with one of the four constants to handler, which updates
 * the views on the main thread. The send-code button stays disabled from the tap until a
 * RESEND_ERROR reply or the end of the 60-second TimeCount re-enables it. A successful submit
 * triggers a second call and then closes the screen.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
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
 * 手机订购
 * 
 * 
 */
public class PhoneByCheckActivity extends BaseActivity {
    Button send_code;

    EditText phone_num, check_code;

    private Button open_button;

    private TextView back_button, title_button;

    /**
     * Message codes shared by the worker threads and handler; each value selects one switch
     * branch.
     */
    private static final int RESEND_SUCCESS = 0;

    private static final int RESEND_ERROR = 1;

    private static final int ERROR = 2;

    private static final int ORDER_SEND = 3;

    /**
     * Replaced on every successful code request. The instance made in onCreate is never started;
     * it only gives the handler something to cancel.
     */
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_buy_check);
        initView();
        initData();
        timeCount = new TimeCount(60 * 1000, 1000);
    }

    private void initView() {
        title_button = (TextView) findViewById(R.id.title_button);
        back_button = (TextView) findViewById(R.id.back_button);
        send_code = (Button) findViewById(R.id.send_code);
        phone_num = (EditText) findViewById(R.id.phone_edit);
        check_code = (EditText) findViewById(R.id.code_edit);
        open_button = (Button) findViewById(R.id.open_button);
    }

    private void initData() {
        title_button.setText("手机订购");
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PhoneByCheckActivity.this.finish();
            }
        });
        send_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final String phone = phone_num.getText().toString();
                // A number that fails PhoneValidator.isChinaMobile only gets a toast: no request
                // is made and the button stays enabled.
                if (!PhoneValidator.isChinaMobile(phone)) {
                    UIHelper.ToastMessage(PhoneByCheckActivity.this, R.string.phone_number_hint);
                }
                else {
                    // Disabled before the thread starts, so a second tap cannot send a duplicate
                    // request while one is in flight.
                    send_code.setEnabled(false);
                    pd.show();
                    // The network call runs off the main thread, and its result comes back only
                    // through handler.sendMessage.
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            BaseResponse rob = ac.fetchStoryByToken(phone);
                            // Success needs both rc equal to "success" and resultCode 1. Anything
                            // else, such as rc "success" with resultCode 0, is sent as
                            // RESEND_ERROR carrying the server message.
                            if (rob.getRc().equals("success") && rob.getResultCode() == 1) {
                                msg.what = RESEND_SUCCESS;
                            }
                            else {
                                msg.what = RESEND_ERROR;
                                msg.obj = rob.getMessage();
                            }
                            handler.sendMessage(msg);
                        }
                    }.start();
                }
            }
        });

        open_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final String phone = phone_num.getText().toString();
                final String code = check_code.getText().toString();
                // Checks run in order, phone format first and then an empty code, and each failure
                // stops with its own toast.
                if (!PhoneValidator.isChinaMobile(phone)) {
                    UIHelper.ToastMessage(PhoneByCheckActivity.this, R.string.phone_number_hint);
                }
                else if (StringUtils.isEmpty(code)) {
                    UIHelper.ToastMessage(PhoneByCheckActivity.this, R.string.register_code_tints);
                }
                else if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
                }
                else {
                    // pd.show() here pairs with the pd.dismiss() calls in the ERROR and ORDER_SEND
                    // branches of handler.
                    pd.show();
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            BaseResponse rob = ac.sendAccountCheck(phone, code);
                            if (rob.getRc().equals("success") && rob.getResultCode() == 1) {
                                // The second call is made only after the code check succeeds, and
                                // its message, not the check's, is what the user sees before the
                                // screen closes.
                                rob = ac.fetchNetworkStatus();
                                msg.what = ORDER_SEND;
                                msg.obj = rob.getMessage();
                            }
                            else {
                                // After a failed check the screen stays open, so the user can
                                // correct the code and submit again.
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

    /**
     * This field initializer runs on the main thread while the activity is built, so the Handler
     * delivers to the main looper and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RESEND_ERROR:
                pd.dismiss();
                // The button is re-enabled only here; after a success the countdown keeps it
                // disabled.
                send_code.setEnabled(true);
                if (msg.obj != null) {
                    UIHelper.ToastMessage(PhoneByCheckActivity.this, msg.obj.toString());
                }
                break;

            case RESEND_SUCCESS:
                pd.dismiss();
                // Any running countdown is cancelled before a fresh one starts, so two timers
                // never write the button text at once.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                timeCount = new TimeCount(60 * 1000, 1000);
                timeCount.start();
                // RESEND_SUCCESS messages from send_code carry no obj, so this toast does not
                // appear for them.
                if (msg.obj != null) {
                    UIHelper.ToastMessage(PhoneByCheckActivity.this, msg.obj.toString());
                }
                break;

            case ERROR:
                pd.dismiss();
                if (msg.obj != null) {
                    UIHelper.ToastMessage(PhoneByCheckActivity.this, msg.obj.toString());
                }

                break;

            case ORDER_SEND:
                pd.dismiss();
                if (msg.obj != null) {
                    UIHelper.ToastMessage(PhoneByCheckActivity.this, msg.obj.toString());
                }
                // Closes the ordering screen after a successful check, whatever the second call's
                // message says.
                finish();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Counts down 60 seconds in 1-second steps while send_code stays disabled; onFinish restores
     * the original label and enables the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            send_code.setText("获取验证码");
            send_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // Whole seconds left are padded with spaces: 42500 ms left gives " 42 " in the
            // reget_code_text format.
            send_code.setText(String.format(getResources().getString(R.string.reget_code_text), " " + millisUntilFinished / 1000 + " "));
        }
    }

}
