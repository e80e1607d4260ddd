/*
 * Lists the stories available offline (from ac.getMyOffStory()), or an empty-state layout when
 * there are none. The stories are loaded on a background thread and delivered to
 * myUnNewworkHandler, which refills itemList and switches between the list and the placeholder.
 * Tapping a row queues the story in PlayService, starts the music service at its index and opens
 * PlayingActivity with the story and an offline flag. The back key exits through UIHelper.Exit
 * rather than just closing this screen.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.MyOffLineAdapter;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.PlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的离线
 */
public class MyOffLineActivity extends BaseActivity {

	private TextView title_button;
    ListView my_unnetwork_view;
	/**
	 * The adapter holds this same list, so it is only refilled in place by the handler.
	 */
	List<Story> itemList = new ArrayList<Story>();
	MyOffLineAdapter adapter;//创建适配器
	/**
	 * Shown instead of the list whenever the loaded result is empty.
	 */
	LinearLayout offline_default;//默认显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_offline_activity);
		initView();
		initData();
		initListData();
	}
	
	private void initView() {
		title_button = (TextView) findViewById(R.id.title_button);
		my_unnetwork_view = (ListView) findViewById(R.id.my_unnetwork_list);
		offline_default = (LinearLayout) findViewById(R.id.offline_default);
	}
	
	private void initData() {
		title_button.setText(R.string.my_unNetwork_text);
		adapter = new MyOffLineAdapter(MyOffLineActivity.this, itemList, ac.cache, R.layout.my_offline_item);
		my_unnetwork_view.setAdapter(adapter);
		my_unnetwork_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Story story = itemList.get(position);
				// The tapped story is queued first, so the size check below can tell whether it
				// was alone in the queue.
				PlayService.addPlayStory(story);
				Intent intent = new Intent();
				// A size of 1 means the queue held only the tapped story, so every listed story,
				// the tapped one included, is added after it. Tapping B in A, B, C adds B, then A,
				// B and C; whether duplicates stay depends on addPlayStory.
				if(PlayService.playList.size() ==1){
					for (Story st:itemList) {
						PlayService.addPlayStory(st);
					}
				}
				intent.setAction("com.gululu.MUSIC_SERVICE");
				// The index is looked up after the queue is filled, so it matches the queue the
				// service plays from.
				intent.putExtra("listPosition", PlayService.getStoryIndex(story));
				intent.putExtra("MSG", 1);
				startService(intent);
				Intent intent4 = new Intent();
	            intent4.setClass(MyOffLineActivity.this,PlayingActivity.class);
	            Bundle  bundler = new Bundle();
	            // The story is passed as Serializable, so Story must implement Serializable.
	            bundler.putSerializable("playing_story", story);
	            bundler.putBoolean("offline", true);
	            intent4.putExtras(bundler);
	            MyOffLineActivity.this.startActivity(intent4);
			}
		});
	}
	
	Handler myUnNewworkHandler = new Handler(){
	    public void handleMessage(android.os.Message msg) {
	    	if(msg.what == 0){
	    		@SuppressWarnings("unchecked")
	    		List<Story> loaded = (List<Story>)msg.obj;
	    		itemList.clear();
	    		itemList.addAll(loaded);
	    		// With one or more stories the list is shown and refreshed; on an empty result the
	    		// placeholder is shown and the list hidden.
	    		if(itemList !=null && itemList.size() >=1){
	    			offline_default.setVisibility(View.GONE);
	    			my_unnetwork_view.setVisibility(View.VISIBLE);
	    			adapter.notifyDataSetChanged();
	    		}else{
	    			offline_default.setVisibility(View.VISIBLE);
	    			my_unnetwork_view.setVisibility(View.GONE);
	    		}
	        }
	    };
	};

	private void initListData(){
		new Thread(){
			public void run() {
				 // Message 0, the only code this handler reacts to, carries the list, which the
				 // handler refills in place so the adapter keeps its reference.
				 List<Story> itemLists = ac.getMyOffStory();
			     myUnNewworkHandler.sendMessage(myUnNewworkHandler.obtainMessage(0, itemLists));
			};
		}.start();
	}

	public class OnClick implements View.OnClickListener{
		@Override
	    public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_button:
				MyOffLineActivity.this.finish();
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls UIHelper.Exit and is consumed by returning true; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.Exit(MyOffLineActivity.this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	
}
