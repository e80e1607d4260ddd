/*
 * Shows the user's collected stories and lets them be played, queued for download or removed from
 * the collection. Worker threads call `ac` and hand results to `myHandler`, which changes
 * `itemList` and the adapter on the main thread. When a row is tapped, a worker rebuilds the
 * `PlayService` list and stores the chosen story in `play_story`. The handler then starts playback
 * from that field, so the worker has to set it before it sends `PLAY_LIST`.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.MyStoreAdapter;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.MyStorePopUpWindow;
import cn.solvitia.gll.widget.PlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyStoreActivity
 * @Description: 我的故事屋
 * 
 */
public class MyStoreActivity extends MusicBarActivity {

	private static final int DELETE_SUCCESS = 1;

	private static final int DELETE_ERROR = 2;

	private static final int PLAY_LIST = 3;

	private TextView back_button;// 头标题的返回按钮

	private TextView title_button;// 头标题

	private ListView stroe_list_view;// ListView

	private MyStorePopUpWindow popWin;// popUp窗体

	List<Story> itemList = new ArrayList<Story>();// ListView页出显示的数据

	MyStoreAdapter adapter;// 数据适配器

	Story play_story;

	/**
	 * `what` 0 carries the loaded `List<Story>`, `DELETE_SUCCESS` carries the removed `Story`, and
	 * `DELETE_ERROR` carries a string to toast. `PLAY_LIST` carries nothing and reads `play_story`
	 * instead.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				itemList.clear();
				itemList.addAll((List<Story>) msg.obj);
				adapter.notifyDataSetChanged();
			} else if (msg.what == DELETE_SUCCESS) {
				Story st = (Story) msg.obj;
				itemList.remove(st);
				adapter.notifyDataSetChanged();
			} else if (msg.what == DELETE_ERROR) {
				UIHelper.ToastMessage(MyStoreActivity.this, msg.obj.toString());
			} else if (msg.what == PLAY_LIST) {
				PlayService.addPlayStory(play_story);
				Intent play_intent = new Intent();
				play_intent.setAction("com.gululu.MUSIC_SERVICE");
				play_intent.putExtra("listPosition", PlayService.getStoryIndex(play_story));
				play_intent.putExtra("MSG", 1);
				MyStoreActivity.this.startService(play_intent);
				PlayService.isPause = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_store_activity);
		initView();
		initData();
		initListData();
	}

	private void initView() {
		back_button = (TextView) findViewById(R.id.back_button);

		title_button = (TextView) findViewById(R.id.title_button);

		stroe_list_view = (ListView) findViewById(R.id.stroe_list_view);
	}

	private void initData() {
		title_button.setText(R.string.my_store_text);

		back_button.setOnClickListener(new OnClick());

		// The same `OnClick` class handles the row's download and uncollect buttons, and each
		// button's tag holds its `Story`.
		adapter = new MyStoreAdapter(this, itemList, ac.cache, R.layout.my_store_item,
				new OnClick());

		stroe_list_view.setAdapter(adapter);

		stroe_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Story story = itemList.get(position);
				// The worker iterates this copy, so later handler changes to `itemList` do not
				// affect the loop.
				final List<Story> stories = new ArrayList<Story>(itemList);
				//创建动画
				createAnimation(story,view);
				//开始缓冲
				new Thread() {
					public void run() {
						Message msg = new Message();
						// 添加到播放列表
						if (!StringUtils.isEmpty(story.getAudiourl())) {
							msg.what = PLAY_LIST;
							play_story = story;
							PlayService.cleanList();
							for (Story story : stories) {
								if (!StringUtils.isEmpty(story.getAudiourl())) {
									PlayService.addPlayStory(story);
								}
							}
						}else {
							// `DELETE_ERROR` is reused here only to toast the message.
							msg.what = DELETE_ERROR;
							msg.obj = "音频地址有误";
						}
						myHandler.sendMessage(msg);
					}
				}.start();
			}
		});
	}

	private void initListData() {
		new Thread() {

			public void run() {
				List<Story> itemLists = ac.getMyCollectStory();

				// Code 0 matches the list-replacement branch in `myHandler`.
				myHandler.obtainMessage(0, itemLists).sendToTarget();
			}

		}.start();
	}

	public class OnClick implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮
			case R.id.back_button:
				MyStoreActivity.this.finish();
				break;
			case R.id.down:
				Story down_story = (Story) v.getTag();
				Intent intent = new Intent();
				// The story is put on the service's static queue before the service starts.
				DownLoadService.downList.add(down_story);
				intent.setAction("com.gululu.DOWN_SERVICE");
				MyStoreActivity.this.startService(intent);
				break;

			// 取消收藏
			case R.id.cancle_collect:
				final Story delete_story = (Story) v.getTag();
				new Thread() {

					public void run() {
						Message msg = new Message();

						// The story leaves the list only when `rc` equals "success". Otherwise the
						// server message is shown as a toast.
						BaseResponse ro = ac.postStoryById(
								delete_story.getId(), 5);
						if (ro.getRc().equals("success")) {
							msg.what = DELETE_SUCCESS;
							msg.obj = delete_story;
						} else {
							msg.what = DELETE_ERROR;
							msg.obj = ro.getMessage();
						}

						myHandler.sendMessage(msg);
					}

				}.start();

				break;

			}

		}

	}

}
