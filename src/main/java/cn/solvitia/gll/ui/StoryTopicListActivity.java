/*
 * Lists topics five per page with pull-to-refresh and load-on-scroll, and opens a tapped topic
 * either as a web page or in StoryTopicIndexActivity. onCreate binds the views, and initData
 * builds the adapter, the footer and the listeners. loadData then requests page 1. loadLvTopicData
 * fetches a TopList on a worker thread and posts it to a Handler from getLvNewshandler, which
 * fills itemList and keeps the paging state in the list view's tag: 1 more, 2 loading, 3 full, 4
 * empty. The scroll and refresh listeners start further loads through the same path.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.TopicListAdapter;
import cn.solvitia.gll.bean.TopList;
import cn.solvitia.gll.bean.Topic;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 话题列表
 * 
 * 
 */
public class StoryTopicListActivity extends BaseActivity {

	TopicListAdapter topicListAdapter;
	private Handler lvTopicHandler;
	private static final String TAG = "StoryTopicListActivity";
	PullToRefreshListView topicPullToRefreshListView;
	/**
	 * Count of topics loaded so far; the next scroll page is lvTopicSumData / 5 + 1, so after 5
	 * topics page 2 is requested.
	 */
	int lvTopicSumData;
	TextView lvTopic_foot_more;
	ProgressBar lvTopic_foot_progress;
	View lvTopic_footer;
	private TextView back_button;
	private TextView title_button;
	List<Topic> itemList = new ArrayList<Topic>();
	/**
	 * Passed unchanged to getTopList on every request; nothing here changes it.
	 */
	private int t_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_topic_list_activity);
		initView();
		// initData needs the views that initView binds, and loadData needs the adapter and footer
		// views that initData creates.
		initData();
		loadData();
	}

	private void initView() {
		this.title_button = (TextView) this.findViewById(R.id.title_button);
		this.back_button = (TextView) this.findViewById(R.id.back_button);
		topicPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.topicPullToRefreshListView);
	}

	private void initData() {
		this.title_button.setText(R.string.topic_total_title);
		this.back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoryTopicListActivity.this.finish();
			}
		});
		/*** 初始化listView */
		topicListAdapter = new TopicListAdapter(this, R.layout.topic_list_item,
				itemList, this.ac.cache);
		lvTopic_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvTopic_foot_more = (TextView) lvTopic_footer
				.findViewById(R.id.listview_foot_more);
		lvTopic_foot_progress = (ProgressBar) lvTopic_footer
				.findViewById(R.id.listview_foot_progress);

		topicPullToRefreshListView.addFooterView(lvTopic_footer);// 添加底部视图
																	// 必须在setAdapter前
		topicPullToRefreshListView.setAdapter(topicListAdapter);// 装备Adapter

		// item的点击事件 跳转到对应的话题页面
		topicPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击头部或底部视图时不处理
						if (position == 0 || view == lvTopic_footer)
							return;
						// This relies on the row's img_view carrying its Topic as the tag.
						ImageView image_view = (ImageView) view
								.findViewById(R.id.img_view);
						Topic topic = (Topic) image_view.getTag();
						Intent intent = new Intent();
						// A topic of type 1 opens its T_link in ActivityWebViewActivity. Any other
						// type passes the Topic under TOPIC_KEY to StoryTopicIndexActivity, which
						// reads it back in its initData.
						if (topic.getT_type() == 1) {
							// webview的跳转
							intent.setClass(StoryTopicListActivity.this,
									ActivityWebViewActivity.class);
							intent.putExtra("webview_url", topic.getT_link());

						} else {
							intent.setClass(StoryTopicListActivity.this,
									StoryTopicIndexActivity.class);
							Bundle bundler = new Bundle();
							bundler.putSerializable(
									StoryTopicIndexActivity.TOPIC_KEY, topic);
							intent.putExtras(bundler);
						}
						StoryTopicListActivity.this.startActivity(intent);
						// The list closes after either jump; the other screen's more-topics button
						// starts a new one.
						StoryTopicListActivity.this.finish();

					}
				});

		// 设置滚动监听器
		topicPullToRefreshListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						topicPullToRefreshListView.onScrollStateChanged(view,
								scrollState);

						if (itemList.isEmpty())
							return;

						// 判断是否滚动到底部
						boolean scrollEnd = false;
						// If getPositionForView throws, the footer is treated as not reached.
						try {
							// 如果正好滚动到底部 但是或许是在顶部和底部之间
							if (view.getPositionForView(lvTopic_footer) == view
									.getLastVisiblePosition())
								scrollEnd = true;
						} catch (Exception e) {
							scrollEnd = false;
						}
						// 获取tag的标注
						int lvDataState = StringUtils
								.toInt(topicPullToRefreshListView.getTag());
						// 滑动到底部并且还有更多数据(状态1)时，标记为加载中(状态2)并加载下一页
						if (scrollEnd
								&& lvDataState == 1) {
							// Tag 2 blocks further scroll loads until the handler reports back.
							topicPullToRefreshListView
									.setTag(2);
							lvTopic_foot_more.setText(R.string.load_ing);
							lvTopic_foot_progress
									.setVisibility(View.VISIBLE);
							// 当前pageIndex
							int pageIndex = lvTopicSumData / 5 + 1;
							loadLvTopicData(
									pageIndex,
									5,
									getLvNewshandler(topicPullToRefreshListView,
											topicListAdapter,
											lvTopic_foot_more,
											lvTopic_foot_progress, 5),
									3);
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						topicPullToRefreshListView.onScroll(view,
								firstVisibleItem, visibleItemCount,
								totalItemCount);
					}
				});

		// 设置刷新监听事件
		topicPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull refresh reloads page 1 as action 2, replacing itemList.
						loadLvTopicData(
								1,
								5,
								getLvNewshandler(topicPullToRefreshListView,
										topicListAdapter,
										lvTopic_foot_more,
										lvTopic_foot_progress, 5),
								2);
					}
				});
	}

	/***
	 * 开始载入其中的讯息
	 */
	private void loadData() {
		lvTopicHandler = this.getLvNewshandler(topicPullToRefreshListView,
				topicListAdapter, lvTopic_foot_more,
				lvTopic_foot_progress, 5);
		// The list is always empty on first creation, so page 1 is requested as action 1.
		if (itemList.isEmpty()) {
			loadLvTopicData(1, 5, lvTopicHandler,
					1);
		}
	}

	/**
	 * 请求网络数据
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param action
	 *            1:初始化 2:下拉刷新 3:滚动加载
	 */
	void loadLvTopicData(final int pageIndex, final int pageSize,
			final Handler handler, final int action) {
		Log.i(TAG, "请求数据~~当前第" + pageIndex + "页码");
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				// Refresh and scroll loads pass isRefresh true; only the initial load passes
				// false.
				if (action == 2
						|| action == 3)
					isRefresh = true;
				try {
					TopList topicList = StoryTopicListActivity.this.ac
							.getTopList(pageSize, pageIndex, isRefresh, t_type);
					msg.what = topicList.getPageSize();
					msg.obj = topicList;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				msg.arg2 = 1;
				// Unlike the story screen, this delivers every result without checking which
				// request it answers.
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
	Handler getLvNewshandler(final PullToRefreshListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what >= 0) {
					// listview数据处理
					switch (msg.arg1) {
					case 1:
					case 2:
						switch (msg.arg2) {
						case 1:
							TopList topicList = (TopList) msg.obj;
							// Actions 1 and 2 replace itemList and reset the count; action 3
							// appends and adds to it.
							lvTopicSumData = msg.what;
							itemList.clear();
							itemList.addAll(topicList.getTopicList());
							break;
						}
						break;
					case 3:
						switch (msg.arg2) {
						case 1:
							TopList topicList = (TopList) msg.obj;
							lvTopicSumData += msg.what;
							itemList.addAll(topicList.getTopicList());
							break;
						}
						break;
					}

					// With pageSize 5, a page of 4 sets tag 3 and stops paging; a page of 5 sets
					// tag 1 so the next footer scroll loads more.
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
					// The toast shows the exception's toString text.
					Toast.makeText(StoryTopicListActivity.this,
							msg.obj.toString(), 800).show();
				}
				// An empty adapter overrides the earlier state with tag 4 and the load_empty text.
				if (adapter.getCount() == 0) {
					// 为空的时候 显示无数据
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(View.GONE);
				// Only a pull refresh closes the header with a timestamp and returns to the top
				// row.
				if (msg.arg1 == 2) {
					lv.finishRefreshWithTime(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				}
			}
		};
	}
}
