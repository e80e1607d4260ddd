/*
 * Home screen that shows a banner carousel, two grids of stories and a small player bar tied to
 * PlayService. onCreate finds the views, sets the grid categories and click handlers, then starts
 * background loads. Those loads post their results to `handler`, which fills the grid lists and
 * builds the carousel on the main thread. Tapping a playable grid item rebuilds the play queue
 * from that grid, starts the music service and opens PlayingActivity. PlayerReciver keeps the bar
 * and seek bar in step with the service's broadcasts, and a scheduled task turns the carousel
 * every five seconds.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.AppManager;
import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.ImageAdapter;
import cn.solvitia.gll.adapter.IndexStoryAdapter;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.bean.TopList;
import cn.solvitia.gll.bean.Topic;
import cn.solvitia.gll.common.Constant;
import cn.solvitia.gll.common.ConfigPrefs;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.widget.CustomGallery;
import cn.solvitia.gll.widget.PlayService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class StoryIndexActivity extends BaseActivity {
	private SeekBar music_progress;
	private TextView title;
	private ImageView title_img;
	Button cur_play_button; // 当前播放/暂停
	private Button next_play_button;// 下一首
	private LinearLayout play_control;// 正在点播

	/**
	 * Story shown in the player bar. onCreate fills it from PlayService when it is null, and
	 * PlayerReciver replaces it when the service reports a different story. The play button, seek
	 * bar, title clicks and updateMusicBar all read its id or audio url.
	 */
	public Story story = null;

	/** The gallery 平台图片轮显 */
	private CustomGallery gallery = null;

	/** The img adapter 平台图片轮显，图片数据源适配器 */
	private ImageAdapter imageAdapter;

	/** The img list. 平台图片轮显数据源变量 */
	List<Topic> imgList = new ArrayList<Topic>();

	/** The first_gv grid view one 数据源 */
	List<Story> gv_list_one = new ArrayList<Story>();

	/** The first_gv grid view two 数据源 */
	List<Story> gv_list_two = new ArrayList<Story>();

	/** The sdapter one适配器 */
	private IndexStoryAdapter sdapter;

	/** The sdapter2 two适配器 */
	private IndexStoryAdapter sdapter2;

	/** The first three image slider 热推图片详细信息事件监听、跳转 */
	View.OnClickListener oncl = new View.OnClickListener() {
		// Each banner ImageView carries its Topic as a tag, set in initViewPaper. Type 1 opens the
		// topic link in the web view screen; any other type opens the topic screen with the Topic
		// serialized under topic_key.
		public void onClick(View v) {
			Topic topic = (Topic) v.getTag();
			if (topic.getT_type() == 1) {
				Intent intent = new Intent(StoryIndexActivity.this,
						ActivityWebViewActivity.class);
				intent.putExtra("webview_url", topic.getT_link());
				startActivity(intent);
			} else {
				Intent intent = new Intent(StoryIndexActivity.this,
						StoryTopicIndexActivity.class);

				Bundle bundler = new Bundle();
				bundler.putSerializable("topic_key", (Topic) topic);
				intent.putExtras(bundler);

				startActivity(intent);
			}
		}
	};

	/** The scroll_view . */
	private ScrollView scroll_view;

	/** The title1 底部第一个title标签 */
	private TextView first_tview;

	/** The title2: 底部第二个title标签 */
	private TextView second_tview;

	/** The first_gv . */
	private GridView first_gv;

	/** The second_gv . */
	private GridView second_gv;

	/** The more_story_button_first. */
	private Button more_story_button_first;

	/** The more_story_button_second . */
	private Button more_story_button_second;

	/**
	 * One ImageView per banner topic, in imgList order. ViewPagerAdapter adds and removes these
	 * same views, so index i here is page i.
	 */
	private ArrayList<ImageView> images; // 轮播图片

	/**
	 * Indicator dots that run parallel to images. onPageSelected resets the dot at oldPosition and
	 * highlights the new one.
	 */
	ArrayList<ImageView> dots;
	private LinearLayout dotLiner; // 小圆点
	/**
	 * Page index shared by two writers: ViewPagerTask advances it on the scheduler thread, and
	 * onPageSelected sets it on swipes.
	 */
	int currentItem; // 当前图片的索引号
	TextView vtitle; // 显示标题
	private ViewPager mViewPager;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Starts at 0 to match the first page, whose title initViewPaper sets from imgList.get(0).
	 */
	int oldPosition = 0; // 记录上一次点的位置
	private ViewPagerAdapter adapter;

	/** The grid view one 首推类型 */
	static int ONE_GRID_TYPE;

	/** The grid view two 热推类型 */
	static int SECOND_GRID_TYPE;

	/** The Constant INIT_GALLERY_DATA 轮播图片加载数据标识 */
	private final static int INIT_GALLERY_DATA = 0;

	/** The Constant INIT_FIRST_GRIDVIEW_DATA 首推类GridView加载数据标识 */
	private final static int INIT_FIRST_GRIDVIEW_DATA = 1;

	/** The Constant INIT_SECOND_GRIDVIEW_DATA 热推类GridView加载数据标识 */
	private final static int INIT_SECOND_GRIDVIEW_DATA = 2;

	/** The Constant INIT_STORY_INFO_GV1 . */
	private static final int INIT_STORY_INFO_GV1 = 3;

	private static final int INIT_STORY_INFO_GV2 = 4;

	/** The Constant ERROR . */
	private static final int ERROR = 5;

	/**
	 * Created and registered in registerReciver during onCreate, and unregistered in onDestroy.
	 */
	private PlayerReciver playerReceiver;

	/**
	 * Created on the main thread, so its messages are handled there. ViewPagerTask changes
	 * currentItem on its own thread and posts an empty message here, so that the ViewPager is only
	 * moved on the UI thread.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(currentItem);
		}
	};

	/*
	 * Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message is posted either by a background loader or by a grid click, and is
			// handled on the main thread, where adapters and views may be touched. msg.what
			// selects one of the INIT_* codes.
			switch (msg.what) {
			case INIT_GALLERY_DATA:
				// arg1 carries the banner count. When it is 0, neither the pager nor the scheduler
				// is built.
				if (msg.arg1 != 0) {
					initViewPaper();
					scheduledExecutorService = Executors
							.newSingleThreadScheduledExecutor();
					// An initial delay of 0 moves currentItem from 0 to 1 at once, then again
					// every 5 seconds. For example, with 3 topics the pages go 1, 2, 0, 1.
					scheduledExecutorService.scheduleWithFixedDelay(
							new ViewPagerTask(), 0, 5, TimeUnit.SECONDS);
				}
				break;
			case INIT_FIRST_GRIDVIEW_DATA:
				// The existing list is cleared and refilled instead of being replaced by msg.obj,
				// so the list sdapter was built on stays the one it displays.
				gv_list_one.clear();
				gv_list_one.addAll((List<Story>) msg.obj);
				sdapter.notifyDataSetChanged();
				// initMusic runs only after this refill, because its fallback takes the first
				// story of gv_list_one.
				scroll_view.scrollTo(0, 0);

				// 初始化播放列表
				initMusic();

				break;
			case INIT_SECOND_GRIDVIEW_DATA:
				gv_list_two.clear();
				gv_list_two.addAll((List<Story>) msg.obj);
				sdapter2.notifyDataSetChanged();
				scroll_view.scrollTo(0, 0);
				break;

			// Handles a click in the first grid. The play queue is rebuilt from the whole grid:
			// verified users get every story with an audio url, and others get only those with
			// isvip 0. For example, in a grid of 6 where items 2 and 5 are VIP and item 4 has no
			// url, a normal user's queue is items 0, 1 and 3.
			case INIT_STORY_INFO_GV1:

				Story s = (Story) msg.obj;

				// 加入播放队列中
				PlayService.cleanList();

				for (Story storys : gv_list_one) {
					if (!StringUtils.isEmpty(storys.getAudiourl())) {
						if (ac.isUserVerified()) {
							PlayService.addPlayStory(storys);
						} else {
							// 普通用户只加入免费的故事
							if (storys.getIsvip() == 0) {
								PlayService.addPlayStory(storys);
							}
						}
					}
				}

				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				// The service gets the clicked story's index in the filtered queue, not its grid
				// position. For example, grid item 3 from the case above becomes queue index 2.
				intent.putExtra("listPosition", PlayService.getStoryIndex(s));
				intent.putExtra("MSG", 1);
				startService(intent);

				Intent intent4 = new Intent();
				intent4.setClass(StoryIndexActivity.this, PlayingActivity.class);
				Bundle bundler = new Bundle();
				// arg1 holds the grid position, which is used only to pick the story handed to
				// PlayingActivity.
				bundler.putSerializable("playing_story",
						gv_list_one.get(msg.arg1));
				intent4.putExtras(bundler);
				startActivity(intent4);

				// 设置播放模式
				Intent intentbr = new Intent();
				// The broadcast sends PLAY_LOOPING_ALL as the control value, so the newly built
				// queue plays in that mode.
				intentbr.setAction("com.gululu.app.CTR_ACTION");
				intentbr.putExtra("control", PlayService.PLAY_LOOPING_ALL);
				sendBroadcast(intentbr);

				// Closes the progress dialog that the grid click listener showed before posting
				// this message.
				pd.dismiss();
				break;

			// Runs the same sequence as INIT_STORY_INFO_GV1, but builds the queue from
			// gv_list_two. The second grid's click listener also stores the story in the database
			// before posting.
			case INIT_STORY_INFO_GV2:

				Story s2 = (Story) msg.obj;

				// 加入播放队列中
				PlayService.cleanList();

				for (Story storys : gv_list_two) {
					if (!StringUtils.isEmpty(storys.getAudiourl())) {
						if (ac.isUserVerified()) {
							PlayService.addPlayStory(storys);
						} else {
							// 普通用户只加入免费的故事
							if (storys.getIsvip() == 0) {
								PlayService.addPlayStory(storys);
							}
						}
					}
				}

				Intent intent2 = new Intent();
				intent2.setAction("com.gululu.MUSIC_SERVICE");
				intent2.putExtra("listPosition", PlayService.getStoryIndex(s2));
				intent2.putExtra("MSG", 1);
				startService(intent2);

				Intent intent5 = new Intent();
				intent5.setClass(StoryIndexActivity.this, PlayingActivity.class);
				Bundle bundler2 = new Bundle();
				bundler2.putSerializable("playing_story",
						gv_list_two.get(msg.arg1));
				intent5.putExtras(bundler2);
				startActivity(intent5);

				Intent intentbr2 = new Intent();
				intentbr2.setAction("com.gululu.app.CTR_ACTION");
				intentbr2.putExtra("control", PlayService.PLAY_LOOPING_ALL);
				sendBroadcast(intentbr2);

				pd.dismiss();
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these calls matters. Views must be found before initData wires them, and
		// initData assigns ONE_GRID_TYPE and SECOND_GRID_TYPE, which loadGridData reads when it
		// fetches.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_index_activity);

		// story starts as null on each new instance, so the bar first takes whatever story
		// PlayService reports as playing.
		if (story == null)
			story = PlayService.getPlayingStory();

		this.initView(); // 初始化所有控件变量
		this.initData(); // 初始化控件事件，数据
		this.loadGalleryData(); // 加载轮播图片数据
		this.loadGridData();
		registerReciver();
		updateMusicBar();
	}

	/**
	 * Seeds the play queue only when it is empty. It takes the first story saved in the database
	 * under flag 0, the same flag the second grid's clicks write with, or else the first story of
	 * gv_list_one. A story left as a fresh new Story() has a null id and is not added. The service
	 * is then started with MSG 11 and IndexActivityTag 1.
	 */
	private void initMusic() {
		Story tem_story = new Story();
		List<Story> storyList = DatabaseUtils.getAllStory(this, 0);
		if (storyList != null && storyList.size() > 0) {
			tem_story = storyList.get(0);
		} else {
			if (gv_list_one != null && gv_list_one.size() > 0)
				tem_story = gv_list_one.get(0);
		}

		if (PlayService.playList.size() == 0 && tem_story.getId() != null) {
			PlayService.addPlayStory(tem_story);
			// 初始化播放守护服务
			final Intent intent = new Intent();
			intent.setClass(StoryIndexActivity.this, PlayService.class);
			intent.putExtra("MSG", 11);
			intent.putExtra("IndexActivityTag", 1); // 是应用主程序启动的
			startService(intent);
		}
	}

	/**
	 * 初始化控件 initView
	 */
	private void initView() {
		first_gv = (GridView) findViewById(R.id.first_gv);
		second_gv = (GridView) findViewById(R.id.second_gv);

		first_tview = (TextView) findViewById(R.id.first_tview);
		second_tview = (TextView) findViewById(R.id.second_tview);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		more_story_button_first = (Button) findViewById(R.id.more_story_button_first);
		more_story_button_second = (Button) findViewById(R.id.more_story_button_second);

		// 一些静态控件
		music_progress = (SeekBar) findViewById(R.id.music_progress);
		title = (TextView) findViewById(R.id.title);
		title_img = (ImageView) findViewById(R.id.title_img);
		cur_play_button = (Button) findViewById(R.id.play_button);
		next_play_button = (Button) findViewById(R.id.next_play_button);
		play_control = (LinearLayout) findViewById(R.id.play_control);
	}

	/**
	 * 初始化控件事件等等
	 */
	private void initData() {

		// The grid categories depend on login state, and they are static, so the more buttons and
		// the loaders read whatever was assigned here last. Verified users see categories 0 and 1;
		// others see 2 and 0.
		if (ac.isUserVerified()) {
			// 赋值变成账户标识
			ONE_GRID_TYPE = 0;
			SECOND_GRID_TYPE = 1;

			first_tview.setText(R.string.new_story_text);
			second_tview.setText(R.string.hot_story_text);

		} else {
			// 这部分给普通用户
			ONE_GRID_TYPE = 2;
			SECOND_GRID_TYPE = 0;

			first_tview.setText(R.string.free_story_text);
			second_tview.setText(R.string.new_story_text);

		}

		more_story_button_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StoryIndexActivity.this,
						IndexMoreStoryActivity.class);
				// The grid type is read at click time, so the more screen opens the same category
				// as the grid above the button.
				intent.putExtra("param_flag", ONE_GRID_TYPE);
				startActivity(intent);
			}
		});

		more_story_button_second
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(StoryIndexActivity.this,
								IndexMoreStoryActivity.class);
						intent.putExtra("param_flag", SECOND_GRID_TYPE);
						startActivity(intent);
					}
				});

		// Shows the locally cached lists first, so the grids have content before the network
		// results from loadGridData arrive. The list reference is swapped here, before the
		// adapters are created; afterwards only its contents change.
		if (ac.getLocalIndexStroryList(ONE_GRID_TYPE, 6, 1).getStoryList() != null)
			gv_list_one = ac.getLocalIndexStroryList(ONE_GRID_TYPE, 6, 1)
					.getStoryList();

		if (ac.getLocalIndexStroryList(SECOND_GRID_TYPE, 6, 1).getStoryList() != null)
			gv_list_two = ac.getLocalIndexStroryList(SECOND_GRID_TYPE, 6, 1)
					.getStoryList();

		// 第一类
		sdapter = new IndexStoryAdapter(this, gv_list_one,
				R.layout.index_story_item, ac.cache);
		first_gv.setAdapter(sdapter);

		// 第二类
		sdapter2 = new IndexStoryAdapter(this, gv_list_two,
				R.layout.index_story_item, ac.cache);
		second_gv.setAdapter(sdapter2);

		// 第一类点击
		first_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A normal user who taps a story whose isvip is not 0 is sent to the VIP screen
				// instead of playing it.
				if (!ac.isUserVerified()
						&& gv_list_one.get(position).getIsvip() != 0) {
					// 普通用户点击了vip
					Intent intento = new Intent();
					intento.setClass(StoryIndexActivity.this,
							OpenVipMainActivity.class);
					startActivity(intento);
				} else {
					Story story = gv_list_one.get(position);

					// In the first grid, an empty audio url also leads to the VIP screen. The
					// second grid shows a toast instead.
					if (StringUtils.isEmpty(story.getAudiourl())) {
						Intent intento = new Intent();
						intento.setClass(StoryIndexActivity.this,
								OpenVipMainActivity.class);
						startActivity(intento);
					} else {
						// The dialog is shown here and dismissed in the handler case. The position
						// is passed in arg1 so the handler can fetch the same grid item.
						pd.show();

						Message msg = new Message();
						msg.what = INIT_STORY_INFO_GV1;
						msg.obj = story;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
				}
			}
		});

		// 第二个grivew点击
		second_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (!ac.isUserVerified()
						&& gv_list_two.get(position).getIsvip() != 0) {
					// 普通用户点击了vip
					Intent intento = new Intent();
					intento.setClass(StoryIndexActivity.this,
							OpenVipMainActivity.class);
					startActivity(intento);
				} else {
					Story story = gv_list_two.get(position);

					if (StringUtils.isEmpty(story.getAudiourl())) {
						UIHelper.ToastMessage(StoryIndexActivity.this,
								"音频地址错误，请联系管理员");
					} else {
						pd.show();
						Message msg = new Message();

						// Saves the clicked story under flag 0, which is the list initMusic later
						// reads its first story from.
						DatabaseUtils.addOrUpdateStory(StoryIndexActivity.this,
								story, 0);

						msg.what = INIT_STORY_INFO_GV2;
						msg.obj = story;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
				}
			}
		});

		// 音乐播放控制
		cur_play_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when the bar has a story with an id. PlayService.isPause picks MSG 4
				// when paused and MSG 2 otherwise, and the button image is switched immediately
				// instead of waiting for a broadcast.
				if (story.getId() != null) {

					if (PlayService.isPause) {
						Intent intent = new Intent();
						intent.setAction("com.gululu.MUSIC_SERVICE");
						intent.putExtra("MSG", 4);
						startService(intent);
						cur_play_button
								.setBackgroundResource(R.drawable.control_pause);
					} else {
						Intent intent = new Intent();
						intent.setAction("com.gululu.MUSIC_SERVICE");
						intent.putExtra("MSG", 2);
						startService(intent);

						cur_play_button
								.setBackgroundResource(R.drawable.play_control_button_style);
					}
				}
			}
		});

		next_play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps round to the start of the queue. With 4 queued stories, currentPlay 3
				// sends listPosition 0 and currentPlay 1 sends 2. An empty queue sends nothing.
				if (PlayService.playList.size() > 0) {
					// 已是最后一首时回到第一首
					int index = 0;
					if (PlayService.currentPlay != PlayService.playList.size() - 1) {
						// 正播放，播放以后
						index = PlayService.currentPlay + 1;

					}
					Intent intent = new Intent();
					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("listPosition", index);
					intent.putExtra("MSG", 6);
					startService(intent);

					cur_play_button
							.setBackgroundResource(R.drawable.control_pause);
				}
			}
		});

		// 进度条控制
		music_progress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only drags made by the user are forwarded. Calls to setProgress from
						// PlayerReciver have fromUser false, so they do not send a seek back to
						// the service.
						if (fromUser && story.getId() != null) {
							audioTrackChange(progress);
						}
					}
				});

		// Opens the player screen without extras, but only while the bar's story has an audio url.
		title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (story.getAudiourl() != null) {
					Intent intent = new Intent();
					intent.setClass(StoryIndexActivity.this,
							PlayingActivity.class);
					startActivity(intent);
				}
			}
		});

		title_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (story.getAudiourl() != null) {
					Intent intent = new Intent();
					intent.setClass(StoryIndexActivity.this,
							PlayingActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Fallback banner source that parses the JSON saved under Constant.SP_BANNER. An empty stored
	 * value skips everything, and a JSONException is only printed, so no INIT_GALLERY_DATA message
	 * is sent in either case.
	 */
	void loadLocalGalleryData() {
		String dataList = ConfigPrefs.getString2(this,
				Constant.SP_BANNER, "");
		Log.i("chopin", "dataList=" + dataList);
		if (!"".equals(dataList)) {
			try {
				Message msg = new Message();
				msg.what = INIT_GALLERY_DATA;
				TopList topicList = TopList.parse_2(dataList);
				// The count is recomputed from the parsed list, so arg1 equals the number of
				// topics actually read.
				topicList.setTopicCount(topicList.getTopicList().size());
				if (topicList.getTopicCount() != 0) {
					imgList = topicList.getTopicList();
				}
				msg.arg1 = topicList.getTopicCount(); // 非0为有数据
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 加载自动轮播数据 loadGallery
	 */
	private void loadGalleryData() {
		// Fetches banners from the network off the main thread. If the fetch throws or returns no
		// topics, imgList stays empty and the local copy is tried instead.
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = INIT_GALLERY_DATA;
				try {
					TopList topicList = ac
							.getIndexBannerList(5, 1);
					if (topicList.getTopicCount() != 0) {
						imgList = topicList.getTopicList();
					}
					msg.arg1 = topicList.getTopicCount(); // 非0为有数据
				} catch (AppException e) {
					e.printStackTrace();
				}

				// Picks the source by whether imgList ended up holding topics. Only the network
				// path posts msg from here.
				if (imgList == null || imgList.size() <= 0) {
					loadLocalGalleryData();
				} else {
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	/**
	 * startGallery
	 */
	private void startGallery() { // 一些轮播图片
		// 设置畅销书图片，以及其他主推类
		imageAdapter = new ImageAdapter(this, imgList,
				R.layout.gallery_item, ac.cache);
		gallery.setAdapter(imageAdapter);

		gallery.setFocusable(true); // 获焦点

		// Reads the Topic from the tag of the item's view_img child and branches on its type the
		// same way oncl does.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView imv = ((ImageView) view.findViewById(R.id.view_img));
				Topic topic = (Topic) imv.getTag();
				if (topic.getT_type() == 1) {
					Intent intent = new Intent(StoryIndexActivity.this,
							ActivityWebViewActivity.class);
					intent.putExtra("webview_url",
							topic.getT_link());
					startActivity(intent);
				} else {
					Intent intent = new Intent(StoryIndexActivity.this,
							StoryTopicIndexActivity.class);
					parent.getSelectedItemId();

					Bundle bundler = new Bundle();
					bundler.putSerializable("topic_key", (Topic) topic);
					intent.putExtras(bundler);

					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 加载具体有声书GridView数据
	 */
	private void loadGridData() {

		// 首推
		new Thread() {
			// Fetches the first grid's category with a final argument of true. An AppException is
			// only printed, which leaves the cached list from initData on screen.
			public void run() {
				try {
					StoryList sl = ac.getIndexStoryList(ONE_GRID_TYPE, 6, 1,
							true);
					// The same list object that was passed to sdapter in initData is cleared and
					// refilled on the main thread, and only then is sdapter told to redraw.
					for (int i = 0; i < sl.getStoryList().size(); i++) {
						Log.i("chopin", "net 111 storys.getAudiourl()="
								+ sl.getStoryList().get(i).getAudiourl());
					}

					Message msg = new Message();
					msg.what = INIT_FIRST_GRIDVIEW_DATA;
					msg.obj = sl.getStoryList();
					handler.sendMessage(msg);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}.start();

		
		// 热推
		new Thread() {
			// Loads the second grid's category in the same way, on its own thread, so the two
			// grids may be filled in either order.
			public void run() {
				try {
					StoryList sl = ac.getIndexStoryList(SECOND_GRID_TYPE, 6, 1,
							true);
					for (int i = 0; i < sl.getStoryList().size(); i++) {
						Log.i("chopin", "net 222 storys.getAudiourl()="
								+ sl.getStoryList().get(i).getAudiourl());
					}

					Message msg = new Message();
					msg.what = INIT_SECOND_GRIDVIEW_DATA;
					msg.obj = sl.getStoryList();
					handler.sendMessage(msg);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver added in registerReciver. Stopping the scheduler with shutdownNow
		// keeps ViewPagerTask from posting to mhandler after the screen is gone.
		unregisterReceiver(playerReceiver);
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdownNow();
		AppManager.getAppManager().finishActivity(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean falg = true;
		// The back key goes through UIHelper.Exit instead of the default finish. Every other key
		// keeps its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.Exit(this);
		} else {
			falg = super.onKeyDown(keyCode, event);
		}
		return falg;
	}

	/**
	 * 更新音乐播放标识
	 */
	private void updateMusicBar() {
		// Updates the bar only when the story has an id. The button shows the play style while
		// PlayService.isPause is set and the pause image otherwise.
		if (story.getId() != null) {
			title.setText(story.getName());

			ac.cache.display(title_img, story.getImgurl());

			if (PlayService.isPause) {
				cur_play_button
						.setBackgroundResource(R.drawable.play_control_button_style);
			} else {
				cur_play_button.setBackgroundResource(R.drawable.control_pause);
			}
		}
	}

	public void audioTrackChange(int progress) {
		Intent intent = new Intent();
		intent.setAction("com.gululu.MUSIC_SERVICE");
		// The progress is sent against the current queue index with MSG 7. Its unit matches the
		// seek bar, whose max comes from the duration broadcast.
		intent.putExtra("listPosition", PlayService.currentPlay);
		intent.putExtra("MSG", 7);
		intent.putExtra("progress", progress);
		startService(intent);
	}

	// 注册广播
	private void registerReciver() {
		playerReceiver = new PlayerReciver();
		IntentFilter filter = new IntentFilter();
		// The receiver listens for three actions, and every broadcast refreshes the bar. Only
		// MUSIC_CURRENT and MUSIC_DURATION also touch the seek bar.
		filter.addAction("com.gululu.app.UPDATE_ACTION");
		filter.addAction("com.gululu.app.MUSIC_CURRENT");
		filter.addAction("com.gululu.app.MUSIC_DURATION");
		registerReceiver(playerReceiver, filter);
	}

	@Override
	protected void onResume() {
		// Refreshes the bar, since playback may have changed while another screen was in front.
		updateMusicBar();
		super.onResume();
	}

	// 广播接收器
	public class PlayerReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Adopts the service's playing story only when it has an id and is not the current
			// one. After that, every broadcast redraws the bar.
			Story tem_story = PlayService.getPlayingStory();
			if ((tem_story != null && tem_story.getId() != null && tem_story
					.getId() != story.getId()))
				story = tem_story;

			updateMusicBar();

			String action = intent.getAction();
			if (action.equals("com.gululu.app.MUSIC_CURRENT")) {
				// If currentTime is missing, the value falls back to -1 before it is set as
				// progress.
				int currentTime = intent.getIntExtra("currentTime", -1);
				music_progress.setProgress(currentTime);
			} else if (action.equals("com.gululu.app.MUSIC_DURATION")) {

				// The duration broadcast also carries a msg of show or dismiss, which is used to
				// close the loading dialog. duration becomes the seek bar max, so the current-time
				// values share its unit.
				if (intent.getStringExtra("msg").equals("show")) {
					pd.isShowing();
				} else if (intent.getStringExtra("msg").equals("dismiss")) {
					if (pd.isShowing())
						pd.dismiss();
				}

				int duration = intent.getIntExtra("duration", -1);
				music_progress.setMax(duration);

			}
		}
	}

	/**
	 * The pages are the prebuilt views in images. instantiateItem adds and returns the same view,
	 * so isViewFromObject can compare by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup view, int position, Object arg2) {
			view.removeView(images.get(position));

		}

		// 获取当前窗体界面数
		@Override
		public int getCount() {
			return images.size();
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			view.addView(images.get(position));

			return images.get(position);
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Builds one page view and one dot per topic, then binds the pager. The handler calls it only
	 * when arg1 is non-zero.
	 */
	private void initViewPaper() {

		images = new ArrayList<ImageView>();
		dots = new ArrayList<ImageView>();

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The margins are in pixels, giving 5 on the left and right of each page.
		mParams.setMargins(5, 0, 5, 0);

		for (int i = 0; i < imgList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(mParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(imgList.get(i));
			imageView.setOnClickListener(oncl);
			ac.cache.display(imageView, imgList.get(i).getBanner_pic());
			images.add(imageView);

			ImageView imageView1 = new ImageView(this);
			imageView1.setBackgroundResource(R.drawable.icon_normal);
			dots.add(imageView1);
			// Each dot is appended to the dotLiner layout from the activity's content view, in the
			// same order as the pages.
			dotLiner = (LinearLayout) findViewById(R.id.dotLiner);
			dotLiner.addView(dots.get(i));

		}

		vtitle = (TextView) findViewById(R.id.vtitle);
		vtitle.setText(imgList.get(0).getName());

		mViewPager = (ViewPager) findViewById(R.id.vp);
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// For example, moving from page 0 to page 2 resets dot 0, highlights dot 2 and stores
			// 2 in both oldPosition and currentItem. The next timer tick then goes to page 3
			// modulo the count.
			public void onPageSelected(int position) {
				vtitle.setText(imgList.get(position).getName()); // 写新闻标题

				dots.get(oldPosition).setBackgroundResource(R.drawable.icon_normal);
				dots.get(position).setBackgroundResource(R.drawable.icon_press);

				oldPosition = position;
				currentItem = position;

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	private class ViewPagerTask implements Runnable {
		public void run() {
			// Runs on the scheduler thread. With 4 topics, currentItem 3 becomes 0, so the
			// carousel wraps back to the first page.
			currentItem = (currentItem + 1) % imgList.size();
			mhandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
		}
	}

}
