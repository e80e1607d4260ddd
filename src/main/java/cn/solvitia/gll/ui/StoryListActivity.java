/*
 * Shows a paged list of stories of one type named by the launching intent and hands chosen stories
 * to the play and download services. onCreate reads the extras and then runs initView, initData,
 * initListView and initListData in that order, since each later step uses views or the adapter set
 * up by an earlier one. Pages of 5 stories are fetched on background threads, and the results
 * reach the main thread through Handlers that refill listItemData. The list view's tag holds the
 * load state: 1 means more pages can load, 2 means loading, 3 means all loaded and 4 means empty.
 * A scroll to the footer fetches the next page only while the tag is 1.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.StoryViewListAdapter;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.bean.StoryType;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.PullToRefreshListView;
import cn.solvitia.gll.widget.StoryDetailsPopUpWindows;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoryListActivity extends MusicBarActivity {

	PullToRefreshListView storyPullToRefreshListView;
	StoryViewListAdapter storyViewListAdapter;
	private Handler lvStoryHandler;
	View lvStory_footer;
	TextView lvStory_foot_more;
	ProgressBar lvStory_foot_progress;
	/**
	 * Running count of stories loaded so far, used to work out the next page number.
	 */
	int lvStorySumData;
	/**
	 * Passed to the adapter; the list handler clears or extends it in place and then calls
	 * notifyDataSetChanged.
	 */
	List<Story> listItemData = new ArrayList<Story>();
	private Button back_button;
	private ImageView style_image;
	StoryType stype = new StoryType();
	int age_stage = 0;
	RelativeLayout top_con;
	private static final int PLAY_LIST = 1;
	private static final int REQUEST_ERROR = -1;
	private static final int STORY_ERROR = 0;
	/**
	 * Besides the three constants, msg.what can be a row button id (down, play, details), so those
	 * ids must not equal -1, 0 or 1.
	 */
	Handler storyHanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case REQUEST_ERROR:
				UIHelper.ToastMessage(StoryListActivity.this,
						msg.obj.toString());
				break;
			case STORY_ERROR:
				Intent intento = new Intent();
				intento.setClass(StoryListActivity.this, OpenVipMainActivity.class);
				startActivity(intento);
				break;
			case PLAY_LIST:
				// By now the item-click thread has set play_story and rebuilt the play list, so
				// getStoryIndex gives the position to start from.
				PlayService.addPlayStory(play_story);
				Intent play_intent = new Intent();
				play_intent.setAction("com.gululu.MUSIC_SERVICE");
				play_intent.putExtra("listPosition",PlayService.getStoryIndex(play_story));
				play_intent.putExtra("MSG", PLAY_LIST);
				startService(play_intent);
				PlayService.isPause = false;
				break;
			case R.id.down:
				Intent intent = new Intent();
				DownLoadService.addStory(play_story);
				intent.setAction("com.gululu.DOWN_SERVICE");
				startService(intent);
				break;
			case R.id.play:
				PlayService.addPlayStory(play_story);
				// Playback restarts from index 0 only when paused or when the just-added story is
				// the only entry; otherwise the story is only queued.
				if (PlayService.isPause || PlayService.playList.size() == 1) {
					Intent sService = new Intent();
					sService.setAction("com.gululu.MUSIC_SERVICE");
					sService.putExtra("listPosition", 0);
					sService.putExtra("MSG", PLAY_LIST);
					startService(sService);
					PlayService.isPause = false;
				}
				story = play_story;
				addStoryTip();
				break;
			case R.id.details:
				StoryDetailsPopUpWindows sp = new StoryDetailsPopUpWindows(StoryListActivity.this, play_story);
				sp.showAsDropDown(top_con);
				break;
			default:
				break;
			}
		}
	};
	Story play_story;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_list_activity);
		Bundle bundler = getIntent().getExtras();
		// Needs a StoryType under "type"; getInt returns 0 when "age_stage" is absent.
		stype = (StoryType) bundler.get("type");
		age_stage = bundler.getInt("age_stage");
		// story is inherited and is overwritten later when a row's play button is used.
		if (story == null) {
			story = PlayService.getPlayingStory();
		}
		initView();
		initData();
		initListView();
		initListData();
	}

	private void initView() {

		back_button = (Button) findViewById(R.id.back_button);
		style_image = (ImageView) findViewById(R.id.style_image);
		top_con = (RelativeLayout) findViewById(R.id.top_con);
		play_control = (LinearLayout) findViewById(R.id.play_control);
	}

	private void initData() {
		if (stype.getBanner() != null) {
			ac.cache.display(style_image, stype.getBanner());
		}
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListView() {
		storyViewListAdapter = new StoryViewListAdapter(this, listItemData,
				R.layout.story_list_item, ac.cache, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each row button carries its Story as its tag; a story with an audio URL
						// dispatches on the button id, and one without goes to STORY_ERROR.
						Story story = (Story) v.getTag();
						Message msg = new Message();
						if (!StringUtils.isEmpty(story.getAudiourl())) {
							play_story = story;
							msg.what = v.getId();
						}else{
							msg.what = STORY_ERROR;
						}
						storyHanlder.sendMessage(msg);
					}
				});
		lvStory_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvStory_foot_more = (TextView) lvStory_footer
				.findViewById(R.id.listview_foot_more);
		lvStory_foot_progress = (ProgressBar) lvStory_footer
				.findViewById(R.id.listview_foot_progress);
		storyPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
		storyPullToRefreshListView.addFooterView(lvStory_footer);
		storyPullToRefreshListView.setAdapter(storyViewListAdapter);
		storyPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// One row comes before the data, so position 0 and the footer are skipped,
						// and position p maps to listItemData index p - 1.
						if (position == 0 || view == lvStory_footer) {
							return;
						};

						final Story story = listItemData.get(position - 1);
						// A copy is made on the main thread so the worker iterates a fixed list
						// even if a page load refills listItemData meanwhile.
						final List<Story> items = new ArrayList<Story>(listItemData);
						createAnimation(story, view);
						new Thread() {
							@Override
							public void run() {
								Message msg = new Message();
								if (!StringUtils.isEmpty(story.getAudiourl())) {
									msg.what = PLAY_LIST;
									play_story = story;
									// The play list is rebuilt from the copy, keeping only stories
									// that have an audio URL.
									PlayService.cleanList();
									for (Story story : items) {
										if (!StringUtils.isEmpty(story.getAudiourl())) {
											PlayService.addPlayStory(story);
										}
									}
								}else{
									msg.what = STORY_ERROR;
								}
								storyHanlder.sendMessage(msg);
							};
						}.start();
					}
				});
		storyPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				storyPullToRefreshListView.onScrollStateChanged(view,
						scrollState);

				if (listItemData.isEmpty())
					return;
				boolean scrollEnd = false;
				try {
					// getPositionForView can throw; any exception just leaves scrollEnd false, so
					// nothing loads.
					if (view.getPositionForView(lvStory_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				int lvDataState = StringUtils.toInt(storyPullToRefreshListView
						.getTag());
				// Setting the tag to 2 first stops further scroll events from starting a second
				// load before this one returns.
				if (scrollEnd && lvDataState == 1) {
					storyPullToRefreshListView
							.setTag(2);
					lvStory_foot_more.setText(R.string.load_ing);
					lvStory_foot_progress.setVisibility(View.VISIBLE);
					// next page number, 5 stories per page
					int pageIndex = lvStorySumData / 5 + 1;
					loadLvStoryData(stype.getId(), pageIndex,
							getLvNewshandler(storyPullToRefreshListView,
									storyViewListAdapter, lvStory_foot_more,
									lvStory_foot_progress, 5), 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				storyPullToRefreshListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		storyPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						// Action 2 reloads page 1 and, in the handler, replaces the list and
						// closes the refresh header.
						loadLvStoryData(stype.getId(), 1,
								getLvNewshandler(storyPullToRefreshListView,
										storyViewListAdapter,
										lvStory_foot_more,
										lvStory_foot_progress, 5),
								2);
					}
				});
	}

	private void initListData() {
		lvStoryHandler = this.getLvNewshandler(storyPullToRefreshListView,
				storyViewListAdapter, lvStory_foot_more, lvStory_foot_progress,
				5);
		// Action 1 is the initial load, skipped if the list already holds data.
		if (listItemData.isEmpty()) {
			loadLvStoryData(stype.getId(), 1, lvStoryHandler,
					1);
		}
	}

	void loadLvStoryData(final int s_type, final int pageIndex,
			final Handler handler, final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				// Refresh (2) and next page (3) pass isRefresh true; only the initial load passes
				// false.
				if (action == 2
						|| action == 3)
					isRefresh = true;
				StoryList list = ac.getTypeStoryList(s_type, age_stage, 5,
						pageIndex, isRefresh);

				if (list != null
						&& "success".equalsIgnoreCase(list.getRc())) {
					// On success msg.what is the number of stories in this page, so 0 or more
					// means success and -1 means error.
					msg.what = list.getPageSize();
					msg.obj = list;
				} else {
					msg.what = REQUEST_ERROR;
					msg.obj = list != null ? list.getMessage() : null;
				}
				// arg1 carries the action so the handler knows whether to replace or append; arg2
				// is always 1 here.
				msg.arg1 = action;
				msg.arg2 = 1;
				// The reply is dropped if the shown type no longer matches the one requested.
				if (s_type == stype.getId())
					handler.sendMessage(msg);
			};
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler getLvNewshandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any count of 0 or more is a successful page.
				if (msg.what >= 0) {

					switch (msg.arg1) {
					case 1:
					case 2:
						switch (msg.arg2) {
						case 1:
							StoryList storyList = (StoryList) msg.obj;
							// Actions 1 and 2 replace the list and reset the count to this page's
							// size.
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
							// Action 3 appends and adds to the count, e.g. 10 + 5 gives 15.
							lvStorySumData = lvStorySumData + msg.what;
							listItemData.addAll(storyList.getStoryList());
							break;
						}
					}
					// A short page (fewer than 5) means no more pages, so the tag becomes 3; a
					// full page sets it back to 1 so the next scroll to the end loads again.
					if (msg.what < pageSize) {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}
				} else if (msg.what == -1) {
					// After an error the tag returns to 1, so reaching the footer again retries
					// the same page.
					lv.setTag(1);
					more.setText(R.string.load_error);
					if (msg.obj != null)
						Toast.makeText(StoryListActivity.this,
								msg.obj.toString(), 800).show();
				}
				// An empty adapter overrides the states above with 4.
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(ProgressBar.GONE);
				// Only a pull refresh (action 2) finishes the refresh header with the update time
				// and scrolls back to the top.
				if (msg.arg1 == 2) {
					lv.finishRefreshWithTime(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				}
			}
		};
	}

}
