/*
 * Drives the story playback screen. It takes the current story and the shared play list from
 * static fields of PlayService, wires buttons that send command intents carrying an integer MSG
 * extra to the music service action, and updates its controls from the position, duration and
 * track-change broadcasts the service sends. Collect and like requests run on worker threads and
 * report back through playHandler, whose cases choose the toast or button image; storeLock keeps
 * the collection lookup and the collect toggle from interleaving over is_store. mHandler cycles
 * five animal frames until onDestroy clears its queue, and initView must run before initData,
 * which dereferences the views, the list and story.
 */
package cn.solvitia.gll.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.PlayStoryViewListAdapter;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.AlarmUtils;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.MediaUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DefinePopWindow;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.FlingGalleryView;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.SharePopWindow;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放界面
 */
public class PlayingActivity extends BaseActivity {
	public static final String PLAYING_KEY = "playing_story";
	public static final String PLAYING_MODE = "offline_mode";
	ImageView share_bt, zan_bt, down_bt, define_time_bt, loop_bt;
	/**
	 * Story shown on screen; onCreate falls back to PlayService.getPlayingStory(), and list clicks
	 * and UPDATE_ACTION broadcasts replace it before initData redraws.
	 */
	Story story;
	SharePopWindow sharePopWindow;
	private ListView playlist;
	/**
	 * Reassigned in onCreate and onResume to the reference PlayService.playList holds at that
	 * moment, and handed to the adapter built in initData; the initial empty list is discarded in
	 * onCreate.
	 */
	List<Story> playlists = new ArrayList<Story>();
	/**
	 * Rebuilt by initData whenever story is non-null, so every share target uses the id of the
	 * story currently shown.
	 */
	String shareurl = null;
	TextView title_button, currentProgress, finalProgress, story_name,
			tv_one;
	Button play_control, play_next, play_pre;
	private ImageView back_button, story_img;
	/**
	 * Last index received in an UPDATE_ACTION broadcast; the play_next and play_pre handlers
	 * declare locals of the same name and compute from PlayService.currentPlay instead.
	 */
	private int listPosition;
	RelativeLayout play_ly;
	private PlayStoryViewListAdapter storyViewListAdapter;
	protected Tencent mtencent;
	protected IUiListener useIUiListener;
	private IWXAPI weiXinApi;
	private SeekBar music_progress;
	private PlayerReciver playerReceiver;
	private int currentTime, duration;
	DefinePopWindow definePopWindow;
	/**
	 * 1 when the story is in the user's collection, 0 otherwise; written under storeLock by the
	 * lookup thread in initData and by the collect toggle thread, and read by playHandler's
	 * STORE_SUCCESS case on the main thread to choose the toast.
	 */
	public int is_store = 0;
	/**
	 * Both the lookup thread and the collect toggle thread hold this lock while reading or writing
	 * is_store, so a toggle never sees the value while the lookup is still replacing it.
	 */
	private final Object storeLock = new Object();
	private FlingGalleryView flingview;
	ImageView animation_do, store_bt;
	/**
	 * Static, so the value from the most recent launch's "offline" extra is shared by every
	 * instance; initView reads it to hide or show the animation view.
	 */
	private static boolean offline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playing_activity);
		// The WeChat API is created here only when a network is available at creation time;
		// otherwise shareToWeiXin creates it on first use.
		if (ac.isNetworkAvailable()) {
			weiXinApi = WXAPIFactory.createWXAPI(PlayingActivity.this,
					"YOUR_WECHAT_APP_ID");
			weiXinApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		// In a new instance the field is still null here, so the playing story is taken from
		// PlayService.
		if (story == null)
			story = PlayService.getPlayingStory();
		shareurl = "http://share.example/storyRoom/play.do?storyId="
				+ story.getId();
		// Read before initView, which decides the animation view's visibility from it.
		offline = getIntent().getBooleanExtra("offline", false);
		playlists = PlayService.playList;
		// Publishes this activity's ac to the service's static field before any command intent is
		// sent from this screen.
		PlayService.ac = ac;
		// Order matters: initView finds the views, initIUiListener creates the callback qqShare
		// passes to the SDK, the receiver is registered, and only then does initData attach the
		// adapter and listeners to those views.
		initView();
		initIUiListener();
		registerReciver();
		initData();
		// The dialog stays up until a MUSIC_DURATION broadcast carries msg "dismiss"; without a
		// network it is closed at once and a toast explains that only local audio can play.
		pd.show();
		if (!ac.isNetworkAvailable()) {
			pd.dismiss();
			UIHelper.ToastMessage(PlayingActivity.this, "当前网络不可用！只能播放本地音乐");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reassigns the field from the service and asks the adapter to redraw, then matches the
		// play/pause image to PlayService.isPause, since playback may have changed while the
		// screen was hidden.
		playlists = PlayService.playList;
		storyViewListAdapter.notifyDataSetChanged();
		if (PlayService.isPause) {
			play_control.setBackgroundResource(R.drawable.play_control_button_style);
		} else {
			play_control.setBackgroundResource(R.drawable.control_pause);
		}
	}

	private void initTencent() {
		mtencent = Tencent.createInstance("YOUR_QQ_APP_ID", PlayingActivity.this);
	}

	/** QQ分享 */
	void qqShare(int flag) {
		// The Tencent instance is created lazily, so onActivityResult forwards results to it only
		// after a QQ share has been attempted.
		if (mtencent == null) {
			initTencent();
		}
		final String title = "骨碌碌故事屋分享";
		final String TargetUrl = shareurl;
		final String imgUrl = story.getImgurl();
		final String Summary = "我正在听" + story.getName() + "的故事，大家和我一起听吧";
		final String App_Source = "骨碌碌故事屋";
		Bundle bundle = new Bundle();
		// req_type 1 is set here and again inside each branch; flag 0 shares to QQ Zone with the
		// image as a one-element list, flag 1 to QQ with the image as a plain string, and any
		// other flag sends nothing.
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("targetUrl", TargetUrl);
		bundle.putString("summary", Summary);
		bundle.putString("appName", App_Source);
		
		if(flag == 0){
			bundle.putInt("req_type", 1);
			ArrayList<String> imgurlList = new ArrayList<String>();
			imgurlList.add(imgUrl);
			bundle.putStringArrayList("imageUrl", imgurlList);
			mtencent.shareToQzone(PlayingActivity.this, bundle, useIUiListener);
		}else if(flag == 1){
			bundle.putInt("req_type", 1);
			bundle.putString("imageUrl", imgUrl);
			mtencent.shareToQQ(PlayingActivity.this, bundle, useIUiListener);
		}
	}

	/** 微信分享 */
	void shareToWeiXin(int type) {
		// Lazy creation covers the case where onCreate ran without a network and skipped creating
		// the API.
		if (weiXinApi == null) {
			weiXinApi = WXAPIFactory.createWXAPI(PlayingActivity.this,
					"YOUR_WECHAT_APP_ID");
			weiXinApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareurl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		WXImageObject imageObject = new WXImageObject();
		msg.title = story.getName();
		msg.description = "我正在听" + story.getName() + "的故事，大家和我一起听吧";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A time-based transaction string gives each request its own identifier.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// type 0 sends to a chat session; any other value posts to the Moments timeline.
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		weiXinApi.sendReq(req);
	}

	private void initIUiListener() {
		// One listener serves both QQ share calls; each outcome only shows a toast, using the
		// SDK's error text or a string resource.
		useIUiListener = new IUiListener() {

			@Override
			public void onError(UiError error) {
				UIHelper.ToastMessage(PlayingActivity.this, error.errorMessage);
			}

			@Override
			public void onComplete(Object response) {
				UIHelper.ToastMessage(PlayingActivity.this, R.string.share_success);
			}

			@Override
			public void onCancel() {
				UIHelper.ToastMessage(PlayingActivity.this, R.string.share_cancle);
			}
		};

	}

	private void registerReciver() {
		playerReceiver = new PlayerReciver();
		// Subscribes to exactly the three actions PlayerReciver branches on; the receiver stays
		// registered until onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gululu.app.UPDATE_ACTION");
		filter.addAction("com.gululu.app.MUSIC_CURRENT");
		filter.addAction("com.gululu.app.MUSIC_DURATION");
		registerReceiver(playerReceiver, filter);
	}

	/** 界面UI的初始化 */
	private void initView() {
		play_ly = (RelativeLayout) findViewById(R.id.play_ly);
		tv_one = (TextView) findViewById(R.id.tv_one);
		title_button = (TextView) findViewById(R.id.title_button);
		music_progress = (SeekBar) findViewById(R.id.music_progress);
		currentProgress = (TextView) findViewById(R.id.playing_current_time);
		finalProgress = (TextView) findViewById(R.id.playing_total_time);
		story_name = (TextView) findViewById(R.id.story_name);
		story_img = (ImageView) findViewById(R.id.story_img);
		back_button = (ImageView) findViewById(R.id.back_button);
		flingview = (FlingGalleryView) findViewById(R.id.flingview);
		play_pre = (Button) findViewById(R.id.play_pre);
		play_control = (Button) findViewById(R.id.play_control);
		play_next = (Button) findViewById(R.id.play_next);
		animation_do = (ImageView) findViewById(R.id.animation_do);
		if (offline) {
			animation_do.setVisibility(View.GONE);
		} else {
			animation_do.setVisibility(View.VISIBLE);
		}
		// Starts the five-frame loop in mHandler; it runs even when offline hides the view,
		// because the handler never checks visibility.
		mHandler.sendEmptyMessage(1);
		store_bt = (ImageView) findViewById(R.id.store_bt);
		zan_bt = (ImageView) findViewById(R.id.zan_bt);
		share_bt = (ImageView) findViewById(R.id.share_bt);
		down_bt = (ImageView) findViewById(R.id.down_bt);
		define_time_bt = (ImageView) findViewById(R.id.define_time_bt);
		loop_bt = (ImageView) findViewById(R.id.loop_bt);
		playlist = (ListView) findViewById(R.id.playlist);
	}

	/** 其他初始化 */
	void initData() {
		// Called from onCreate and again after each list click or UPDATE_ACTION broadcast, so
		// every call builds a new adapter, replaces every listener and starts another collection
		// lookup thread for the current story.
		title_button.setText("播放列表");
		if (PlayService.isPause) {
			play_control.setBackgroundResource(R.drawable.play_control_button_style);
		} else {
			play_control.setBackgroundResource(R.drawable.control_pause);
		}
		
		storyViewListAdapter = new PlayStoryViewListAdapter(
				PlayingActivity.this, playlists, R.layout.play_story_list_item,
				ac.cache, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		playlist.setAdapter(storyViewListAdapter);

		// 返回按钮
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayingActivity.this.finish();
			}
		});
		animation_do.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PlayingActivity.this,
						BoySelectStoryActivity.class);
				startActivity(intent);
			}
		});

		if (story != null) {
			story_name.setText(story.getName());
			shareurl = "http://share.example/storyRoom/play.do?storyId=" + story.getId();
			ac.cache.display(story_img, story.getImgurl());
		}
		// The first image comes from story.getCollected(); the lookup thread at the end of this
		// method may then replace it with the result found in the collection list.
		if (story.getCollected() == 1) {
			store_bt.setImageResource(R.drawable.store_one);
		} else {
			store_bt.setImageResource(R.drawable.store);
		}
		store_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collecting, liking, downloading and sharing all require an audio URL; without
				// one the click does nothing.
				if (story.getAudiourl() != null) {
					new Thread() {
						@Override
						public void run() {
							BaseResponse rob = new BaseResponse();
							synchronized (storeLock) {
							// is_store 0 posts type 1 and is_store 1 posts type 5 through
							// ac.postStoryById, all while holding storeLock.
							if (is_store == 0) {
								rob = ac.postStoryById(story.getId(), 1);
							} else {
								rob = ac.postStoryById(story.getId(), 5);
							}
							// is_store flips only when rc is "success"; any other rc sends
							// STORE_ERROR and leaves the state unchanged.
							if (rob.getRc().equals("success")) {
								if (is_store == 0) {
									is_store = 1;
								} else {
									is_store = 0;
								}
								// A logged-out user's successful post still flips is_store but
								// shows only the login toast, leaving the button image as it was.
								if (DataPoolUtils.getUserIsLogin(PlayingActivity.this)) {
									// STORE_SUCCESS reads is_store after the flip, so a change
									// from 0 to 1 shows the collected toast and filled image.
									playHandler.sendEmptyMessage(2);
								} else {
									playHandler.sendEmptyMessage(7);
								}
							} else {
								playHandler.sendEmptyMessage(3);
							}
							}
						}
					}.start();
				}
			}
		});
		zan_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (story.getAudiourl() != null)
					onPromise();
			}
		});

		down_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (story.getAudiourl() != null) {
					UIHelper.ToastMessage(PlayingActivity.this, story.getName()
							+ "加入下载队列");
					Intent intent = new Intent();

					// The story is added to DownLoadService's static list before the service is
					// started by its action name.
					DownLoadService.downList.add(story);
					intent.setAction("com.gululu.DOWN_SERVICE");
					startService(intent); // 启动下载服务
				}
			}
		});
		share_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (story.getAudiourl() != null) {
					// Each click builds a new popup whose listener first closes any open popup,
					// then routes by the tapped view id to QQ, QQ Zone, WeChat chat, WeChat
					// Moments or an SMS compose intent.
					sharePopWindow = new SharePopWindow(PlayingActivity.this,
							new View.OnClickListener() {
								public void onClick(View v) {
									popUpDismiss();
									if (v.getId() == R.id.qFrButton) {// qq好友
										qqShare(1);
									} else if (v.getId() == R.id.qZoButton) {// qq空间
										qqShare(0);
									} else if (v.getId() == R.id.wxButton) {// 微信朋友
										shareToWeiXin(0);
									} else if (v.getId() == R.id.wxFrButton) {// 微信朋友圈
										shareToWeiXin(1);
									} else if (v.getId() == R.id.mesButton) {// 短信
										// An smsto: URI without a number opens the messaging app
										// with only the body filled in, here the story name and
										// share link.
										Uri uri = Uri.parse("smsto:");
										Intent intent = new Intent(
												Intent.ACTION_SENDTO, uri);
										intent.putExtra(
												"sms_body",
												"我正在收听"
														+ story.getName()
														+ " 地址是："
														+ shareurl);
										startActivity(intent);
									}
								}
							}, story);
					sharePopWindow.showAtLocation(play_ly, Gravity.BOTTOM, 0, 0);
				}

			}
		});
		loop_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between single-track and list looping through the service's static
				// status; any status other than single-track switches to single-track.
				if (PlayService.PLAY_LOOPING_STATUS != PlayService.PLAY_LOOPING_ONE) {
					PlayService.PLAY_LOOPING_STATUS = PlayService.PLAY_LOOPING_ONE;
					loop_bt.setImageResource(R.drawable.loop_one);
					UIHelper.ToastMessage(PlayingActivity.this, "设定单曲循环完成");
				} else {
					PlayService.PLAY_LOOPING_STATUS = PlayService.PLAY_LOOPING_ALL;
					UIHelper.ToastMessage(PlayingActivity.this, "设定列表循环完成");
					loop_bt.setImageResource(R.drawable.loop);
				}
			}
		});
		define_time_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				definePopWindow = new DefinePopWindow(PlayingActivity.this,
						new RadioGroup.OnCheckedChangeListener() {
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// The id is saved before the branches, so an id matching none of
								// them is still stored and still reported as set.
								DataPoolUtils.setDefineSelectId(
										PlayingActivity.this, checkedId);
								Log.i("PlayingActivity", "选中的定时/定量:"
										+ checkedId);
								// Each of the six known ids first cancels the pending timer alarm,
								// then either schedules a new one (30 minutes is 30 * 60 * 1000 =
								// 1,800,000 ms) or gives the service a play count of 3, 5 or 10.
								if (checkedId == R.id.thirty) {
									int time = 30 * 60 * 1000;
									AlarmUtils.cancleMusicTime(PlayingActivity.this);
									AlarmUtils.sendMusicTime(PlayingActivity.this,
											time);
								} else if (checkedId == R.id.fourty) {
									int time = 40 * 60 * 1000;
									AlarmUtils.cancleMusicTime(PlayingActivity.this);
									AlarmUtils.sendMusicTime(PlayingActivity.this,
											time);
								} else if (checkedId == R.id.sixty) {
									int time = 60 * 60 * 1000;
									AlarmUtils.cancleMusicTime(PlayingActivity.this);
									AlarmUtils.sendMusicTime(PlayingActivity.this,
											time);
								} else if (checkedId == R.id.three) {
									AlarmUtils.cancleMusicTime(PlayingActivity.this);
									PlayService.setCount(3);
								} else if (checkedId == R.id.five) {
									AlarmUtils.cancleMusicTime(PlayingActivity.this);
									PlayService.setCount(5);
								} else if (checkedId == R.id.ten) {
									AlarmUtils.cancleMusicTime(PlayingActivity.this);
									PlayService.setCount(10);
								}
								UIHelper.ToastMessage(PlayingActivity.this, "设置成功");
								popUpDismiss();
							}
						});
				definePopWindow.showAtLocation(play_ly, Gravity.BOTTOM, 0, 0);
			}
		});
		// 进度条拖动监听
		music_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; progress set from MUSIC_CURRENT broadcasts arrives with
				// fromUser false, so it does not loop back into a seek command.
				if (fromUser) {
					play_control.setBackgroundResource(R.drawable.control_pause);
					PlayService.isPause = false;
					audioTrackChange(progress);
				}
			}
		});

		playlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 播放列表点击事件
				Intent intent = new Intent();
				// The index sent is looked up in PlayService.playList with indexOf, which gives -1
				// when the story is absent there; initData then redraws for the clicked story.
				story = playlists.get(position);
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("listPosition", PlayService.playList.indexOf(story));
				intent.putExtra("MSG", 1);
				startService(intent);
				initData();
			}
		});

		// 播放控制
		play_control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends MSG 4 when paused and MSG 2 otherwise and flips the button image at once;
				// this handler does not write PlayService.isPause itself.
				if (PlayService.isPause) {
					Intent intent = new Intent();
					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("MSG", 4);
					startService(intent);
					play_control.setBackgroundResource(R.drawable.control_pause);
				} else {
					Intent intent = new Intent();
					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("MSG", 2);
					startService(intent);
					play_control.setBackgroundResource(R.drawable.play_control_button_style);
				}
			}
		});

		play_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play_control.setBackgroundResource(R.drawable.control_pause);
				PlayService.isPause = false;
				// Wraps at the end: with currentPlay 4 in a five-story list, 4 == 5 - 1 gives
				// index 0; otherwise the index is currentPlay + 1.
				int listPosition = PlayService.currentPlay == PlayService.playList
						.size() - 1 ? 0 : PlayService.currentPlay + 1;
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("listPosition", listPosition);
				intent.putExtra("MSG", 6);
				startService(intent);
			}
		});

		play_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play_control.setBackgroundResource(R.drawable.control_pause);
				// Wraps at the start: currentPlay 0 in a five-story list gives 5 - 1 = 4;
				// otherwise the index is currentPlay - 1.
				int listPosition = PlayService.currentPlay == 0 ? PlayService.playList
						.size() - 1 : PlayService.currentPlay - 1;
				PlayService.isPause = false;
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("listPosition", listPosition);
				intent.putExtra("MSG", 5);
				startService(intent);
			}
		});
		// Collection membership is looked up on a worker thread. The local is_store shadows the
		// field and is copied into it while storeLock is held; playHandler shows the result in
		// arg1 when it handles STORE_IMG.
		new Thread() {
			public void run() {
				synchronized (storeLock) {
				// The lock is held across the network call, so a collect click made meanwhile
				// waits until the lookup has set is_store.
				List<Story> storeList = ac.getMyCollectStory();
				int is_store = 0;
				for (Story storys : storeList) {
					// Entries with a null id are skipped, and the first id equal to the story's
					// marks it collected.
					if (storys.getId() != null && storys.getId().equals(story.getId())) {
						is_store = 1;
						break;
					}
				}
				PlayingActivity.this.is_store = is_store;
				Message msg = new Message();
				msg.what = 6;
				msg.arg1 = is_store;
				playHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	void popUpDismiss() {
		// Closes whichever popups have been created; both references are kept after dismissal, so
		// both may be closed again.
		if (sharePopWindow != null)
			sharePopWindow.dismiss();
		if (definePopWindow != null)
			definePopWindow.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the QQ SDK only once qqShare has created mtencent.
		if (mtencent != null)	mtencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 监听消息广播
	 */

	public class PlayerReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast first syncs the play/pause image with PlayService.isPause, whatever
			// its action.
			updateControl();
			String action = intent.getAction();
			if (action.equals("com.gululu.app.MUSIC_CURRENT")) {
				// The value drives both the time label and the seek bar position; -1 is used when
				// the extra is missing.
				currentTime = intent.getIntExtra("currentTime", -1);
				currentProgress.setText(MediaUtils.formatTime(currentTime));
				music_progress.setProgress(currentTime);
			} else if (action.equals("com.gululu.app.MUSIC_DURATION")) {
				// The msg extra "show" or "dismiss" drives the progress dialog; the seek bar
				// maximum and total-time label are set from the duration extra either way.
				if (intent.getStringExtra("msg").equals("show")) {
					pd.show();
				} else if (intent.getStringExtra("msg").equals("dismiss")) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
				int duration = intent.getIntExtra("duration", -1);
				music_progress.setMax(duration);
				finalProgress.setText(MediaUtils.formatTime(duration));
			} else if (action.equals("com.gululu.app.UPDATE_ACTION")) {
				// current is the new track index; story is fetched from the service's list by it,
				// and initData redraws the screen for that story.
				listPosition = intent.getIntExtra("current", -1);
				story = PlayService.playList.get(listPosition);
				initData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops broadcasts from reaching this activity's views, and clearing
		// mHandler stops the frame loop from re-posting itself.
		unregisterReceiver(playerReceiver); // 取消注册播放器收听
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void audioTrackChange(int progress) {
		// Called from the seek bar listener on user drags, sending MSG 7 with the service's
		// currentPlay and the seek bar value as progress.
		Intent intent = new Intent();
		intent.setAction("com.gululu.MUSIC_SERVICE");
		intent.putExtra("listPosition", PlayService.currentPlay);
		intent.putExtra("MSG", 7);
		intent.putExtra("progress", progress);
		startService(intent);
	}

	/** 点赞 */
	public void onPromise() {
		// Posts type 4 for the story on a worker thread and reports ZAN_SUCCESS or ZAN_ERROR to
		// playHandler, chosen by whether rc is "success".
		new Thread() {
			public void run() {
				BaseResponse rb = ac.postStoryById(story.getId(), 4);
				Message msg = new Message();
				if (rb.getRc().equals("success")) {
					msg.what = 0;
				} else {
					msg.what = 1;
				}
				playHandler.sendMessage(msg);
			};
		}.start();
	}

	/** playHandler 消息类型 */
	private final static int ZAN_SUCCESS = 0;
	private final static int ZAN_ERROR = 1;
	private final static int STORE_SUCCESS = 2;
	private final static int STORE_ERROR = 3;
	private final static int SHARE_SUCCESS = 4;
	private final static int SHARE_ERROR = 5;
	/**
	 * Worker threads send these codes as literal numbers (0, 1, 2, 3, 6 and 7), so renumbering a
	 * constant means changing the matching sendEmptyMessage call or msg.what assignment too.
	 */
	private final static int STORE_IMG = 6;
	private final static int STORE_ERROR_LOGIN = 7;
	/**
	 * Built as a field initialiser while the activity is constructed on the main thread, so its
	 * cases run on the UI thread and may touch views for messages posted by worker threads.
	 */
	Handler playHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ZAN_SUCCESS:
				Animation animation = AnimationUtils.loadAnimation(
						PlayingActivity.this, R.anim.zan);
				tv_one.setVisibility(View.VISIBLE);
				tv_one.startAnimation(animation);
				// A new handler hides the like text 1000 ms after its animation starts.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_one.setVisibility(View.GONE);
					}
				}, 1000);
				break;
			case ZAN_ERROR:
				UIHelper.ToastMessage(PlayingActivity.this, "点赞失败");
				break;
			case STORE_ERROR:
				UIHelper.ToastMessage(PlayingActivity.this, "收藏失败");
				break;
			case STORE_IMG:
				// arg1 carries the lookup result: 0 shows the empty image, any other value the
				// filled one.
				if (msg.arg1 == 0) {
					store_bt.setImageResource(R.drawable.store);
				} else {
					store_bt.setImageResource(R.drawable.store_one);
				}
				break;
			case STORE_SUCCESS:
				if (is_store == 0) {
					UIHelper.ToastMessage(PlayingActivity.this, "收藏取消成功");
					store_bt.setImageResource(R.drawable.store);
				} else {
					UIHelper.ToastMessage(PlayingActivity.this, "收藏成功");
					store_bt.setImageResource(R.drawable.store_one);
				}
				break;
			case STORE_ERROR_LOGIN:
				UIHelper.ToastMessage(PlayingActivity.this, "收藏失败,请先登录");
				break;
			}
		};
	};

	public void updateControl() {
		// Same mapping as onResume and initData: paused shows the play image, playing shows the
		// pause image.
		if (PlayService.isPause) {
			play_control.setBackgroundResource(R.drawable.play_control_button_style);
		} else {
			play_control.setBackgroundResource(R.drawable.control_pause);
		}
	}

	/**
	 * Five states chained by 200 ms delays, 1 then 2, 3, 4, 5 and back to 1, so one full cycle of
	 * frames takes 1000 ms; any other code ends the chain.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				animation_do.setBackgroundResource(R.drawable.animal1);
				mHandler.sendEmptyMessageDelayed(2, 200);
				break;
			case 2:
				animation_do.setBackgroundResource(R.drawable.animal2);
				mHandler.sendEmptyMessageDelayed(3, 200);
				break;
			case 3:
				animation_do.setBackgroundResource(R.drawable.animal3);
				mHandler.sendEmptyMessageDelayed(4, 200);
				break;
			case 4:
				animation_do.setBackgroundResource(R.drawable.animal4);
				mHandler.sendEmptyMessageDelayed(5, 200);
				break;
			case 5:
				animation_do.setBackgroundResource(R.drawable.animal5);
				mHandler.sendEmptyMessageDelayed(1, 200);
				break;
			default:
				break;
			}
		}
	};
}
