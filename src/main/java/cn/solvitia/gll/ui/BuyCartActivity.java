/*
 * Lets the user choose how many month or year cards to buy and pays for them through the AliPay
 * SDK. The card_type intent extra picks the card: 0 gives the month layout and a unit price of 6,
 * any other value the year layout and a unit price of 72. The plus and minus buttons keep
 * buy_count and the shown total in step. Buying runs in two background stages joined by mHandler.
 * The first thread fetches an OrderInfo from the server and posts GET_ORDER_INFO or
 * GET_ORDER_ERROR; on GET_ORDER_INFO the handler calls the two-argument apliayBuy, which signs the
 * order and starts a second thread that runs the payment.
 */
package cn.solvitia.gll.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.OrderInfo;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.pay.OrderParams;
import cn.solvitia.gll.pay.Result;
import cn.solvitia.gll.pay.RsaSigner;

import com.alipay.android.app.sdk.AliPay;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 购买月卡,年卡
 */
public class BuyCartActivity extends BaseActivity {
	private TextView title_button;
	private TextView back_button;
	private Button open_button;
	private Button reduce_btn;
	private Button add_btn;
	private TextView buy_desc;//购买月卡还是年卡的数量单位，年还是月
	TextView price;//价格
	private TextView order_type_card;//月卡 还是年卡
	private ImageView card_img;
	TextView buy_count;
	/**
	 * Set from the intent in onCreate, where 0 means month card and anything else year card; the
	 * same value feeds the server request as type+1 and the order builder.
	 */
	int CARD_TYPE = 0;
	int price_single;//单价
	/**
	 * Values of Message.what that mHandler switches on; the worker threads set them to choose
	 * which branch runs on the main thread.
	 */
	private final static int RQF_PAY = 1;
	private final static int RQF_LOGIN = 2;
	private final static int BUY_INFO = 3;
	private final static int GET_ORDER_INFO = 4;	
	private final static int GET_ORDER_ERROR = 5;//获取支付信息失败	
	/**
	 * Written by the fetch thread before it posts GET_ORDER_INFO and read on the main thread when
	 * that message is handled; being static, it is shared by every instance of this activity.
	 */
	static OrderInfo orderInfo = new OrderInfo();//从服务端获取的支付宝签名信息OrderInfo实体类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_cart_activity);
		
		// A missing extra falls back to 0, so the screen opens as a month card.
		CARD_TYPE = getIntent().getIntExtra("card_type", 0);
		
		initView();
		initData();
	}
	private void initView() {
		buy_desc = (TextView)findViewById(R.id.buy_desc);
		price = (TextView) findViewById(R.id.price);
		
		order_type_card = (TextView) findViewById(R.id.cardtype);
		buy_count = (TextView) findViewById(R.id.buy_count);
		open_button = (Button) findViewById(R.id.open_button);
		title_button = (TextView) findViewById(R.id.title_button);
		back_button = (TextView) findViewById(R.id.back_button);
		
		add_btn = (Button) findViewById(R.id.add_btn);
		reduce_btn = (Button) findViewById(R.id.reduce_btn);
		card_img = (ImageView) findViewById(R.id.card_img);
	}

	private void initData() {
		if(CARD_TYPE == 0) {
			card_img.setBackgroundResource(R.drawable.month_bg_vip);
			title_button.setText("购买月卡");
			order_type_card.setText("月卡");
			buy_desc.setText("个月");
			price_single = 6;//单价
		} else {
			card_img.setBackgroundResource(R.drawable.year_bg_vip);
			title_button.setText("购买年卡");
			order_type_card.setText("年卡");
			buy_desc.setText("年");
			price_single = 72;//单价
		}
		// Starts the total at the unit price, which is the cost of a single card.
		price.setText(new StringBuilder(price_single+"").toString());
		
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		add_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				String buycntString = buy_count.getText().toString();
				// Empty text, or text longer than five characters, is treated as 1 before adding,
				// so an empty field becomes 2 after one tap.
				if(buycntString==null||"".equals(buycntString)||(buycntString!=null&&buycntString.length()>5)){//为空或过长时从1开始
					buycntString = "1";
					
				}
				int count = Integer.parseInt(buycntString)+1;
				buy_count.setText(new StringBuilder(count+"").toString());//数量加一,

				
				// The total is unit price times count, for example 72 × 3 = 216 for three year
				// cards.
				price.setText(String.valueOf(price_single*count));//加一后的总价
			}
		});
		reduce_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				int count = Integer.parseInt((buy_count.getText()).toString())-1;
				
				// Only counts of 1 or more are written back, so pressing minus at 1 leaves both
				// the count and the total unchanged.
				if(count > 0){
					buy_count.setText(new StringBuilder(count+"").toString());
					price.setText(String.valueOf(price_single*count));
				}
			}
		});
		
		open_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String count_s = buy_count.getText().toString();
				// The empty check is needed because isNumeric also matches the empty string; the
				// count is read from the TextView again here, not from a field.
				if (!StringUtils.isEmpty(count_s) && isNumeric(count_s)) { 
					
					if (CARD_TYPE == 0) {// 月卡
						apliayBuy(0, Integer.parseInt(count_s));
					} else {// 年卡
						apliayBuy(1, Integer.parseInt(count_s));
					}
				}
			
			}
		});
	}
	public static boolean isNumeric(String str){ 
		 // Accepts digits only, with no sign or decimal point: "12" passes, while "-1" and "1.5"
		 // fail.
		 Pattern pattern = Pattern.compile("[0-9]*"); 
		 return pattern.matcher(str).matches();    
	}
	
	/**
	 * Stage one of buying: the server is called on a worker thread. The card type is shifted by
	 * one, so month 0 is sent as 1 and year 1 as 2.
	 */
	public void apliayBuy(final int type, final int count) {
		new Thread() {
			public void run() {
				orderInfo = ac.getOrderInfo(type+1, count,1);//从服务端获取签名支付宝签名信息
				Message msg = new Message();
				// On any rc other than "success", the server's message goes in msg.obj so the
				// handler can show it in a toast.
				if (orderInfo.getRc().equals("success")) {
					msg.what = GET_ORDER_INFO;
				} else {
					msg.what = GET_ORDER_ERROR;
					msg.obj = orderInfo.getMessage();
				}
				mHandler.sendMessage(msg);
			}
		}.start();

	}
	/**
	 * Stage two, called from mHandler on the main thread: it builds the order parameter string
	 * from the fetched OrderInfo, signs it with RSA, URL-encodes the signature and appends it in
	 * quotes together with the sign type, then hands the finished string to the payment thread.
	 */
	public void apliayBuy(int type, OrderInfo orderInfos) {
		String info = OrderParams.buildOrderParams(type, orderInfos);
		String sign = RsaSigner.sign(info, "YOUR_RSA_PRIVATE_KEY");
		if (sign != null) sign = URLEncoder.encode(sign);
		info += "&sign=\"" + sign + "\"&" + OrderParams.signType();

		Log.i("ExternalPartner", "start pay");
		final String orderInfo = info;//就是我们要付账给支付宝官方的签名验证信息
		// start the pay.
		new Thread() {
			public void run() {
				AliPay alipay = new AliPay(BuyCartActivity.this, mHandler);
				Message msg = new Message();
				String ret = alipay.pay(orderInfo);
				// The payment call blocks, so it runs on its own thread. A result containing
				// resultStatus={6001} is reported as a cancelled purchase, and every other result
				// is reported as a success.
				if(ret.contains("resultStatus={6001}")){
					msg.what = GET_ORDER_ERROR;
					msg.obj = "购买已取消";
				}else {
					msg.what = RQF_PAY;
					msg.obj = "购买成功";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	//与支付宝联系，获取签名，然后回调此方法	
	Handler mHandler = new Handler() {			
			@Override
			public void handleMessage(Message msg) {			
				// A Result is built from msg.obj for every message before the switch, including
				// GET_ORDER_INFO, where msg.obj is left unset.
				Result result = new Result((String) msg.obj);				
				switch (msg.what) {								
				case RQF_PAY:			
				case RQF_LOGIN:				//购买成功与失败的吐司提示，
				{						
					Toast.makeText(BuyCartActivity.this, result.getResult(),							
							Toast.LENGTH_SHORT).show();					
				}								
					break;			
				case BUY_INFO:{
					if(msg.obj!=null){
						UIHelper.ToastMessage(BuyCartActivity.this, msg.obj.toString());
					}
				}
				break;
				case GET_ORDER_INFO://从服务端获取的支付宝签名信息
				{
					// Uses the static orderInfo that the fetch thread stored before posting this
					// message.
					apliayBuy(CARD_TYPE, orderInfo);
				}
				break;
				case GET_ORDER_ERROR: {
					if(msg.obj!=null){
						UIHelper.ToastMessage(BuyCartActivity.this, msg.obj.toString());
					}
				}
				break;
				default:			
					break;		
				}
			}				};
}
