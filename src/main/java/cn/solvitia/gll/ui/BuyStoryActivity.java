/*
 * A VIP purchase menu with four choices: order by phone, buy a month or year card through AliPay,
 * or open XiaoyuanbaoActivity. Ordering by phone first asks for confirmation in an AlertDialog.
 * After confirmation a worker thread calls ac.fetchNetworkStatus and posts the response message as
 * BUY_INFO. The month and year rows call apliayBuy, whose thread passes an order string to AliPay
 * and posts the raw result as RQF_PAY. mHandler runs on the main thread and turns each posted
 * message into a toast.
 */
package cn.solvitia.gll.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.pay.Result;

import com.alipay.android.app.sdk.AliPay;

/**
 * 购买故事
 * 
 */
public class BuyStoryActivity extends BaseActivity {
	private final static String TAG = "BuyStoryActivity";

	private TextView title_button;
	private TextView back_button;
	private RelativeLayout phone_buy_btn;//手机购买
	private RelativeLayout month_buy_btn;//购买月卡
	private RelativeLayout year_buy_btn;//购买年卡
	private RelativeLayout xiaoyuanbao_btn;//购买小元宝
	
	/**
	 * Values of Message.what; the worker threads pick one, and mHandler switches on it to choose
	 * the toast.
	 */
	private final static int RQF_PAY = 1;
	private final static int RQF_LOGIN = 2;
	private final static int BUY_INFO = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_story_activity);
		initView();
		initData();
	}

	private void initView() {
		back_button = (TextView)findViewById(R.id.back_button);
		title_button = (TextView) findViewById(R.id.title_button);
		phone_buy_btn = (RelativeLayout)findViewById(R.id.phone_buy);
		month_buy_btn = (RelativeLayout)findViewById(R.id.month_buy);
		year_buy_btn = (RelativeLayout)findViewById(R.id.year_buy);
		xiaoyuanbao_btn = (RelativeLayout)findViewById(R.id.xiaoyuanbao);
	}
	
	

	private void initData() {
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title_button.setText(R.string.vip_title);//购买VIP
		
		phone_buy_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(BuyStoryActivity.this);
				builder.setTitle("确认订购VIP");
				builder.setMessage("你确定需要手机订购VIP吗？");
				
				// The network call runs off the main thread, and its reply text reaches the UI
				// only through mHandler as BUY_INFO.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread(){
							public void run(){
								BaseResponse rob = ac.fetchNetworkStatus() ;
								Message msg = new Message();
								msg.what = BUY_INFO;
								msg.obj = rob.getMessage();
								mHandler.sendMessage(msg);
							}
						}.start();
					}
					
				});
				// Does nothing extra, so choosing cancel just closes the dialog through
				// AlertDialog's default button handling.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.show();
			
			}
		});
		
		month_buy_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				apliayBuy(0);
			}
		});
		
		year_buy_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				apliayBuy(1);
			}
		});
		
		xiaoyuanbao_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.stepOtherActivity(BuyStoryActivity.this, XiaoyuanbaoActivity.class);
			}
		});
	}

	/**
	 * AliPay.pay blocks until the payment flow returns, so it runs on a worker thread. Its raw
	 * result string is forwarded unchanged as msg.obj for mHandler to parse.
	 */
	public void apliayBuy(final int type) {
		new Thread() {
			public void run() {
				String orderInfo= "";
				AliPay alipay = new AliPay(BuyStoryActivity.this, mHandler);
				String result = alipay.pay(orderInfo);
				Log.i(TAG, "result = " + result);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	Handler mHandler = new Handler() {
		
			
			@Override
			public void handleMessage(Message msg) {			
				// Every message is parsed as a Result, but only the RQF_PAY and RQF_LOGIN branches
				// use it; BUY_INFO shows msg.obj directly.
				Result result = new Result((String) msg.obj);				
				switch (msg.what) {								
				case RQF_PAY:			
				case RQF_LOGIN:							
				{						
					Toast.makeText(BuyStoryActivity.this, result.getResult(),							
							Toast.LENGTH_SHORT).show();					
				}								
					break;			
				case BUY_INFO:{
					// Shows the server message returned for the phone-order request.
					UIHelper.ToastMessage(BuyStoryActivity.this, msg.obj.toString());
				}
				break;
				default:			
					break;		
				}
			}				
		};
}
