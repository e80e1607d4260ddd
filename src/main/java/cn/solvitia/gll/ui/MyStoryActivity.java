/*
 * Shows the user's personal page: a header that switches between a login button and profile
 * details, an open-VIP button for anyone who is not a logged-in VIP, and four counters (listened,
 * stored, downloaded, recorded) that open their own lists. onCreate and onResume both reload the
 * login flag and current user, rebind the views from them, and start a background fetch of the
 * counters. That fetch stores its result in the static myCount and posts SUCCESS or ERROR to the
 * handler, which writes the counts or shows a toast on the main thread.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.MyCount;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.UIHelper;

public class MyStoryActivity extends MusicBarActivity {
	/**
	 * Codes the fetch thread puts in Message.what; SUCCESS means myCount holds usable counts, and
	 * ERROR carries text in Message.obj.
	 */
	private final static int SUCCESS = 0;
	private final static int ERROR = 1;
	private RelativeLayout my_listen_lt, my_record_lt, my_store_lt, my_down_lt;
	TextView my_listen_text, my_down_text, my_store_text, my_record_text;
	/**
	 * Read by the view setup, the avatar click listener and the VIP listener; refreshed in
	 * onCreate and onResume before those run.
	 */
	boolean isLogin=false;
	private boolean isVip=false;
	private Button login_button;
	private ImageButton open_vip_button;
	// 关于用户局部视图顶层
	private RelativeLayout rl_afterlogin;
	// user_info
	private ImageView line, seximage, vip_flag, logo_img;
	private TextView user_name, user_age, user_sex, user_desc, user_text;
	private UserInfo userInfo;
	/**
	 * Static so the handler can read the counts the fetch thread stored here; each fetch replaces
	 * it.
	 */
	public static MyCount myCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_story_activity);
		isLogin=DataPoolUtils.getUserIsLogin(this);
		userInfo=ac.currentUser();
		// Any VIP value other than VIP_TYPE_NO counts as VIP here, while the header badge below
		// shows only for the value 1.
		isVip=userInfo.getVip()==UserInfo.VIP_TYPE_NO?false:true;
		initUserView();
		initUserVipView();
		initUserStoryView();
		//user
		initUserData();
		//vip_user
		initUserVipData();
		//story_user
		initUserStoryData();
	}

	/**
	 * Binds the header views and fills them from userInfo when logged in; when logged out only the
	 * login button shows and the profile block is hidden.
	 */
	private void initUserView() {
		line = (ImageView) findViewById(R.id.line);
		logo_img = (ImageView) findViewById(R.id.logo_img);
		login_button = (Button) findViewById(R.id.login_button);
		user_name = (TextView) findViewById(R.id.user_name);
		user_age = (TextView) findViewById(R.id.user_age);
		user_sex = (TextView) findViewById(R.id.user_sex);
		seximage = (ImageView) findViewById(R.id.seximage);
		vip_flag = (ImageView) findViewById(R.id.vip_flag);
		user_desc = (TextView) findViewById(R.id.user_desc);
		rl_afterlogin = (RelativeLayout) findViewById(R.id.rl_afterlogin);

		if (isLogin) {
			login_button.setVisibility(View.GONE);
			rl_afterlogin.setVisibility(View.VISIBLE);
			// With no face URL the logo keeps the image from its layout.
			if (userInfo.getFace() != null) {
				ac.cache.display(logo_img, userInfo.getFace());
			}
			if (userInfo.getVip() == 1) {
				vip_flag.setVisibility(View.VISIBLE);
			} else {
				vip_flag.setVisibility(View.GONE);
			}
			user_name.setText(userInfo.getBabyName());
			user_age.setText(userInfo.getAge() + "岁");
			user_sex.setText(userInfo.getSex() + "宝宝 ");
			// A sex value matching neither literal leaves seximage's background unchanged.
			if ("男".equals(userInfo.getSex())) {
				seximage.setBackgroundResource(R.drawable.man_icon);
			} else if ("女".equals(userInfo.getSex())) {
				seximage.setBackgroundResource(R.drawable.woman_icon);
			}
			user_desc.setText(userInfo.getSignature());
		} else {
			login_button.setVisibility(View.VISIBLE);
			rl_afterlogin.setVisibility(View.GONE);
		}
	}

	//************************user_info**********************************//
	private void initUserData() {
		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyStoryActivity.this, MyToMainLoginActivity.class);
				startActivity(intent);
			}
		});
		
		// The avatar is also an entry point: logged-in users go to profile editing, others go to
		// login with forward 1, which that screen maps to EditUserInfoActivity once login
		// succeeds.
		logo_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isLogin){
					Intent intent = new Intent();
					intent.setClass(MyStoryActivity.this, EditUserInfoActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(MyStoryActivity.this, MyToMainLoginActivity.class);
					intent.putExtra("forward", 1);
					startActivity(intent);
				}
			}
		});
	}

	//**********************vip_user********************************//
	private void initUserVipView() {
		open_vip_button = (ImageButton) findViewById(R.id.open_vip_button);
		// isVip alone does not hide the button, because it is computed from userInfo even when the
		// user is logged out.
		if (isVip && isLogin) {
			open_vip_button.setVisibility(View.GONE);
		} else {
			open_vip_button.setVisibility(View.VISIBLE);
		}
	}

	private void initUserVipData() {
		// Same condition as the visible case in initUserVipView, so a listener is set only when
		// the button is visible.
		if (!isVip || !isLogin) {
			open_vip_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MyStoryActivity.this, OpenVipMainActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	//************************story_user*************************************//
	private void initUserStoryView() {
		// All four rows share the OnClick class, which picks the target screen from the row's view
		// id.
		my_listen_lt = (RelativeLayout) findViewById(R.id.my_listen_lt);
		my_listen_lt.setOnClickListener(new OnClick());
		my_listen_text = (TextView) findViewById(R.id.my_listen_text);

		my_store_lt = (RelativeLayout) findViewById(R.id.my_store_lt);
		my_store_lt.setOnClickListener(new OnClick());
		my_store_text = (TextView) findViewById(R.id.my_store_text);

		my_down_lt = (RelativeLayout) findViewById(R.id.my_dow_lt);
		my_down_lt.setOnClickListener(new OnClick());
		my_down_text = (TextView) findViewById(R.id.my_down_text);

		my_record_lt = (RelativeLayout) findViewById(R.id.my_record_lt);
		my_record_lt.setOnClickListener(new OnClick());
		my_record_text = (TextView) findViewById(R.id.my_record_text);
	}

	/**
	 * getMyCount runs off the main thread, and the result goes back through handler because the
	 * counter views may only be touched on the main thread; an rc of "error" sends ERROR with
	 * myCount's message text.
	 */
	private void initUserStoryData() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				myCount = ac.getMyCount();
				if (myCount.getRc().equals("error")) {
					msg.what = ERROR;
					msg.obj = myCount.getMessage();
				} else {
					msg.what = SUCCESS;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS: {
				// Each count is shown with a unit suffix; for example, played_num 5 is shown as
				// "5个".
				my_listen_text.setText(myCount.getPlayed_num()+"个");
				my_down_text.setText(myCount.getMydownload()+"个");
				my_store_text.setText(myCount.getCollect_num()+"个");
				my_record_text.setText(myCount.getMyrecordnum()+"个");
				break;
			}
			case ERROR: {
				UIHelper.ToastMessage(MyStoryActivity.this, msg.obj.toString());
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back exits through UIHelper.Exit and reports the key as handled, so the default back
		// behaviour of finishing only this screen does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			UIHelper.Exit(this);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onResume after onCreate as well, so on first display the views are bound,
		// listeners set and counts fetched a second time; after returning from login or profile
		// editing this picks up the new state.
		isLogin=DataPoolUtils.getUserIsLogin(this);
		userInfo=ac.currentUser();
		isVip=userInfo.getVip()==UserInfo.VIP_TYPE_NO?false:true;
		initUserView();
		initUserVipView();
		initUserStoryView();
		//user
		initUserData();
		//vip_user
		initUserVipData();
		//story_user
		initUserStoryData();
	}
	
	/**
	 * Only the four counter rows register this listener; any other id starts nothing.
	 */
	public class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.my_listen_lt: {
				intent.setClass(MyStoryActivity.this, MyListenActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.my_store_lt: {
				intent.setClass(MyStoryActivity.this, MyStoreActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.my_dow_lt: {
				intent.setClass(MyStoryActivity.this, MyDownActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.my_record_lt: {
				intent.setClass(MyStoryActivity.this, MyRecordActivity.class);
				startActivity(intent);
				break;
			}
			}
		}
	}
	
}
