/*
 * Shows the VIP purchase menu and sends each tap on to the next screen. onCreate inflates the
 * layout, and init looks up the views, wires the back view to finish and attaches a MyClick
 * listener to each option button; MyClick then switches on the clicked view's id. The purchase
 * options read DataPoolUtils.getUserIsLogin at tap time. A logged-in user goes straight to the
 * purchase screen; otherwise the login screen opens with a "forward" extra naming the chosen
 * option. Most branches then finish this activity, so the back key does not return to this menu.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.DataPoolUtils;

/**
 * 会员购买主界面
 * 
 * 
 */
public class OpenVipMainActivity extends BaseActivity {

    private Button school_buy, phone_buy, month_buy, year_buy, login_button, huiyuanxieyi;
    private TextView back_button, title_button;
    /**
     * Container whose visibility is decided once, from the login state at creation time; see init.
     */
    private RelativeLayout wytk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openvip);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated
     * activity_openvip layout and each result is used at once for a listener or text.
     */
    private void init() {
        login_button = (Button) findViewById(R.id.login_button);
        school_buy = (Button) findViewById(R.id.school_buy_desc);
        phone_buy = (Button) findViewById(R.id.phone_buy_desc);
        month_buy = (Button) findViewById(R.id.month_buy_desc);
        year_buy = (Button) findViewById(R.id.year_buy_desc);
        wytk = (RelativeLayout) findViewById(R.id.wykt);
        back_button = (TextView) findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // From here on, back_button refers to the title view, so only the title text is set; the
        // finish listener attached above stays on the back view.
        back_button = (TextView) findViewById(R.id.title_button);
        back_button.setText("故事屋VIP服务");

        // Checked only in onCreate, so if the same instance is shown again after a login, wytk
        // keeps the visibility it had when the activity was created.
        if (DataPoolUtils.getUserIsLogin(this)) {
            wytk.setVisibility(View.GONE);
        }
        // Each button gets its own MyClick; the listener holds no state, so every instance behaves
        // the same.
        school_buy.setOnClickListener(new MyClick());
        login_button.setOnClickListener(new MyClick());
        phone_buy.setOnClickListener(new MyClick());
        month_buy.setOnClickListener(new MyClick());
        year_buy.setOnClickListener(new MyClick());
        huiyuanxieyi = (Button) findViewById(R.id.huiyuanxieyi);
        huiyuanxieyi.setOnClickListener(new MyClick());
    }

    /**
     * Dispatches on the view id, and an id with no case falls to default and does nothing. A new
     * Intent is built for each click, so extras from one tap never carry into another.
     */
    class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.school_buy_desc:
                intent.setClass(OpenVipMainActivity.this, XiaoyuanbaoActivity.class);
                startActivity(intent);
                // The campus package screen opens with no login check, and this menu is closed
                // behind it.
                finish();
                break;

            case R.id.login_button:
                intent.setClass(OpenVipMainActivity.this, MyToMainLoginActivity.class);
                startActivity(intent);
                // Unlike the purchase branches, this one keeps the menu open underneath the login
                // screen.
                break;

            case R.id.phone_buy_desc:
                if (DataPoolUtils.getUserIsLogin(OpenVipMainActivity.this)) {
                    intent.setClass(OpenVipMainActivity.this, PhoneByCheckActivity.class);
                    startActivity(intent);
                }
                else {
                    intent.setClass(OpenVipMainActivity.this, MyToMainLoginActivity.class);
                    // The forward values 2, 3 and 4 mark the phone, month and year options
                    // respectively.
                    intent.putExtra("forward", 2);
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.month_buy_desc:
                if (DataPoolUtils.getUserIsLogin(OpenVipMainActivity.this)) {
                    intent.setClass(OpenVipMainActivity.this, BuyCartActivity.class);
                    // card_type 0 selects the month card here and 1 the year card in the next
                    // case; it is the only extra BuyCartActivity receives.
                    intent.putExtra("card_type", 0);
                    startActivity(intent);
                }
                else {
                    intent.setClass(OpenVipMainActivity.this, MyToMainLoginActivity.class);
                    intent.putExtra("forward", 3);
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.year_buy_desc:
                if (DataPoolUtils.getUserIsLogin(OpenVipMainActivity.this)) {
                    intent.setClass(OpenVipMainActivity.this, BuyCartActivity.class);
                    intent.putExtra("card_type", 1);
                    startActivity(intent);
                }
                else {
                    intent.setClass(OpenVipMainActivity.this, MyToMainLoginActivity.class);
                    intent.putExtra("forward", 4);
                    startActivity(intent);
                }
                finish();
                break;

            // Opens the agreement page in the common web view, passing a title and a content URL;
            // the menu stays open beneath it.
            case R.id.huiyuanxieyi:
                intent.setClass(OpenVipMainActivity.this, AboutUsCommonWebviewActivity.class);
                intent.putExtra("title", "用户使用及购买协议");
                intent.putExtra("contenturl", "http://app2.example/gllStory/protocol.html");
                startActivity(intent);
                break;

            default:
                break;
            }

        }

    }

}
