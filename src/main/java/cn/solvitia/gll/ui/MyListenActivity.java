/*
 * Shows the stories the user has listened to (from ac.getMyListenStory()) and lets the user play,
 * collect, delete or download them. The list is loaded on a background thread and handed as
 * message 0 to myListenHandler, which refills itemList in place on the main thread. A row tap
 * rebuilds the PlayService queue from a snapshot on a worker thread, then the handler starts the
 * music service at the tapped story. The collect result comes back through the same handler, while
 * delete and download act at once on the main thread.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.MyListenAdapter;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.MyListenPopUpWindow;
import cn.solvitia.gll.widget.PlayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的听过
 */
@SuppressLint("HandlerLeak") public class MyListenActivity extends MusicBarActivity {
	
	private TextView back_button;
	private TextView title_button;
	private ListView my_listen_list;
	/**
	 * Shared by reference with myListenAdapter, so it is only cleared, refilled or shortened on
	 * the main thread, each time followed by notifyDataSetChanged.
	 */
	List<Story> itemList = new ArrayList<Story>();
	MyListenAdapter myListenAdapter;
  	/**
  	 * Codes read by myListenHandler next to 0 for the loaded list; each value must differ from the
  	 * others.
  	 */
  	int STORE_SUCCESS = 1;
  	int STORE_ERROR = -1;
  	private static final int PLAY_LIST = 2;
	private MyListenPopUpWindow popUpWindow;
  	/**
  	 * Set by the worker thread for a tapped story with an audio URL and read by the handler's
  	 * PLAY_LIST branch.
  	 */
  	Story play_story;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_listen_activity);
		initView();
		initData();
		initListData();
	}
	
	@Override
	protected void onStart() {
		// Only calls super, so it adds no behaviour to the lifecycle.
		super.onStart();
	}
	
	private void initView() {
		back_button = (TextView) findViewById(R.id.back_button);
		title_button = (TextView) findViewById(R.id.title_button);
		my_listen_list = (ListView) findViewById(R.id.my_listen_list);
	}
	
	private void initData() {
		title_button.setText(R.string.my_listen_text);
		back_button.setOnClickListener(new OnClick());
		myListenAdapter = new MyListenAdapter(this, itemList, ac.cache, R.layout.my_listen_item,new OnClick());
		my_listen_list.setAdapter(myListenAdapter);
		my_listen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Story story = itemList.get(position); 
				// Snapshot copy so the worker thread's loop is not affected by deletes or reloads
				// of itemList.
				final List<Story> playList = new ArrayList<Story>(itemList);
				createAnimation(story,view);
				new Thread(){
					public void run() {
						Message msg = new Message();
						// An empty audio URL ends with an error toast and no change to the queue.
						if(!StringUtils.isEmpty(story.getAudiourl())){
			  				msg.what = PLAY_LIST;
			  				play_story = story;
			  				// The queue keeps list order and skips stories without a URL; rows A,
			  				// B (no URL), C give the queue A, C.
			  				PlayService.cleanList();					
							for(Story story1:playList){
								if (!StringUtils.isEmpty(story1.getAudiourl())){
									PlayService.addPlayStory(story1);
								}
							}
			  			}else{
			  				msg.what = STORE_ERROR;
			  				msg.obj = "音频地址有误";  							
			  			}
						myListenHandler.sendMessage(msg);
					};
				}.start();
			}
		});
		
	}
	
	private void initListData() {
		new Thread() {
			public void run() {
				List<Story> itemLists = ac.getMyListenStory();
				// Message 0 carries the loaded stories to the main thread, which clears and
				// refills the list to keep the adapter's list reference, then refreshes the view.
				myListenHandler.sendMessage(myListenHandler.obtainMessage(0, itemLists));
			};
		}.start();
	}
	
	public class OnClick implements View.OnClickListener{
		@Override
	    public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				MyListenActivity.this.finish();
				break;
			case R.id.collect:
			    // The tag is read on the main thread, before the worker starts, so the worker only
			    // needs the story's id.
			    final Story story = (Story)v.getTag();
			    new Thread(){
			    	public void run() {
			    		Message msg = new Message();
			    		BaseResponse rob = ac.postStoryById(story.getId(), 1);
			    		// Any response code other than "success" sends the server message to the
			    		// error toast.
			    		if(rob.getRc().equals("success")){
			    			msg.what = STORE_SUCCESS;
			    			Map<String,Object> map = new HashMap<String, Object>();
			    			// The handler casts this view to Button to swap its top icon, so the
			    			// collect view must be a Button.
			    			map.put("obj", v);
			    			map.put("msg", rob.getMessage());
			    			msg.obj = map;
			    		}else{
			    			msg.what = STORE_ERROR;
			    			msg.obj = rob.getMessage();
			    		}
			    		myListenHandler.sendMessage(msg);
			    	};
			    }.start();
				break;
			case R.id.delete:
				final Story delete_story = (Story)v.getTag();
				// Database delete happens first, then removal by equals() from the list the
				// adapter shows.
				DatabaseUtils.deleteStory(MyListenActivity.this, delete_story);
				itemList.remove(delete_story);
				myListenAdapter.notifyDataSetChanged();
				break;
			case R.id.down:
				// 加入下载队列并启动下载服务
				Story down_story = (Story)v.getTag();
				Intent intent = new Intent();
				// The story goes into the download list before startService, so it is already
				// queued when the service receives the request.
				DownLoadService.downList.add(down_story);
				intent.setAction("com.gululu.DOWN_SERVICE");
				startService(intent);
				break;
			}
		}
	    
	}
	
	Handler myListenHandler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		if(msg.what == 0){
				@SuppressWarnings("unchecked")
				List<Story> loaded = (List<Story>)msg.obj;
				itemList.clear();
				itemList.addAll(loaded);
				myListenAdapter.notifyDataSetChanged();
    		}else if(msg.what == STORE_SUCCESS){
    			@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>)msg.obj;
    			Button v = (Button)map.get("obj");
    			Drawable drawable= getResources().getDrawable(R.drawable.store_one);
    			// Bounds are set because setCompoundDrawables draws with the drawable's current
    			// bounds.
    			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
    			v.setCompoundDrawables(null, drawable, null, null);
    			UIHelper.ToastMessage(MyListenActivity.this, map.get("msg").toString());
    		}else if(msg.what == STORE_ERROR){
    			UIHelper.ToastMessage(MyListenActivity.this, msg.obj.toString());
    		}else if (msg.what == PLAY_LIST){
    			// By now the worker has rebuilt the queue, so getStoryIndex resolves the tapped
    			// story in the new queue.
    			PlayService.addPlayStory(play_story);
    			Intent play_intent = new Intent();
			  	play_intent.setAction("com.gululu.MUSIC_SERVICE");
			  	// The service gets the story's queue index as listPosition and MSG 1.
			  	play_intent.putExtra("listPosition",PlayService.getStoryIndex(play_story));
			  	play_intent.putExtra("MSG", 1);
			  	startService(play_intent);
			  	PlayService.isPause = false;
    		}
    	};
    };




}
