/*
 * Shows a paged, pull-to-refresh list of stories of the type given by the "param_flag" extra
 * (default 2), fetched five at a time on background threads. loadLvStoryData runs each request off
 * the main thread and posts the StoryList to a Handler built by getLvNewshandler. That handler
 * either replaces or appends to listItemData, according to the action code (1 initial, 2 refresh,
 * 3 next page), and records the list's load state in the list view's tag. The scroll listener
 * reads that tag and asks for another page only when the state is 1 and the footer is the last
 * visible row. Item and button taps go through storyHanlder, which hands play_story to PlayService
 * or DownLoadService, or starts OpenVipMainActivity when the story has no audio URL.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.AppException;
import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.StoryViewListAdapter;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.PullToRefreshListView;
import cn.solvitia.gll.widget.StoryDetailsPopUpWindows;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexMoreStoryActivity extends MusicBarActivity{
	private final static String TAG = "IndexMoreStoryActivity"; 
	private final static int PLAY_LIST = 1;
	private final static int STORY_ERROR = 0;
	private final static int REQUEST_ERROR = -1;
	private TextView
	        title_button,
	        back_button;
	int story_type = 0;//请求资源类型标志位
	List<Story> listItemData = new ArrayList<Story>();
	StoryViewListAdapter storyViewListAdapter;
	View lvStory_footer;
	TextView lvStory_foot_more;
	ProgressBar lvStory_foot_progress;
	PullToRefreshListView storyPullToRefreshListView;
	private Handler lvStoryHandler;
	RelativeLayout head_container;
	/**
	 * Running count of loaded stories: it is reset by an initial load or a refresh, and increased
	 * by each appended page. The next page index is derived from it.
	 */
	int lvStorySumData;
	boolean scrollEnd;
	/**
	 * Written by the click listener or the worker thread before the message is sent, so
	 * storyHanlder acts on the story that was tapped.
	 */
	Story play_story;
	/**
	 * Dispatches on msg.what. The cases are -1 (toast), STORY_ERROR (0), PLAY_LIST (1), and the
	 * view ids of the row's play, down and details buttons, which the adapter's click listener
	 * passes as msg.what.
	 */
	Handler storyHanlder = new Handler() {
		public void handleMessage(Message msg){
	       	switch(msg.what){
	       	 case -1:
	       		 UIHelper.ToastMessage(IndexMoreStoryActivity.this, msg.obj.toString());
	       		 break;
	       	 case STORY_ERROR:
	       		 Intent intento = new Intent();
   	   			 intento.setClass(IndexMoreStoryActivity.this, OpenVipMainActivity.class);
   	   			 startActivity(intento);
	       		 break;
	       	 case PLAY_LIST:
	       		PlayService.addPlayStory(play_story);
	   			Intent play_intent = new Intent();
	   			play_intent.setAction("com.gululu.MUSIC_SERVICE");
	   			play_intent.putExtra("listPosition",PlayService.getStoryIndex(play_story));
	   			play_intent.putExtra("MSG", 1);
	   			startService(play_intent);
	   			PlayService.isPause = false;
	   			break;
	       	 case R.id.play:
	       		// 播放
	       		PlayService.addPlayStory(play_story);
	   			// The service is started at position 0 only when playback is paused or the added
	   			// story is the only one queued; otherwise the story is just queued. addStoryTip
	   			// runs in both cases.
	   			if(PlayService.isPause||PlayService.playList.size()==1){
	   				Intent intent = new Intent();
	   				intent.setAction("com.gululu.MUSIC_SERVICE");
	   				intent.putExtra("listPosition",0);
	   				intent.putExtra("MSG", 1);
	   				startService(intent);
	   				PlayService.isPause = false;
	   			}
	   			addStoryTip();
	   			break;
	       	 case R.id.down:
	       		Intent intent = new Intent();
         		DownLoadService.addStory(play_story);
         		intent.setAction("com.gululu.DOWN_SERVICE");
         		startService(intent);
         		break;
	       	 case R.id.details:
	       		StoryDetailsPopUpWindows sp = new StoryDetailsPopUpWindows(IndexMoreStoryActivity.this, play_story);
	       		sp.showAsDropDown(head_container);  
	       		 break;
	       	}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_more_story_activity);
		scrollEnd = false;
		// Type 2, the default, is the only type whose paging stops at 30 stories.
		story_type = getIntent().getIntExtra("param_flag", 2);
		
		// initListView must run before initListData, because the initial load's handler uses the
		// list view, adapter and footer views created there.
		initHeadView();
		initListView();
		initHeadData();
		initListData();
	}
	private void initHeadView(){
		title_button = (TextView) findViewById(R.id.title_button);
		back_button = (TextView) findViewById(R.id.back_button);
		head_container =(RelativeLayout) findViewById(R.id.head_container);
	}
	private void initHeadData(){
		title_button.setText(R.string.more_story_title);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initListView(){
		storyViewListAdapter = new StoryViewListAdapter(this, listItemData, R.layout.story_list_item,
				ac.cache,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row button carries its Story as the view tag. The button's own id becomes
				// msg.what, so storyHanlder can route play, down and details.
				Story story = (Story)v.getTag();
				Message msg = new Message(); 
				if(!StringUtils.isEmpty(story.getAudiourl())){
					play_story = story;
					msg.what = v.getId();
				}else{
					msg.what = STORY_ERROR;
				}
				storyHanlder.sendMessage(msg);
			}
		});
		lvStory_footer= getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvStory_foot_more = (TextView)lvStory_footer.findViewById(R.id.listview_foot_more);
		lvStory_foot_progress = (ProgressBar)lvStory_footer.findViewById(R.id.listview_foot_progress);
		
		storyPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view);
		storyPullToRefreshListView.addFooterView(lvStory_footer);
		storyPullToRefreshListView.setAdapter(storyViewListAdapter);
		storyPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Position 0 is the pull-to-refresh header, so data indexes are position - 1;
				// footer taps are ignored.
				if(position == 0 || view == lvStory_footer) return;
				final Story story = listItemData.get(position - 1);
				createAnimation(story,view);
				// The worker thread iterates a copy, because the main-thread handler may clear or
				// extend listItemData meanwhile.
				final List<Story> stories = new ArrayList<Story>(listItemData);
				new Thread(){
					public void run() {
						Message msg = new Message();
						if(!StringUtils.isEmpty(story.getAudiourl())){
							msg.what = PLAY_LIST;
							play_story = story;
							// The play queue is rebuilt from every listed story that has an audio
							// URL, in list order. PLAY_LIST then starts playback at the tapped
							// story's index within it.
							PlayService.cleanList();
							for(Story strys:stories){
								if(!StringUtils.isEmpty(strys.getAudiourl())){
									PlayService.addPlayStory(strys);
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
				storyPullToRefreshListView.onScrollStateChanged(view, scrollState);
				
				// 数据为空--不用继续下面代码了
				if(listItemData.isEmpty()) return;
				
				// 判断是否滚动到底部
				try {
					// True only when the footer row is the last visible position, that is, the
					// user has scrolled to the bottom.
					scrollEnd = view.getPositionForView(lvStory_footer) == view.getLastVisiblePosition();
				} catch (Exception e) {
					scrollEnd = false; //数据已经全部加载，或数据为空时，或有数据已加载但采用的ArrayAdapter
				}
				
				// List view tag states set by the load handler: 1 more pages available, 2 loading,
				// 3 last page reached, 4 nothing loaded.
				int lvDataState = StringUtils.toInt(storyPullToRefreshListView.getTag());
				if(scrollEnd && lvDataState == 1){
					// State 2 blocks further page requests until the load handler resets the tag.
					storyPullToRefreshListView.setTag(2);
					lvStory_foot_more.setText(R.string.load_ing);
					lvStory_foot_progress.setVisibility(View.VISIBLE);
					
					// 当前pageIndex
					int pageIndex = (int)(lvStorySumData/5) ;
					switch (story_type) {
					case 2:
						// 最多加载30条
						if(lvStorySumData>=30){
							scrollEnd = true;
							storyPullToRefreshListView.setTag(null);
							lvStory_foot_more.setText("已加载全部！");
							lvStory_foot_progress.setVisibility(View.GONE);
						}else{
							pageIndex += 1;
							loadLvStoryData(story_type, pageIndex, getLvNewshandler(storyPullToRefreshListView,
									storyViewListAdapter, lvStory_foot_more, lvStory_foot_progress, 5),3);
						}
						break;
					default:
						pageIndex += 1;
						loadLvStoryData(story_type, pageIndex, getLvNewshandler(storyPullToRefreshListView,
								storyViewListAdapter, lvStory_foot_more, lvStory_foot_progress, 5),3);
						break;
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				storyPullToRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		storyPullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always reloads page 1 with action 2, so the handler replaces the list
				// instead of appending to it.
				loadLvStoryData(story_type, 1, getLvNewshandler(storyPullToRefreshListView,storyViewListAdapter,
						lvStory_foot_more,lvStory_foot_progress,5),2);
			}
		});
		 
	}
	
	private void initListData(){
		// The initial load uses action 1 and runs only when no stories are present yet.
		lvStoryHandler = getLvNewshandler(storyPullToRefreshListView,storyViewListAdapter,
				lvStory_foot_more,lvStory_foot_progress,5);
		if(listItemData.isEmpty()){
			loadLvStoryData(story_type,1,lvStoryHandler,1);
		}
	}
	
	void loadLvStoryData(final int s_type,final int pageIndex,final Handler handler,final int action){
		Log.i(TAG, "请求数据~~当前第"+pageIndex+"页码");
		new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isflush = false;
				// Refresh (2) and next page (3) pass isflush true to ac.getIndexMoreStoryList; the
				// initial load passes false.
				if(action == 2 || action == 3 ){
					isflush = true;
				}
				try {
					StoryList list = ac.getIndexMoreStoryList(
							s_type,5,pageIndex,isflush);
					// msg.what carries the page's count so the handler can compare it with
					// pageSize. Failures use REQUEST_ERROR (-1) instead.
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					msg.what = REQUEST_ERROR;
					msg.obj = e;
				}
				msg.arg1 = action;
				// arg2 1 selects the success branch in the handler; this method always sets it.
				msg.arg2 = 1;
				// The message is delivered only if the requested type still equals story_type.
				if(s_type == story_type) handler.sendMessage(msg);
			};
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler getLvNewshandler(final PullToRefreshListView lv,final BaseAdapter adapter,final TextView more,
			final ProgressBar progress,final int pageSize){
		return new Handler(){
			public void handleMessage(Message msg) {
				// A non-negative what is a page count; REQUEST_ERROR is the only negative code
				// sent.
				if(msg.what >= 0){
					switch (msg.arg1) {
					case 2:  // 下拉刷新
					case 1:   // 初始化
						switch (msg.arg2) {
						case 1: //成功后UI显示代码
							StoryList _storyList_ = (StoryList)msg.obj;
							lvStorySumData = msg.what;
							listItemData.clear(); //先清除原有
							listItemData.addAll(_storyList_.getStoryList());
							break;
						}
						break;
					case 3:
						switch (msg.arg2) {
						case 1: //成功后UI显示代码
							StoryList _storyList_ = (StoryList)msg.obj;
							lvStorySumData += msg.what;
							listItemData.addAll(_storyList_.getStoryList());
							break;
						}
						break;
					}
					
					// With pageSize 5, a page of 3 sets tag 3 and shows load_full, so no further
					// pages are requested. A page of exactly 5 sets tag 1, so the next scroll to
					// the bottom loads again.
					if(msg.what < pageSize){
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full); //不足一页显示“加载完毕”，并且底部失效
					}else if(msg.what == pageSize){
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}
					
				}else if(msg.what == REQUEST_ERROR){
					// Resetting to 1 lets the next scroll to the bottom retry the failed request.
					lv.setTag(1); //初次加载异常，底部重新加载
					more.setText(R.string.load_error);
					Toast.makeText(IndexMoreStoryActivity.this, msg.obj.toString(), 800).show();
				}
				
				// 底部完毕
				if(adapter.getCount() == 0){
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				progress.setVisibility(View.GONE);
				
				// Only a pull refresh (action 2) closes the header with an update time and scrolls
				// back to the top.
				if(msg.arg1 == 2){
					lv.finishRefreshWithTime(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
					lv.setSelection(0);
				}
			}
		};
	}
}
