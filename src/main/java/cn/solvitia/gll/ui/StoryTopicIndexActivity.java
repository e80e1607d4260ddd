/*
 * Shows one topic's banner image and a paged list of its stories, five per page, and sends taps on
 * each story to playback, a details popup, download or OpenVipMainActivity. onCreate binds the
 * views, reads the Topic from the intent, builds the list and requests page 1. loadLvStoryData
 * fetches a page on a worker thread and posts it to a Handler from getLvNewshandler. That handler
 * merges the page into listItemData and keeps the paging state in the list view's tag: 1 more, 2
 * loading, 3 full, 4 empty. Row buttons and row taps set play_story and post a code to
 * topicHandler, which drives PlayService and DownLoadService on the main thread.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.StoryViewListAdapter;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.bean.Topic;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.PullToRefreshListView;
import cn.solvitia.gll.widget.StoryDetailsPopUpWindows;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 话题的首页面的详情
 * 
 */
public class StoryTopicIndexActivity extends MusicBarActivity {
	/**
	 * PLAY_LIST and STORY_ERROR are topicHandler message codes, used alongside the row button ids
	 * R.id.play, R.id.details and R.id.down.
	 */
	private static final int PLAY_LIST = 1;
	private static final int STORY_ERROR = 0;
	private AppContext appContext;
	private TextView back_button;
	public static final String TOPIC_KEY = "topic_key";
	private PullToRefreshListView storyPullToRefreshListView;
	private StoryViewListAdapter storyViewListAdapter;// 内容加载完毕的Adapter
	/**
	 * Count of stories loaded so far; initial load and refresh reset it, and scroll loads add to
	 * it. The scroll listener derives the next page number from it.
	 */
	int lvStorySumData;
	private TextView lvStory_foot_more;
	private ProgressBar lvStory_foot_progress;
	private View lvStory_footer;
	private Handler lvStoryHandler;
	List<Story> listItemData = new ArrayList<Story>();
	Topic topic;
	private ImageView topic_img;
	/**
	 * The story that the next topicHandler message acts on. It is set just before the message is
	 * sent: on the main thread for row buttons, or on a worker thread for row taps.
	 */
	Story play_story = new Story();
	private Button more_topic_button;// 更多话题跳转的TopicListActivity
	RelativeLayout top_banner;

	/**
	 * 页面加载完毕
	 *
	 * @param savedInStoryaceState
	 */
	@Override
	protected void onCreate(Bundle savedInStoryaceState) {
		super.onCreate(savedInStoryaceState);
		setContentView(R.layout.story_topic_index_activity);
		// Order matters: initData attaches listeners to views that initView binds, and
		// initListData passes along the adapter and footer views that initListView creates.
		initView();
		initData();
		initListView();
		initListData();
	}

	private void initView() {
		this.topic_img = (ImageView) this.findViewById(R.id.topic_img);
		this.back_button = (TextView) this.findViewById(R.id.back_button);
		this.more_topic_button = (Button) this
				.findViewById(R.id.more_topic_button);
		this.top_banner = (RelativeLayout) this.findViewById(R.id.top_banner);
	}

	private void initData() {
		appContext = (AppContext) getApplication();
		// Requires the launching intent to carry a Topic under TOPIC_KEY, as
		// StoryTopicListActivity supplies; without extras this line throws.
		topic = (Topic) this.getIntent().getExtras().get(TOPIC_KEY);
		// 加载对应的话题和顶部图片
		ac.cache.display(topic_img, topic.getBanner_pic());

		more_topic_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoryTopicIndexActivity.this,
						StoryTopicListActivity.class);
				StoryTopicIndexActivity.this.startActivity(intent);
				// Finishing here makes the topic list replace this screen rather than stack above
				// it.
				StoryTopicIndexActivity.this.finish();
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoryTopicIndexActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化故事列表数据
	 */
	private void initListView() {
		/** 具体数据填充以及点击事件 */
		storyViewListAdapter = new StoryViewListAdapter(this, listItemData,
				R.layout.story_list_item, this.ac.cache, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each row button carries its Story as its tag. msg.what becomes the
						// button's id so that topicHandler can tell play, details and download
						// apart, or becomes STORY_ERROR when the story has no audio URL.
						Story story = (Story) v.getTag();
						Message msg = new Message();
						if (!StringUtils.isEmpty(story.getAudiourl())) {
							StoryTopicIndexActivity.this.play_story = story;
							msg.what = v.getId();
						} else {
							msg.what = STORY_ERROR;
						}
						StoryTopicIndexActivity.this.topicHandler
								.sendMessage(msg);
					}

				});
		/** 底部加载数据以及pull的数据刷新 */
		lvStory_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvStory_foot_more = (TextView) lvStory_footer
				.findViewById(R.id.listview_foot_more);
		lvStory_foot_progress = (ProgressBar) lvStory_footer
				.findViewById(R.id.listview_foot_progress);

		storyPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
		storyPullToRefreshListView.addFooterView(lvStory_footer);// 添加底部视图
																	// 必须在setAdapter前
		storyPullToRefreshListView.setAdapter(storyViewListAdapter);// 装备Adapter
		storyPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					/***
					 * @param position
					 *            这里是从0开始计算，计算其中的ITEM子项以及HEAD项
					 * */
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击头部或底部视图时不处理
						if (position == 0 || view == lvStory_footer)
							return;
						// Position 0 is the pull-to-refresh header, so list position n maps to
						// listItemData index n - 1; tapping position 2 picks index 1.
						Story story = listItemData.get(position - 1);
						// 动画效果
						createAnimation(story, view);
						// 在线程中重建播放列表并通知播放
						final List<Story> items = new ArrayList<Story>(listItemData);
						// This thread walks the snapshot copied above, because the main-thread
						// handler may clear or extend listItemData meanwhile. It rebuilds the play
						// queue from every story that has an audio URL, then PLAY_LIST makes
						// topicHandler start playback at play_story.
						new Thread() {
							@Override
							public void run() {
								Message msg = new Message();
								if (!StringUtils.isEmpty(story.getAudiourl())) {
									msg.what = PLAY_LIST;
									StoryTopicIndexActivity.this.play_story = story;
									PlayService.cleanList();
									for (Story item : items) {
										if (!StringUtils.isEmpty(item
												.getAudiourl())) {
											PlayService.addPlayStory(item);
										}
									}
								} else {
									msg.what = STORY_ERROR;
								}
								StoryTopicIndexActivity.this.topicHandler
										.sendMessage(msg);
							}
						}.start();
					}
				});
		// 设置滚动监听器
		storyPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// The list view's own scroll handling runs first; the paging check below only adds
				// to it.
				storyPullToRefreshListView.onScrollStateChanged(view,
						scrollState);

				if (listItemData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// If getPositionForView throws, the footer is treated as not reached.
				try {
					// 如果正好滚动到底部 但是或许是在顶部和底部之间
					if (view.getPositionForView(lvStory_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				// 获取tag的标注
				int lvDataState = StringUtils
						.toInt(storyPullToRefreshListView.getTag());
				// 滑动到底部并且还有更多数据(状态1)时，标记为加载中(状态2)并加载下一页
				if (scrollEnd && lvDataState == 1) {
					// Tag 2 marks a load in flight, so later scroll events skip loading until the
					// handler sets the tag again.
					storyPullToRefreshListView
							.setTag(2);
					lvStory_foot_more.setText(R.string.load_ing);
					lvStory_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvStorySumData / 5 + 1;
					loadLvStoryData(topic.getId(), pageIndex,
							getLvNewshandler(storyPullToRefreshListView,
									storyViewListAdapter, lvStory_foot_more,
									lvStory_foot_progress, 5),
							3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				storyPullToRefreshListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		// 设置刷新监听事件
		storyPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull refresh reloads page 1 as action 2, which makes the handler
						// replace the list.
						loadLvStoryData(topic.getId(), 1,
								getLvNewshandler(storyPullToRefreshListView,
										storyViewListAdapter, lvStory_foot_more,
										lvStory_foot_progress, 5),
								2);
					}
				});
	}

	private void initListData() {
		lvStoryHandler = this.getLvNewshandler(storyPullToRefreshListView,
				storyViewListAdapter, lvStory_foot_more, lvStory_foot_progress,
				5);
		// On first creation the list is always empty, so page 1 is requested as action 1.
		if (listItemData.isEmpty()) {
			loadLvStoryData(topic.getId(), 1, lvStoryHandler,
					1);
		}
	}

	/**
	 * 请求故事网络信息
	 * 
	 * @param topicId
	 * @param pageIndex
	 * @param handler
	 * @param action
	 *            1:初始化 2:下拉刷新 3:滚动加载
	 */
	private void loadLvStoryData(final int topicId, final int pageIndex,
			final Handler handler, final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Refresh (2) and scroll (3) pass isRefresh true to getTopicStoryList; only the
				// initial load passes false.
				boolean isRefresh = false;
				if (action == 2
						|| action == 3)
					isRefresh = true;
				try {
					StoryList storyList = StoryTopicIndexActivity.this.appContext
							.getTopicStoryList(topicId, pageIndex, 5, isRefresh);
					// msg.what carries getPageSize, or -1 on failure; the handler compares it with
					// the page size to decide whether more pages exist.
					msg.what = storyList.getPageSize();
					msg.obj = storyList;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				// arg2 is always 1, so the handler's inner switches always take their case 1
				// branch.
				msg.arg2 = 1;
				// The result is delivered only while the requested topic id matches this screen's
				// topic.
				if (topicId == topic.getId())
					handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 获取listview的初始化Handler
	 * 
	 * @param lv
	 * @param adapter
	 * @param more
	 * @param progress
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	private Handler getLvNewshandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A count of 0 is an empty page: it ends the paging, and an empty list shows the
				// empty check below.
				if (msg.what >= 0) {
					// listview数据处理
					switch (msg.arg1) {
					case 1:
					case 2:
						switch (msg.arg2) {
						case 1:
							StoryList storyList = (StoryList) msg.obj;
							// Initial load and refresh replace the list and reset the count; the
							// scroll branch below appends and adds to the count.
							lvStorySumData = msg.what;
							listItemData.clear();
							listItemData.addAll(storyList.getStoryList());
							break;
						}
						break;
					case 3:
						switch (msg.arg2) {
						case 1:
							StoryList storyList = (StoryList) msg.obj;
							lvStorySumData += msg.what;
							listItemData.addAll(storyList.getStoryList());
							break;
						}
						break;
					}

					// With pageSize 5, a page of 3 sets tag 3 and the load_full text, so scrolling
					// stops requesting. A page of exactly 5 sets tag 1, so reaching the footer
					// requests the next page.
					if (msg.what < pageSize) {
						// 数据已全部加载
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						// 等于pageSize的时候 还可以加载更多
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}
				} else if (msg.what == -1) {
					// 只有错误的时候才设置显示
					lv.setTag(1);
					more.setText(R.string.load_error);
					((AppException) msg.obj)
							.showToast(StoryTopicIndexActivity.this);
				}
				// This runs after every result. An empty adapter overrides the earlier state with
				// tag 4, and the scroll listener does not page from it.
				if (adapter.getCount() == 0) {
					// 为空的时候 显示无数据
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(View.GONE);
				// Only a pull refresh (action 2) closes the header with a timestamp and returns to
				// the top row.
				if (msg.arg1 == 2) {
					lv.finishRefreshWithTime(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				}
			}
		};
	}

	Handler topicHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.play:
				// 首先添加到播放的列表
				PlayService.addPlayStory(play_story);
				// The music service is started at position 0 only when PlayService is paused or
				// play_story is the only queued story; otherwise the story is just queued.
				if ((PlayService.isPause) || PlayService.playList.size() == 1) {
					// 如果是暂停状态或者是 第一次播放此时只有一个数据的时候
					Intent intent = new Intent();
					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("listPosition", 0);
					intent.putExtra("MSG", 1);
					StoryTopicIndexActivity.this.startService(intent);
					PlayService.isPause = false;
				}
				// play_story is handed to the inherited story field, then addStoryTip is called.
				StoryTopicIndexActivity.this.story = play_story;
				StoryTopicIndexActivity.this.addStoryTip();
				break;
			// 详情页面
			case R.id.details:
				StoryDetailsPopUpWindows sp = new StoryDetailsPopUpWindows(
						StoryTopicIndexActivity.this, play_story);
				sp.showAsDropDown(top_banner);
				break;
			// 下载事件
			case R.id.down:
				Intent intent = new Intent();
				// The story is appended to DownLoadService.downList before the service is started
				// with the DOWN_SERVICE action.
				DownLoadService.downList.add(play_story);
				intent.setAction("com.gululu.DOWN_SERVICE");
				StoryTopicIndexActivity.this.startService(intent);
				break;
			case PLAY_LIST:
				// 首先添加到播放的列表
				PlayService.addPlayStory(play_story);
				Intent play_intent = new Intent();
				play_intent.setAction("com.gululu.MUSIC_SERVICE");
				// Unlike the play button, this path always starts playback, at play_story's index
				// in the queue rebuilt by the row-tap thread.
				play_intent.putExtra("listPosition",
						PlayService.getStoryIndex(play_story));
				play_intent.putExtra("MSG", 1);
				StoryTopicIndexActivity.this.startService(play_intent);
				PlayService.isPause = false;
				break;
			// Reached when the chosen story has no audio URL; OpenVipMainActivity opens instead of
			// playback.
			case STORY_ERROR:
				Intent intento = new Intent();
				intento.setClass(StoryTopicIndexActivity.this,
						OpenVipMainActivity.class);
				StoryTopicIndexActivity.this.startActivity(intento);
				break;
			default:
				break;
			}
		}

	};
}
