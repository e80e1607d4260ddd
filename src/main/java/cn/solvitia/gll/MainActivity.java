/*
 * Startup screen that picks between a token-based entry and the ordinary guide/welcome flow.
 * onCreate reads the "ybt_token" and "entry" extras. A non-empty token starts a background check
 * whose result comes back through handler as TOKEN_VERTIFY, and authorize then routes it to a bind
 * screen, a select screen or an automatic login. Without a token, or whenever that path fails or
 * is cancelled, initViewAndData shows either the four-page guide on first launch or a fading
 * welcome image, and both end in redirectTo. The worker threads here report back only by posting a
 * Message to handler, which runs the UI steps on the thread that created the activity.
 */
package cn.solvitia.gll;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.solvitia.gll.adapter.BannerPagerAdapter;
import cn.solvitia.gll.model.LoginInfo;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.ImageLoaderUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.token.TokenBindActivity;
import cn.solvitia.gll.token.TokenSelectActivity;
import cn.solvitia.gll.ui.BaseActivity;
import cn.solvitia.gll.ui.HomeActivity;
import cn.solvitia.gll.ui.MainLoginActivity;
import cn.solvitia.gll.ui.MyOffLineActivity;

import java.util.ArrayList;

/**
 * The lint warning is suppressed because handler is an anonymous inner Handler that keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {

	private static final String TAG = "AppStart";
	private ViewPager viewPager;// 用来放置界面切换
	private BannerPagerAdapter viewPagerAdapter;// 初始化View适配器
	private ArrayList<View> views;// 引导图片资源
	private ImageView[] points;// 用于显示小点的集合
	private int currentIndex;// 当前页的索引
	private View view = null;// 主要用来指引cotentView

	/**
	 * Array order is page order, and only the image for the last entry gets a click listener that
	 * leaves the guide.
	 */
	private static final int[] pics = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
	/**
	 * Set in initViewAndData and read in redirectTo, so the first-open flag is cleared only when
	 * the guide was actually shown.
	 */
	private boolean isFirstOpenApp = false;
	/**
	 * Each load overwrites this field, so after the guide loop it holds only the last page's
	 * image.
	 */
	private Bitmap bitmap = null;
	/**
	 * Dispatches worker-thread results: SUCCESS and ERROR come from redirectTo, TOKEN_VERTIFY from
	 * tokenLogin, and TOKEN_LOGIN from TokenAutoLogin.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				UIHelper.stepOtherActivity(MainActivity.this, HomeActivity.class);
				break;
			case ERROR:
				// For ERROR, msg.obj is always set by redirectTo's thread to a message string
				// before sending.
				UIHelper.ToastMessage(MainActivity.this, msg.obj.toString());
				UIHelper.stepOtherActivity(MainActivity.this, MainLoginActivity.class);
				break;
			case IP_SUCCESS:
				initViewAndData();
				break;
			case TOKEN_VERTIFY:// 进行token进行验证
				// pd was shown by tokenLogin before its thread started, so it is dismissed here
				// whatever the outcome.
				pd.dismiss();
				// arg1 is 1 only when the result code was at least 1, and in that case msg.obj
				// carries the UserDetailResponse.
				if (msg.arg1 == 1) {
					authorize((UserDetailResponse) msg.obj);
				} else {
					initViewAndData();
				}
				break;
			case TOKEN_LOGIN:// 进行优蓓通登录
				pd.dismiss();
				// arg1 is 1 when ac.saveCurrentUser() returned true.
				if (msg.arg1 == 1) {
					onTokenLogin();
				} else {
					initViewAndData();
				}
			}
		}
	};
	/**
	 * These what-codes must stay distinct because the handler switches on them.
	 */
	private static final int SUCCESS = 0, ERROR = 1, IP_SUCCESS = 2, TOKEN_VERTIFY = 3, TOKEN_LOGIN = 4;
	/**
	 * Request codes let onActivityResult tell which token screen has returned.
	 */
	private static final int Activity_ResultId_TokenBind = 1;
	private static final int Activity_ResultId_TokenNoBind = 2;
	public String token = null;// 优蓓通参数token
	public String entry = null;// 优蓓通参数entry

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			token = intent.getStringExtra("ybt_token");
			entry = intent.getStringExtra("entry");
			Log.i(TAG, "token=" + token + ",entry=" + entry);
		}
		// An empty token string is treated the same as a missing one.
		if (token != null && token.length() > 0) {// 检测优蓓通登录
			tokenLogin();
		} else {// 正常登录
			initViewAndData();
		}
	}

	/**
	 * 授权代码
	 */
	public void authorize(UserDetailResponse auth) {
		// Result code 2 goes to the bind screen, 3 to automatic login and 1 to the select screen.
		// Any other code falls back to the normal flow; tokenLogin forwards every code of 1 or
		// more, so a code of 4 would end up here.
		if (auth.getResultCode() == 2) {
			// 已绑定
			TokenBind(auth);
		} else if (auth.getResultCode() == 3) {
			// 绑定且已登录
			TokenAutoLogin(auth);
		} else if (auth.getResultCode() == 1) {
			// 无绑定
			TokenNoBind(auth);
		} else {
			initViewAndData();
		}
	}

	public void TokenNoBind(UserDetailResponse auth) {// 未绑定
		Intent intent = new Intent();
		intent.setClass(this, TokenSelectActivity.class);
		intent.putExtra("auth", auth);
		intent.putExtra("entry", entry);
		// The reply arrives in onActivityResult under Activity_ResultId_TokenNoBind.
		startActivityForResult(intent, Activity_ResultId_TokenNoBind);
	}

	public void TokenBind(UserDetailResponse auth) {// 已绑定
		Intent intent = new Intent();
		intent.setClass(this, TokenBindActivity.class);
		intent.putExtra("auth", auth);
		intent.putExtra("entry", entry);
		startActivityForResult(intent, Activity_ResultId_TokenBind);
	}

	public void TokenAutoLogin(UserDetailResponse auth) {// 绑定且登录
		// Shown here and dismissed by handler when the TOKEN_LOGIN message arrives.
		pd.setMessage("正在验证请等待");
		pd.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = TOKEN_LOGIN;
				boolean ret = ac.saveCurrentUser();
				if (ret) { // 优蓓通登录成功
					msg.arg1 = 1;
				} else {
					msg.arg1 = 0;
				}
				handler.sendMessage(msg);
				super.run();
			};
		}.start();
	}

	public void onTokenLogin() {// 优蓓通登录成功
		// Turns off auto-login and marks the user as logged in before going straight to the home
		// screen.
		DataPoolUtils.setUserIsAutoLogin(MainActivity.this, false);
		DataPoolUtils.setUserIsLogin(MainActivity.this, true);
		// 直接进行登录
		AnimationDirectLogin();
	}

	public void AnimationDirectLogin() {// 跳转到主页面带动画
		// The welcome layout must be inflated first because the fade animation runs on view.
		initWelcomeView();
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		// Fades from 30% to full opacity over 3000 ms.
		aa.setDuration(3000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HomeActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack once the home screen has
				// started.
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Activity_ResultId_TokenBind) {
			// A cancelled token screen falls back to the guide/welcome flow.
			if (resultCode == RESULT_CANCELED) {
				Log.i(TAG, "Activity_ResultId_TokenBind RESULT_CANCELED");
				initViewAndData();// 优布通登录失败，执行之前的
			} else {
				if (data != null) {
					// Success requires an explicit "isLogin" extra of true; if the extra is
					// missing, the default of false is used and the normal flow runs.
					boolean islogin = data.getBooleanExtra("isLogin", false);
					if (islogin) {// 成功
						Log.i(TAG, "通过优蓓通登录成功");
						// 直接进行登录
						AnimationDirectLogin();
					} else {
						Log.i(TAG, "通过优蓓通登录失败");
						initViewAndData();
					}
				} else {
					Log.i(TAG, "Activity_ResultId_TokenBind data = null");
					initViewAndData();
				}
			}
		} else if (requestCode == Activity_ResultId_TokenNoBind) {
			Log.i(TAG, "Activity_ResultId_TokenNoBind");
			if (resultCode == RESULT_CANCELED) {
				Log.i(TAG, "RESULT_CANCELED");
				initViewAndData();// 优布通登录失败，执行之前的
			} else {
				Log.i(TAG, "RESULT_OK");
				if (data != null) {
					boolean islogin = data.getBooleanExtra("isLogin", false);
					if (islogin) {
						Log.i(TAG, "通过优蓓通登录成功");
						// 直接进行登录
						AnimationDirectLogin();
					} else {
						Log.i(TAG, "通过优蓓通登录失败");
						initViewAndData();
					}
				} else {
					initViewAndData();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化引导页资源
	 */
	void initViewAndData() {
		// The first-open flag comes from DataPoolUtils and decides guide versus welcome.
		isFirstOpenApp = DataPoolUtils.getFirstOpenApp(MainActivity.this);
		if (isFirstOpenApp) {
			initGuideView();
			initGuideData();
		} else {
			initWelcomeView();
			initWelcomeData();
		}
	}

	/**
	 * 初始化引导页面
	 */
	private void initGuideView() {
		// The guide layout must contain R.id.viewpager for the lookup below to find it.
		view = View.inflate(this, R.layout.guide_activity, null);
		setContentView(view);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about resume and pause to mirror this activity's lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 初始化引导页的数据
	 */
	private void initGuideData() {
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 初始化引导图片列表
		for (int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			bitmap = ImageLoaderUtils.getInstall().loadImage(this, pics[i]);
			iv.setImageBitmap(bitmap);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(iv);
			// Only the final page is clickable, and tapping it continues to redirectTo.
			if (i == pics.length - 1) {
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						redirectTo();
					}
				});
			}
		}
		// 初始化Adapter
		viewPagerAdapter = new BannerPagerAdapter(views);
		viewPager.setAdapter(viewPagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			// 当当前页面被滑动时调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	/**
	 * 这个主要用来初始化动画界面
	 */
	private void initWelcomeView() {
		view = View.inflate(this, R.layout.welcome_activity, null);
		setContentView(view);
		ImageView iv = (ImageView) findViewById(R.id.app_start_view);
		// The start image fills the view with FIT_XY, ignoring aspect ratio.
		bitmap = ImageLoaderUtils.getInstall().loadImage(this, R.drawable.start);
		iv.setImageBitmap(bitmap);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * 初始化欢迎页面数据
	 */
	private void initWelcomeData() {
		// Same 0.3-to-1.0 fade over 3000 ms, but when it ends the normal redirect runs.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(3000);
		view.startAnimation(aa);

		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				redirectTo();
			}
		});
	}

	private void tokenLogin() {
		// Without a network the token is not checked and the login screen opens directly.
		boolean ret = ac.isNetworkAvailable();
		if (ret) {
			pd.setMessage("正在验证请等待");
			pd.show();
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = TOKEN_VERTIFY;
					UserDetailResponse tvr = ac.fetchUserDetail(token, entry);
					Log.i(TAG, "token验证:" + tvr.toString());
					// Codes of 1 and above count as success, so for example 2 gives arg1 = 1,
					// while 0 or a negative code gives arg1 = 0 and the normal flow.
					if (tvr.getResultCode() >= 1) {// 成功
						msg.arg1 = 1;
						msg.obj = tvr;
					} else {
						msg.arg1 = 0;
					}
					handler.sendMessage(msg);
					super.run();
				}
			}.start();
		} else {
			Log.i(TAG, "跳转到登陆页面");
			UIHelper.stepOtherActivity(this, MainLoginActivity.class);
		}
	}

	/**
	 * 跳转页面
	 */
	void redirectTo() {
		// Clearing the flag means the next launch shows the welcome image instead of the guide.
		if (isFirstOpenApp) {
			DataPoolUtils.setFirstOpenApp(MainActivity.this, false);
		}
		Session ulr = ac.getSession();
		if (ulr != null) {
			LoginInfo linfo = ulr.getStory();
			if (linfo != null) {
				String pwd = linfo.getPassword();
				// A stored login without a password cannot log in again, so the logged-in flag is
				// cleared.
				if (pwd == null || pwd.length() <= 0) {
					DataPoolUtils.setUserIsLogin(MainActivity.this, false);
				}
			}
		}
		boolean ret = ac.isNetworkAvailable();
		if (ret) {
			// Only users with auto-login enabled are logged in in the background; the rest go to
			// the login screen.
			boolean loginFlag = DataPoolUtils.getUserIsAutoLogin(MainActivity.this);
			if (loginFlag) {
				// 在后台线程中自动登录
				Log.i(TAG, "执行跳转到主页面");
				new Thread() {
					@Override
					public void run() {
						Message msg = new Message();
						Session ulr = ac.getSession();
						if (ulr != null) {
							LoginInfo login = ulr.getStory();
							if (login != null) {
								String userName = login.getUserName();
								String password = login.getPassword();
								Session ulrt = ac.loginUser(userName, password);// 登陆
								// The session's rc value "error" selects ERROR, with the server
								// message shown as a toast before the login screen opens.
								if (ulrt.getRc().equals("error")) {
									msg.what = ERROR;
									msg.obj = ulrt.getMessage();
								} else {
									msg.what = SUCCESS;
								}
							} else {
								// A missing session or missing login info also yields ERROR, so
								// the handler always has text to toast.
								msg.what = ERROR;
								msg.obj = "缓存失效 请重新登录";
							}
						} else {
							msg.what = ERROR;
							msg.obj = "缓存失效 请重新登录";
						}
						handler.sendMessage(msg);
					};
				}.start();
			} else {
				Log.i(TAG, "跳转到登陆页面");
				UIHelper.stepOtherActivity(this, MainLoginActivity.class);
			}
		} else {
			// 提示用户网络设置
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("网络提示").setMessage(R.string.network_not_hint);
			// Choosing to leave opens the offline screen and finishes this activity.
			builder.setNegativeButton(R.string.leave_set_hint, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, MyOffLineActivity.class);
					MainActivity.this.startActivity(intent);
					MainActivity.this.finish();

				}
			});
			builder.setPositiveButton(R.string.net_set_hint, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = null;
					// On API levels above 10 the platform wireless-settings action is used; older
					// versions open the settings component explicitly.
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					MainActivity.this.startActivity(intent);
				}
			});
			builder.show();
		}
	}
}
