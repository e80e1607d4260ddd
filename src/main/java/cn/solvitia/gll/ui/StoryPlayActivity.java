/*
 * Shows story categories for the user's age group in a pull-to-refresh expandable list, with a
 * mini player bar and voice or typed search. onCreate runs initView, registerReciver, initData and
 * initListData in that order: views must be found before listeners, the adapter and footer are
 * attached, and only then is the first page requested. loadLvStoryTypeData fetches a page on a
 * background thread, and the Handler from getLvStoryTypehandler merges it into the shared
 * groupList and childList on the thread that created it. The list view's tag carries the paging
 * state between the scroll listener and that Handler. Playback is driven by intents carrying an
 * MSG extra sent to the music service action, while PlayerReciver and updateMusicBar copy the
 * service's story, progress and pause state back into the bar.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.StoryStyleListAdapter;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryType;
import cn.solvitia.gll.bean.StoryTypeList;
import cn.solvitia.gll.common.JsonParser;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.PullToRefreshExpandListView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoryPlayActivity extends BaseActivity {
	private static final String TAG = "StoryPlayActivity";
	// 语音听写UI
	RecognizerDialog iatDialog;

	private ImageView search_button, search_icon; // 语音
	EditText search_text;

	private PlayerReciver playerReceiver;// 声明一个广播接收器
	PullToRefreshExpandListView stotystyle_listview;

	/**
	 * engine and rate are applied to iatDialog as the "domain" and "sample_rate" parameters each
	 * time the dialog is opened.
	 */
	String engine = "iat";
	String rate = "16000";

	StoryStyleListAdapter storyViewListAdapter;
	/**
	 * Parallel lists: childList.get(i) holds the subcategories of groupList.get(i), so both are
	 * always cleared and appended together by the Handler.
	 */
	List<StoryType> groupList = new ArrayList<StoryType>();
	List<List<StoryType>> childList = new ArrayList<List<StoryType>>();

	private SeekBar music_progress;
	private TextView title;
	private ImageView title_img;
	Button cur_play_button, next_play_button;

	View lvStory_footer;
	TextView lvStory_foot_more;
	ProgressBar lvStory_foot_progress;
	/**
	 * Running count of rows received, used to compute the next page number; it is reset on a
	 * page-1 load and increased on each appended page.
	 */
	int lvStorySumData = 0;
	Handler lvStoryTypeHandler;
	private int story_type = 0;

	/**
	 * Taken from PlayService in onCreate and replaced by PlayerReciver whenever the service
	 * reports a story with a different id.
	 */
	public Story story = null;

	Spinner age_select;

	RelativeLayout cc_layout;

	/**
	 * Age group sent with every request; loadLvStoryTypeData drops any result whose requested
	 * group no longer equals this value.
	 */
	int age_stage = 0;

	@Override
	@SuppressLint("ShowToast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_play_activity);

		if (story == null) {
			story = PlayService.getPlayingStory();
		}
		// Created before any listener can call showTip, which reuses this one Toast.
		mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		initView();
		registerReciver();
		initData();
		initListData();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on create, so the speech utility is set up again after the
		// activity comes back to the foreground.
		initMSC();
	}

	/**
	 * Maps an age in years to { age_stage, spinner position }. Example: 4.5 gives {1,1} and 9
	 * gives {9,5}. Negative ages give {0,0}. A NaN fails every comparison and falls through to
	 * {9,5}.
	 */
	private int[][] choosedAge(double age) {

		if (0 <= age && age < 4) {
			return new int[][] { { 0, 0 } };
		} else if (4 <= age && age < 5) {
			return new int[][] { { 1, 1 } };
		} else if (5 <= age && age < 6) {
			return new int[][] { { 2, 2 } };
		} else if (6 <= age && age < 7) {
			return new int[][] { { 3, 3 } };
		} else if (7 <= age && age < 8) {
			return new int[][] { { 4, 4 } };
		} else if (age < 0) {
			return new int[][] { { 0, 0 } };
		} else {
			return new int[][] { { 9, 5 } };
		}

	}

	private void initListData() {
		double bir = ac.getUserAgeYears();

		// Only row 0 of the returned array is read.
		int val[][] = choosedAge(bir);
		age_stage = val[0][0];
		lvStoryTypeHandler = this.getLvStoryTypehandler(stotystyle_listview, storyViewListAdapter, lvStory_foot_more, lvStory_foot_progress, 5);
		age_select.setSelection(val[0][1], true);

		// Skips the first load if the lists already hold data.
		if (groupList.isEmpty()) {
			loadLvStoryTypeData(age_stage, 1, lvStoryTypeHandler, 1);
		}

	}

	public void initMSC() {
		// 设置你申请的应用appid
		try {
			SpeechUtility.createUtility(StoryPlayActivity.this, "appid=YOUR_IFLYTEK_APPID");
		} catch (Exception ex) {
			UIHelper.ToastMessage(this, "初始化语音失败!.暂时不能使用语音服务");
		}

	}

	// 初始控件
	private void initView() {
		// 初始化听写Dialog
		iatDialog = new RecognizerDialog(StoryPlayActivity.this, mInitListener);

		search_button = (ImageView) findViewById(R.id.search_button);
		search_icon = (ImageView) findViewById(R.id.search_icons);
		search_text = (EditText) findViewById(R.id.search_text);
		stotystyle_listview = (PullToRefreshExpandListView) findViewById(R.id.stotystyle_listview);
		music_progress = (SeekBar) findViewById(R.id.music_progress);
		title = (TextView) findViewById(R.id.title);
		title_img = (ImageView) findViewById(R.id.title_img);
		cur_play_button = (Button) findViewById(R.id.play_button);
		next_play_button = (Button) findViewById(R.id.next_play_button);
		age_select = (Spinner) findViewById(R.id.age_select);
		cc_layout = (RelativeLayout) findViewById(R.id.cc_layout);

	}

	private void initData() {

		// Runs once after the first layout pass. The listener removes itself first because
		// setLayoutParams below triggers another layout, which would otherwise call it again.
		ViewTreeObserver vto = cc_layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				cc_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = cc_layout.getMeasuredHeight();
				int width = cc_layout.getMeasuredWidth();
				// Fixes the measured size as explicit layout params, so later content changes do
				// not resize cc_layout.
				LinearLayout.LayoutParams ly = (LinearLayout.LayoutParams) cc_layout.getLayoutParams();
				ly.height = height;
				ly.width = width;
				cc_layout.setLayoutParams(ly);

				cc_layout.scrollTo(0, 0);
				stotystyle_listview.scrollTo(0, 0);
			}

		});
		// Sends MSG 2 to the music service and switches the play button to the
		// play_control_button_style background before the recognizer dialog opens.
		View.OnClickListener onSearchClick = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				intent.putExtra("MSG", 2);
				startService(intent);

				cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);

				// 加载语法资源文件
				iatDialog.setParameter("cloud_grammar", null);
				// 设置听写引擎
				iatDialog.setParameter("domain", engine);
				// 设置采样率
				iatDialog.setParameter("sample_rate", rate);
				// 清空text文本内容

				search_text.setText("");
				iatDialog.setListener(recognizerDialogListener);
				iatDialog.show();

				// When the dialog closes, the same isPause branch as cur_play_button runs, but
				// only if the current story has an id.
				iatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						if (story.getId() != null) {
							if (PlayService.isPause) {
								Intent intent = new Intent();
								intent.setAction("com.gululu.MUSIC_SERVICE");
								intent.putExtra("MSG", 4);
								startService(intent);
								cur_play_button.setBackgroundResource(R.drawable.control_pause);
							} else {
								Intent intent = new Intent();
								intent.setAction("com.gululu.MUSIC_SERVICE");
								intent.putExtra("MSG", 2);
								startService(intent);
								cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);
							}
						}
					}
				});

				showTip(getString(R.string.text_iat_begin));
			}
		};
		search_button.setOnClickListener(onSearchClick);
		search_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				// The typed text is passed as the "key" extra to StorySearchActivity, which is
				// also what the IME search action and the final voice result send.
				intent.putExtra("key", search_text.getText().toString());
				intent.setClass(StoryPlayActivity.this, StorySearchActivity.class);
				startActivity(intent);
			}

		});

		// The adapter gets the same groupList and childList objects that the Handler later clears
		// and refills.
		storyViewListAdapter = new StoryStyleListAdapter(this, groupList, childList, R.layout.story_style_item, R.layout.story_style_child_item, this.ac.cache);

		// 给ListView添加底部栏view
		lvStory_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvStory_foot_more = (TextView) lvStory_footer.findViewById(R.id.listview_foot_more);
		lvStory_foot_progress = (ProgressBar) lvStory_footer.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter is called.
		stotystyle_listview.addFooterView(lvStory_footer);
		stotystyle_listview.setAdapter(storyViewListAdapter);
		stotystyle_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();

				String selectValue = age_select.getSelectedItem().toString();
				// Every spinner label must be a key in AppUtils.ageRanges, because the looked-up
				// value is unboxed into an int.
				age_stage = AppUtils.ageRanges.get(selectValue);
				intent.putExtra("age_stage", age_stage);
				intent.setClass(StoryPlayActivity.this, StoryListActivity.class);

				// The clicked child is sent as a Serializable "type" extra together with the
				// age_stage of the current spinner label.
				StoryType sType = childList.get(groupPosition).get(childPosition);

				Bundle bun = new Bundle();
				bun.putSerializable("type", sType);

				intent.putExtras(bun);

				startActivity(intent);
				// Returning false lets the list view continue its default click handling after
				// StoryListActivity is started.
				return false;
			}

		});
		stotystyle_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// 该Group不包含Child时直接打开该分类的故事列表
				if (childList.get(groupPosition).size() == 0) {
					// Same intent as for a child click, but carrying the group's own StoryType.
					Intent intent = new Intent();

					String selectValue = age_select.getSelectedItem().toString();
					age_stage = AppUtils.ageRanges.get(selectValue);
					intent.putExtra("age_stage", age_stage);
					intent.setClass(StoryPlayActivity.this, StoryListActivity.class);

					Bundle bun = new Bundle();
					StoryType sType = groupList.get(groupPosition);

					bun.putSerializable("type", sType);

					intent.putExtras(bun);

					startActivity(intent);
				}
				// Always false, so groups that have children still expand normally.
				return false;
			}

		});

		stotystyle_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded first so the pull-to-refresh widget keeps tracking scroll state even
				// when no data is loaded.
				stotystyle_listview.onScrollStateChanged(view, scrollState);
				// 如果没有任何数据则不继续
				if (groupList.isEmpty()) {
					return;
				}

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// getPositionForView can fail when the footer is not attached, so a failure is
				// treated as not at the end.
				try {
					if (view.getPositionForView(lvStory_footer) == view.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
					scrollEnd = false;
				}

				// Tag states: 1 means more can be loaded, 2 means a load is running, 3 means the
				// last page was short, 4 means the list is empty. Only state 1 at the end of the
				// list starts a load, which stops duplicate requests.
				int lvDataState = StringUtils.toInt(stotystyle_listview.getTag());
				if (scrollEnd && lvDataState == 1) {
					stotystyle_listview.setTag(2);
					lvStory_foot_more.setText(R.string.load_ing);
					lvStory_foot_progress.setVisibility(View.VISIBLE);
					// 当前page = 总数/每页数量+1
					int pageIndex = lvStorySumData / 5 + 1;
					// Example: with 10 rows loaded, 10 / 5 + 1 requests page 3. Action 3 makes the
					// Handler append rather than replace.
					loadLvStoryTypeData(age_stage, pageIndex, getLvStoryTypehandler(stotystyle_listview, storyViewListAdapter, lvStory_foot_more, lvStory_foot_progress, 5),
							3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				stotystyle_listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		stotystyle_listview.setOnRefreshListener(new PullToRefreshExpandListView.RefreshListener() {
			public void onRefresh() {
				// Action 2 reloads page 1 with refresh set, and the Handler then updates the
				// last-updated text and scrolls to the top.
				loadLvStoryTypeData(age_stage, 1, getLvStoryTypehandler(stotystyle_listview, storyViewListAdapter, lvStory_foot_more, lvStory_foot_progress, 5),
						2);
			}
		});

		cur_play_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until a story with an id is known. When isPause is true it sends
				// MSG 4 and shows control_pause, otherwise MSG 2 and play_control_button_style,
				// the reverse of what updateMusicBar shows.
				if (story.getId() != null) {
					if (PlayService.isPause) {
						Intent intent = new Intent();
						intent.setAction("com.gululu.MUSIC_SERVICE");
						intent.putExtra("MSG", 4);
						startService(intent);
						cur_play_button.setBackgroundResource(R.drawable.control_pause);
					} else {
						Intent intent = new Intent();
						intent.setAction("com.gululu.MUSIC_SERVICE");
						intent.putExtra("MSG", 2);
						startService(intent);
						cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);
					}
				}

			}

		});
		next_play_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PlayService.playList.size() > 0) {
					Intent intent = new Intent();
					int listPosition = 0;
					// Wraps to the first entry after the last one. Example: with 3 items,
					// currentPlay 1 gives 2 and currentPlay 2 gives 0.
					if (PlayService.currentPlay != PlayService.playList.size() - 1) {
						listPosition = PlayService.currentPlay + 1;
					}

					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("listPosition", listPosition);
					intent.putExtra("MSG", 6);
					startService(intent);
				}
			}

		});

		music_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user are sent to the service, so setProgress calls from
				// PlayerReciver do not echo back as seek requests.
				if (fromUser) {

					if (story.getId() != null) {
						audioTrackChange(progress);
					}
				}
			}

		});
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能
					Intent intent = new Intent();

					intent.putExtra("key", search_text.getText().toString());
					intent.setClass(StoryPlayActivity.this, StorySearchActivity.class);
					startActivity(intent);
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}

		});

		age_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The label is read from R.array.agearry at the spinner position and then mapped
				// through AppUtils.ageRanges.
				String[] agearry = getResources().getStringArray(R.array.agearry);
				String selectValue = agearry[(int) position];

				System.out.println("选择了" + selectValue);

				age_stage = AppUtils.ageRanges.get(selectValue);

				System.out.println("选择了" + selectValue + "------" + age_stage);

				// Each selection replaces the list with page 1 of the new age group, using action
				// 1.
				loadLvStoryTypeData(age_stage, 1, lvStoryTypeHandler, 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only opens PlayingActivity once the current story has an audio URL.
				if (story.getAudiourl() != null) {
					Intent intent = new Intent();
					intent.setClass(StoryPlayActivity.this, PlayingActivity.class);
					startActivity(intent);
				}
			}
		});
		title_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (story.getAudiourl() != null) {
					Intent intent = new Intent();
					intent.setClass(StoryPlayActivity.this, PlayingActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onStop() {

		if (null != iatDialog) {
			Log.i(TAG, "OnStop");
			// Closes any open recognizer dialog when the activity leaves the screen.
			iatDialog.cancel();
		}
		super.onStop();
	}

	// 初始化监听器。
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// A code of 0 means the recognizer reported successful initialisation. Other codes are
			// only logged.
			if (code == 0) {

				Log.i(TAG, "初始化语音完成");
			}
		}
	};
	private Toast mToast;

	/**
	 * Empty or null strings are ignored. Because one Toast is reused, a new tip replaces the text
	 * of the previous one.
	 */
	void showTip(String str) {
		if (!TextUtils.isEmpty(str)) {
			mToast.setText(str);
			mToast.show();
		}
	}

	View.OnLongClickListener search_listener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// 加载语法资源文件
			iatDialog.setParameter("cloud_grammar", null);
			// 设置听写引擎
			iatDialog.setParameter("domain", engine);
			// 设置采样率
			iatDialog.setParameter("sample_rate", rate);

			// 清空text文本内容
			search_text.setText("");

			iatDialog.setListener(recognizerDialogListener);

			iatDialog.show();

			showTip(getString(R.string.text_iat_begin));
			return false;
		}
	};

	// 听写监听器
	RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// Partial results arrive one after another and are appended to search_text. A result
			// made only of "。", "！" or "？" is skipped.
			String text = JsonParser.parseIatResult(results.getResultString());
			// 忽略只含一个标点的识别结果
			if (text.equals("。") || text.equals("！") || text.equals("？")) {
			}else{
				search_text.append(text);
			}
			Log.i(TAG, text);
			// 把光标定位到最后
			search_text.setSelection(search_text.length());
			// On the final result the whole accumulated text, not just the last piece, starts the
			// search, and only if it is not blank.
			if (isLast) {
				String texts = search_text.getText().toString();
				if (texts != null && !texts.trim().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("key", texts);
					intent.setClass(StoryPlayActivity.this, StorySearchActivity.class);
					startActivity(intent);
				}
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {

		}

	};

	SpeechListener spListener = new SpeechListener() {

		@Override
		public void onEvent(int eventType, Bundle params) {

		}

		@Override
		public void onData(byte[] data) {

		}

		@Override
		public void onCompleted(SpeechError error) {
			// A non-null error on completion is shown as a login failure tip.
			if (error != null) {
				showTip("登陆失败，请确认AppId");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to UIHelper.Exit and the event is consumed by returning true. All other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.Exit(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 加载列表数据
	 * 
	 * @param s_type
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	void loadLvStoryTypeData(final int s_type, final int pageIndex, final Handler handler, final int action) {
		Log.i(TAG, "请求数据~~当前第" + pageIndex + "页码");
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Actions 2 (pull refresh) and 3 (load more) pass isRefresh true, and action 1
				// passes false.
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				// The page size of 5 here must match the pageSize given to getLvStoryTypehandler
				// and the divisor in the scroll listener.
				StoryTypeList list = ac.getStoryTypeList(s_type, 5, pageIndex, isRefresh);
				// On success, what holds getPageSize() and obj holds the list. Otherwise what is
				// -1 and obj holds the message, or null when no list came back.
				if (list != null && "success".equalsIgnoreCase(list.getRc())) {
					msg.what = list.getPageSize();
					msg.obj = list;
				} else {
					msg.what = -1;
					msg.obj = list != null ? list.getMessage() : null;
				}
				msg.arg1 = action;// 告知handler当前请求的动作
				msg.arg2 = 1;// 告知handler当前请求的数据类型
				// If the spinner moved to another age group while this request ran, the result is
				// dropped, so an older response cannot overwrite the newer list.
				if (s_type == age_stage) {
					handler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * 加载故事分类listview的handler
	 * 
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	Handler getLvStoryTypehandler(final PullToRefreshExpandListView lv, final BaseExpandableListAdapter adapter, final TextView more, final ProgressBar progress, final int pageSize) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// Non-negative what is a row count. Actions 1 and 2 replace both lists and reset
				// lvStorySumData, and action 3 appends and adds to it. arg2 1 is the only data
				// type handled.
				if (msg.what >= 0) {
					switch (msg.arg1) {
						case 1:
						case 2:
							switch (msg.arg2) {
								case 1:

									StoryTypeList storyList = (StoryTypeList) msg.obj;
									lvStorySumData = msg.what;
									groupList.clear();
									childList.clear();
									groupList.addAll(storyList.getGroupList());
									childList.addAll(storyList.getChildList());

									break;

							}
							break;
						case 3:
							switch (msg.arg2) {

								case 1:

									StoryTypeList storyList = (StoryTypeList) msg.obj;
									lvStorySumData += msg.what;
									groupList.addAll(storyList.getGroupList());
									childList.addAll(storyList.getChildList());

									break;
							}
							break;
					}

					// A short page sets tag 3 and the load_full footer. A full page sets tag 1 so
					// the next scroll to the end loads again. Example: with pageSize 5, 3 rows
					// give tag 3 and 5 rows give tag 1.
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
					// 有异常--显示加载出错 & 弹出错误消息
					lv.setTag(1);
					// Tag 1 is set on error so that a later scroll to the end retries the same
					// page.
					more.setText(R.string.load_error);
					Toast.makeText(StoryPlayActivity.this, "加载数据出错", Toast.LENGTH_SHORT).show();
				}
				// Checked last so that an empty adapter sets tag 4 and load_empty, overriding
				// whatever state was set above.
				if (adapter.getGroupCount() == 0) {
					lv.setTag(4);
					more.setText(R.string.load_empty);
				}
				// The footer spinner is hidden after every message, whether it succeeded or
				// failed.
				progress.setVisibility(ProgressBar.GONE);
				if (msg.arg1 == 2) {
					lv.setLastUpdatedText(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
					lv.setSelection(0);
				}
			}
		};
	}

	public class PlayerReciver extends BroadcastReceiver {// 定义一个广播接收器

		@Override
		public void onReceive(Context context, Intent intent) {

			// The story is refreshed from the service on every broadcast, before the bar is
			// redrawn, so updateMusicBar shows the story that is playing now.
			Story tem_story = PlayService.getPlayingStory();

			if (tem_story != null && tem_story.getId() != null) {
				if (tem_story.getId() != story.getId()) {
					story = tem_story;
				}
			}

			updateMusicBar();

			String action = intent.getAction();
			if (action.equals("com.gululu.app.MUSIC_CURRENT")) {

				// MUSIC_CURRENT carries the position and MUSIC_DURATION carries the maximum. -1 is
				// used when the extra is missing.
				int currentTime = intent.getIntExtra("currentTime", -1);
				music_progress.setProgress(currentTime);

			} else if (action.equals("com.gululu.app.MUSIC_DURATION")) {

				// The "msg" extra decides between show and dismiss.
				if (intent.getStringExtra("msg").equals("show")) {
					if (!pd.isShowing()) {
						pd.show();
					}
				} else if (intent.getStringExtra("msg").equals("dismiss")) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}

				int duration = intent.getIntExtra("duration", -1);
				music_progress.setMax(duration);

			} else if (action.equals("com.gululu.app.UPDATE_ACTION")) {

			}
		}
	}

	private void registerReciver() {
		playerReceiver = new PlayerReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gululu.app.UPDATE_ACTION");
		filter.addAction("com.gululu.app.MUSIC_CURRENT");
		filter.addAction("com.gululu.app.MUSIC_DURATION");
		// Registered in onCreate and unregistered in onDestroy, so the bar receives updates even
		// while the activity is stopped.
		registerReceiver(playerReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateMusicBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册广播接收器
		unregisterReceiver(playerReceiver);
	}

	/**
	 * Sends MSG 7 with the current list position and the new seek bar value, which uses the
	 * duration received as the bar's max.
	 */
	public void audioTrackChange(int progress) {
		Intent intent = new Intent();
		intent.setAction("com.gululu.MUSIC_SERVICE");
		intent.putExtra("listPosition", PlayService.currentPlay);
		intent.putExtra("MSG", 7);
		intent.putExtra("progress", progress);
		startService(intent);
	}

	private void updateMusicBar() {

		// Only runs once a story with an id is known. The button background follows
		// PlayService.isPause.
		if (story.getId() != null) {

			title.setText(story.getName());
			ac.cache.display(title_img, story.getImgurl());
			if (PlayService.isPause) {
				cur_play_button.setBackgroundResource(R.drawable.play_control_button_style);
			} else {
				cur_play_button.setBackgroundResource(R.drawable.control_pause);
			}

		}
	}

}
