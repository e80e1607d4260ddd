/*
 * Phone-number login screen: one button asks for a verification code and another submits the
 * number and code. Input checks run on the UI thread; the request runs on a new Thread, and its
 * result goes to checkCodeHandler as a Message tagged with one of the three constants. The code
 * button is made unclickable and a 60-second TimeCount starts before the request is sent. It
 * becomes clickable again when the countdown ends or an error reply cancels it. The
 * CHECK_LOGIN_MSG branch marks the user as logged in and opens the home screen.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;

/**
 * 手机登录
 * 
 * 
 */

public class PhoneLoginActivity extends BaseActivity {
    private static final String TAG = "PhoneLoginActivity";

    private TextView back_button;
    private TextView title_button;

    EditText phone_number;
    EditText check_code;

    Button check_code_button;
    private Button phone_login_button;

    /**
     * Values 0, 1 and 2 for msg.what; a Message whose what is never set equals CHECK_CODE_MSG.
     */
    private final int CHECK_CODE_MSG = 0, CHECK_LOGIN_MSG = 1, LOGIN_ERROR_MSG = 2;

    /**
     * Null until the first code request, which is why the handler checks for null before
     * cancelling.
     */
    public TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_login_activity);
        initView();
        initData();
    }

    private void initView() {
        back_button = (TextView) findViewById(R.id.back_button);
        title_button = (TextView) findViewById(R.id.title_button);
        phone_number = (EditText) findViewById(R.id.phone_number);
        check_code = (EditText) findViewById(R.id.check_code);
        check_code_button = (Button) findViewById(R.id.check_code_button);
        phone_login_button = (Button) findViewById(R.id.phone_login_button);
    }

    private void initData() {
        title_button.setText(R.string.phone_login);
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back goes through UIHelper.stepOtherActivity to MainLoginActivity rather than a
                // plain finish.
                UIHelper.stepOtherActivity(PhoneLoginActivity.this, MainLoginActivity.class);

            }
        });

        check_code_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field and any length other than 11 both give phone_length_error; the
                // content is not checked beyond its length.
                if (StringUtils.isEmpty(phone_number.getText().toString()) || phone_number.getText().length() != 11) {
                    UIHelper.ToastMessage(PhoneLoginActivity.this, R.string.phone_length_error);
                    return;
                }
                // Clickability, not the enabled state, is toggled here. The timer starts before
                // any reply arrives, so the countdown shows even if the request later fails.
                check_code_button.setClickable(false);
                timeCount = new TimeCount(60 * 1000, 1000);
                timeCount.start();
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // The field is read again on the worker thread rather than captured before
                        // the thread starts.
                        BaseResponse ro = ac.getUserByToken(phone_number.getText().toString());
                        // When ro is null, neither what nor obj is set, so the message arrives as
                        // CHECK_CODE_MSG with a null obj. The handler then shows nothing, and the
                        // button waits for the countdown.
                        if (ro != null) {
                            if (ro.getResultCode() == 1) {
                                msg.what = CHECK_CODE_MSG;
                                msg.obj = getResources().getString(R.string.message_sended);
                            }
                            else {
                                msg.what = LOGIN_ERROR_MSG;
                                msg.obj = ro.getMessage();
                            }
                        }
                        checkCodeHandler.sendMessage(msg);
                    }
                }.start();
            }
        });

        phone_login_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same 11-character rule as the code button, followed by a check that the code is
                // not empty.
                if (phone_number.getText().toString().length() != 11) {
                    UIHelper.ToastMessage(PhoneLoginActivity.this, getResources().getString(R.string.phone_length_error));
                    return;
                }
                if (StringUtils.isEmpty(check_code.getText().toString())) {
                    UIHelper.ToastMessage(PhoneLoginActivity.this, getResources().getString(R.string.check_code_not_null_error));
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        // Logs the number, then sends a bare Message: what 0 routes it to
                        // CHECK_CODE_MSG, and with a null obj nothing is shown.
                        Log.i(TAG, phone_number.getText().toString());
                        Message msg = new Message();
                        checkCodeHandler.sendMessage(msg);
                    }
                }.start();

            }
        });
    }

    /**
     * Built as a field on the main thread, so handleMessage runs there and may update views.
     */
    @SuppressLint("HandlerLeak")
    Handler checkCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CHECK_CODE_MSG:
                if (msg.obj != null) {
                    UIHelper.ToastMessage(PhoneLoginActivity.this, msg.obj.toString());
                }
                break;

            case CHECK_LOGIN_MSG:
                if (timeCount != null) {
                    timeCount.cancel();
                }

                // Both the login and auto-login flags are stored in DataPoolUtils before the home
                // screen opens.
                DataPoolUtils.setUserIsLogin(PhoneLoginActivity.this, true);
                DataPoolUtils.setUserIsAutoLogin(PhoneLoginActivity.this, true);
                UIHelper.stepOtherActivity(PhoneLoginActivity.this, HomeActivity.class);
                break;

            case LOGIN_ERROR_MSG:
                if (timeCount != null) {
                    timeCount.cancel();
                }
                // Shows the reply message, then restores the button label and makes it clickable,
                // so the user can ask again at once.
                UIHelper.ToastMessage(PhoneLoginActivity.this, msg.obj.toString());
                check_code_button.setText(R.string.reget_code_rest_text);
                check_code_button.setClickable(true);
                break;

            default:
                break;
            }

        }
    };

    /**
     * The same 60 s / 1 s countdown used for the code button; onFinish restores the reset label
     * and makes the button clickable.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            check_code_button.setText(R.string.reget_code_rest_text);
            check_code_button.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Passes whole seconds as a long, so 37800 ms left gives 37; unlike the order screen,
            // no spaces are added.
            check_code_button.setText(String.format(getResources().getString(R.string.reget_code_text), millisUntilFinished / 1000));
        }
    }

}
