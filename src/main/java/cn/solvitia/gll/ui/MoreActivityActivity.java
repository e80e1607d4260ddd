/*
 * Shows a paged, pull-to-refresh list of activity topics, five per page, and opens a topic's link
 * in ActivityWebViewActivity when it is tapped. Loading runs on a worker thread in
 * loadLvTopicData, which posts a Message to a handler built by getLvNewshandler. That handler runs
 * on the main thread and replaces or appends itemList, updates the footer text and stores a load
 * state as the list view's tag. The scroll listener reads that tag to decide whether reaching the
 * footer should fetch the next page. onCreate looks up views, wires listeners and only then starts
 * the first load.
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
import cn.solvitia.gll.adapter.ActivityTopicListAdapter;
import cn.solvitia.gll.bean.TopList;
import cn.solvitia.gll.bean.Topic;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoreActivityActivity extends MusicBarActivity{
	
	private TextView title_button;
	private TextView back_button;
	
	/**
	 * Topic type passed to every getTopList request.
	 */
	int t_type = 1;
	//定义item集合
	List<Topic> itemList = new ArrayList<Topic>();
	PullToRefreshListView activityTopicPullToRefreshListView;
	ActivityTopicListAdapter activityTopicListAdapter;
	View lvTopic_footer;
	TextView lvTopic_foot_more;
	ProgressBar lvTopic_foot_progress;
	/**
	 * Running count of topics received, used to compute the next page number; an initial or
	 * refresh load resets it and each appended page adds to it.
	 */
	int lvTopicSumData;
	private Handler lvTopicHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity_activity);
		
		initView();
		initData();
		loadData();
	}
	private void initView(){
		back_button=(TextView)findViewById(R.id.back_button);
		title_button=(TextView)findViewById(R.id.title_button);
		activityTopicPullToRefreshListView=(PullToRefreshListView)findViewById(R.id.activity_toplist);
	}
	private void initData(){
		title_button.setText(R.string.activity_title);
		back_button.setOnClickListener(new OnClick());
		activityTopicListAdapter=new ActivityTopicListAdapter(this, R.layout.activity_toplist_item, itemList, ac.cache);
		lvTopic_footer=getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvTopic_foot_more=(TextView)lvTopic_footer.findViewById(R.id.listview_foot_more);
		lvTopic_foot_progress=(ProgressBar)lvTopic_footer.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, the order ListView needs on older platform
		// versions; the click and scroll listeners then recognise it by identity.
		activityTopicPullToRefreshListView.addFooterView(lvTopic_footer);
		activityTopicPullToRefreshListView.setAdapter(activityTopicListAdapter);
		activityTopicPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//数据量判断，listview头部的高度也算成position了
				if (position == 0 || view == lvTopic_footer) return;
				
				ImageView image_view = (ImageView) view.findViewById(R.id.activity_img_view);
				// The Topic is read from the tag of the row's image view, and nothing is opened
				// when its link is null.
				Topic topic = (Topic) image_view.getTag();
				if (topic.getT_link() != null) {
					Intent mIntent = new Intent();
					mIntent.setClass(MoreActivityActivity.this, ActivityWebViewActivity.class);
					mIntent.putExtra("webview_url", topic.getT_link());
					startActivity(mIntent);
				}
			}
		});
		activityTopicPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded to the list view so that its own pull-to-refresh handling still sees
				// scroll events.
				activityTopicPullToRefreshListView.onScrollStateChanged(view, scrollState);
				
				if(itemList.isEmpty()) return;
				//数据为空--不用继续下面代码了
				//判断是否滚动到底部
				boolean scrollEnd = false;
				// Any exception while locating the footer is treated as not being at the end.
				try {
					if(view.getPositionForView(lvTopic_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				// Tag states as set by the handler: 1 means more pages may exist, 2 a load is
				// running, 3 the last page was short, 4 the list is empty. Only state 1 starts a
				// load, and setting 2 first stops repeated scrolls from starting a second request.
				int lvDataState = StringUtils.toInt(activityTopicPullToRefreshListView.getTag());
				if(scrollEnd && lvDataState==1){
					activityTopicPullToRefreshListView.setTag(2);
					lvTopic_foot_more.setText(R.string.load_ing);
					lvTopic_foot_progress.setVisibility(View.VISIBLE);
					//当前pageIndex
					int pageIndex = lvTopicSumData/ 5;	
					loadLvTopicData(pageIndex+1, 5, getLvNewshandler(activityTopicPullToRefreshListView,
							activityTopicListAdapter, lvTopic_foot_more, lvTopic_foot_progress, 5), 3);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				activityTopicPullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		activityTopicPullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh asks for page 1 with action 2, so the handler replaces the list and
				// finishes the refresh header.
				loadLvTopicData(1, 5, getLvNewshandler(activityTopicPullToRefreshListView,
						activityTopicListAdapter, lvTopic_foot_more, lvTopic_foot_progress, 5),2);
			}
		});
	}
	
	private void loadData(){	
		lvTopicHandler = getLvNewshandler(activityTopicPullToRefreshListView, activityTopicListAdapter, 
				lvTopic_foot_more, lvTopic_foot_progress, 5);
		// A load starts only while itemList is still empty, using action 1.
		if(itemList.isEmpty())
			loadLvTopicData(1, 5, lvTopicHandler, 1);
	}
	/**
	 * 线程加载活动数据
	 * @param pageIndex 当前页面索引
	 * @param handler 处理器
	 * @param action 动作标识
	 */
	void loadLvTopicData(final int pageIndex, final int pageSize, final Handler handler, final int action){
		Log.i("MoreActivityActivity", "请求数据~~当前第" + pageIndex +"页码");
		new Thread(){	
			@Override
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				// Actions 2 (pull refresh) and 3 (next page) pass isRefresh true to getTopList;
				// action 1, the first load, passes false.
				if(action == 2 || action == 3)
					isRefresh = true;
				try {
					TopList list = ac.getTopList(pageSize, pageIndex, isRefresh,t_type);
					// The handler treats this reported page size as the number of topics received
					// and compares it with pageSize.
					msg.what = list.getPageSize();
					msg.obj = list;      //返回的是集合元素
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;    //返回的是异常，接收的时候要注意这一点
				}
				msg.arg1 = action;  //告知handler当前action的参数，根据数据的多少来进行下一步动作的
				msg.arg2 = 1;   //由于newsHandler是一个通用的handler，这个参数代表数据类型
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 *  获取listview的handler
	 * @param lv
	 * @param adapter
	 * @param more
	 * @param progress
	 * @param pageSize
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	Handler getLvNewshandler(final PullToRefreshListView lv, final BaseAdapter adapter, 
			final TextView more, final ProgressBar progress, final int pageSize){
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what >0){    //这个代表是返回处理数据的条数
					// Actions 1 and 2 replace itemList and reset lvTopicSumData; action 3 appends
					// to both.
					switch (msg.arg1) {
					case 1:
					case 2:
						switch(msg.arg2){
						case 1:
							TopList topicList = (TopList)msg.obj;
							lvTopicSumData = msg.what;
							itemList.clear();//先清空在追加
							itemList.addAll(topicList.getTopicList());
							break;
						}
						break;
					case 3:
						switch(msg.arg2){
						case 1:
							TopList topicList = (TopList)msg.obj;
							lvTopicSumData += msg.what;
							itemList.addAll(topicList.getTopicList());
							break;
						}	
						break;
					}					
					// A short page marks the end with state 3, and a full page keeps state 1 so
					// the next scroll to the footer loads again; in both cases the adapter is
					// notified after itemList changed.
					if(msg.what < pageSize){
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					}else if(msg.what == pageSize){
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}					
				}else if(msg.what == -1){
					// After an error the state goes back to 1, so scrolling to the footer again
					// retries the request.
					lv.setTag(1);
					more.setText(R.string.load_error);
					Toast.makeText(MoreActivityActivity.this, msg.obj.toString(), 800).show();
				}
				// An empty adapter overrides the state with 4 whatever the message was, including
				// a count of zero.
				if(adapter.getCount()==0){
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				// The footer spinner, which the scroll listener shows, is hidden after every
				// message.
				progress.setVisibility(View.GONE);
				// Only a pull refresh finishes the header with the current time and scrolls back
				// to the top.
				if(msg.arg1==2){
					lv.finishRefreshWithTime(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
					lv.setSelection(0);
				}
			}
		};
	}
	public class OnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				finish();
				break;
				}
		}
	}
}
