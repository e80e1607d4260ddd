/*
 * Shows the user's own recordings and lets each one be played, deleted, uploaded or shared. Worker
 * threads call `ac` and post a `Message` to `recordHandler`, which updates `itemList` on the main
 * thread and notifies `myRecordAdapter`. The list is reloaded in `onCreate`, `onRestart` and
 * `onResume`, so the adapter must be built before the first load result arrives. Sharing either
 * builds a bundle for the QQ SDK or a request for the WeChat SDK, and each API object is created
 * the first time it is needed. Uploads and remote deletes run in the background, while local
 * deletes change the database, the file and the list at once.
 */
package cn.solvitia.gll.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.adapter.MyRecordAdapter;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.widget.PlayService;
import cn.solvitia.gll.widget.SharePopWindow;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The anonymous `Handler` keeps a reference to the activity, so the lint warning about leaks is
 * suppressed here.
 */
@SuppressLint("HandlerLeak")
public class MyRecordActivity extends BaseActivity {

	/**
	 * These are `Message.what` codes that worker threads send to `recordHandler`.
	 */
	private static final int SUCCESS = 0;

	private static final int ERROR = 1;

	private static final int UPLOAD_SUCCESS = 2;
	
	private static final int DELETE_SUCCESS = 3;
	private TextView back_button;// 头标题的返回按钮
	private IWXAPI weiXinApi;

	/**
	 * This is the adapter's backing list. It is refilled in place with `clear` plus `addAll` so
	 * the adapter's reference to it stays valid.
	 */
	private List<Story> itemList = new ArrayList<Story>();// 故事列表

	private ListView list_view;// 故事列表

	private MyRecordAdapter myRecordAdapter;// 数据适配器

	private ImageView record;// 开始录音按钮
	
	// 返回的事件处理
	Handler recordHandler = new Handler() {
		// This runs on the main thread because the handler is created during field initialisation
		// of the activity. `SUCCESS` expects `msg.obj` to hold a `List<Story>`, `ERROR` expects a
		// non-null `obj` to show as a toast, and codes with no case do nothing.
		public void handleMessage(Message msg) {
		
			switch (msg.what) {
			case SUCCESS:
				itemList.clear();
				itemList.addAll((List<Story>) msg.obj);
				myRecordAdapter.notifyDataSetChanged();
				break;
			case UPLOAD_SUCCESS:
				UIHelper.ToastMessage(MyRecordActivity.this,"上传成功");
				break;
			case ERROR:
				UIHelper.ToastMessage(MyRecordActivity.this, msg.obj.toString());
				break;
			}
		}
	};
	private SharePopWindow sharePopWindow;
	private UserInfo userInfo;
	protected  Tencent mtencent;
	protected  IUiListener useIUiListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_record_activity);
		//注册微信
		if(ac.isNetworkAvailable()){
			// The WeChat API is registered here only when the network is up; `shareToWeiXin`
			// creates it later if this step was skipped.
			weiXinApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
			weiXinApi.registerApp("YOUR_WX_APP_ID");
		}
		
		// `initView` must run before `initData`, because `initData` uses `back_button`,
		// `list_view` and `record`. `initData` in turn creates the adapter that the load result
		// from `intiListData` notifies.
		initView();
		initData();
		intiListData();
	}
	/**
	 * This is called lazily from `qqShare` the first time it sees `mtencent` as null. It creates
	 * both the instance and the listener that reports share results.
	 */
	private void initTencent() {
		//实例化一个对像
		mtencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		initIUiListener();
	}
	/**
	 * Flag 0 shares to Qzone with the image URL wrapped in a list, and flag 1 shares to QQ with it
	 * as a single string. Any other flag builds the bundle but sends nothing. The shared target
	 * link is the story's audio URL.
	 */
	private void qqShare(int flag,Story story) {
		//判断是否实例化了
		if(mtencent==null){
			initTencent();
		}
		String title = "骨碌碌故事屋分享";
		String TargetUrl = story.getAudiourl();
		String imgUrl = story.getImgurl();
		String Summary = "我正在听"+story.getName()+"的故事，大家和我一起听吧";
		String App_Source = "骨碌碌故事屋";
		Bundle bundle = new Bundle();
		bundle.putInt("req_type",1);
		bundle.putString("title",title);
		bundle.putString("targetUrl",TargetUrl);
		bundle.putString("summary",Summary);
		bundle.putString("appName", App_Source);
		if(flag==0){
			bundle.putInt("req_type",1);
			ArrayList<String> imgurlList = new ArrayList<String>();
			imgurlList.add(imgUrl);			
			bundle.putStringArrayList("imageUrl",imgurlList);
			mtencent.shareToQzone(this, bundle, useIUiListener);
		}else if(flag==1){
			bundle.putInt("req_type",1);
			bundle.putString("imageUrl", imgUrl);
			mtencent.shareToQQ(this, bundle, useIUiListener);
		}
		
	}

	/**
	 * @Title shareToWeiXin
	 * @Description 分享数据到微信
	 * @param type 0 分享到聊天，其他分享到朋友圈
	 * @param story
	 * @return void
	 */
	private void shareToWeiXin(int type, Story story) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The shared web page points straight at the audio URL.
		webpage.webpageUrl = story.getAudiourl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		WXImageObject wxImageObject = new WXImageObject();
		msg.title = story.getName();
		msg.description = "我正在听"+story.getName()+"的故事，大家和我一起听吧";
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id for this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Type 0 goes to a chat session, and every other value goes to the timeline.
		req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession // 聊天
				: SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
		// This covers the case where `onCreate` found no network and skipped registration.
		if (weiXinApi == null) {
			weiXinApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
			weiXinApi.registerApp("YOUR_WX_APP_ID");
		}
		weiXinApi.sendReq(req);
	}
	/**
	 * The listener turns each QQ share outcome into a toast showing the error text, a success
	 * message or a cancel message.
	 */
	private void initIUiListener() {
		useIUiListener = new IUiListener(){
			@Override
			public void onError(UiError error) {
				UIHelper.ToastMessage(MyRecordActivity.this,
						error.errorMessage);
			}
			@Override
			public void onComplete(Object response) {
				UIHelper.ToastMessage(MyRecordActivity.this, R.string.share_success);
			}
			@Override
			public void onCancel() {
				UIHelper.ToastMessage(MyRecordActivity.this, R.string.share_cancle);		
				}
			};
	}
	@Override
	protected void onResume() {
		// The first display loads the list twice, once from `onCreate` and once here. A restart
		// loads it twice as well, since `onRestart` is followed by `onResume`.
		intiListData();
		super.onResume();
	}
	@Override
	protected void onRestart() {
		intiListData();
		super.onRestart();
	}
	/**
	 * @Title intiListData
	 * @Description 加载我的录音列表
	 * @return void
	 */
	private void intiListData() {
		// The query runs off the main thread, and its result always arrives as `SUCCESS`, which
		// replaces the whole list.
		new Thread() {
			public void run() {
				List<Story> storyList = ac.getMyRecordStory();
				Message msg = new Message();
				msg.what = SUCCESS;
				msg.obj = storyList;
				recordHandler.sendMessage(msg);
			}
		}.start();
	}

	private void initView() {
		back_button = (TextView) findViewById(R.id.back_button);

		list_view = (ListView) findViewById(R.id.list_view);

		record = (ImageView) findViewById(R.id.record);
	}

	/**
	 * The adapter's click listener tells actions apart by view id, and each row button carries its
	 * `Story` as the view tag.
	 */
	private void initData() {
		userInfo = ac.currentUser();
		back_button.setOnClickListener(new OnClick());

		myRecordAdapter = new MyRecordAdapter(this, itemList,
				R.layout.my_record_item, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 得到播放的对象
						final Story story = (Story) v.getTag();
						// 直接播放
						if (v.getId() == R.id.record_play) {
							// 添加到播放列表
							PlayService.cleanList();
							PlayService.addPlayStory(story);
							// 启动服务
							Intent intent = new Intent();
							intent.setAction("com.gululu.MUSIC_SERVICE");
							// These lines change the `Story` object that is held in `itemList`,
							// setting type 2 and replacing its name with the record name before
							// the index lookup.
							story.setType(2);
							story.setName(story.getRecordname());
							// After `cleanList` plus one add, the play list holds only this story,
							// so the index refers to it.
							intent.putExtra("listPosition",PlayService.getStoryIndex(story));
							intent.putExtra("MSG",1);
							MyRecordActivity.this.startService(intent);
							PlayService.isPause = false;
						}

						// Delete does not stop here, so the later id checks still run, but they
						// match other ids and do nothing.
						if (v.getId() == R.id.record_delete) {
							deleteAudio(story);
						}
					
						if (v.getId() == R.id.record_share) {
							// Sharing needs a non-null audio URL. Every popup button first
							// dismisses the popup and then runs its share action.
							if (story.getAudiourl() != null) {
								sharePopWindow = new SharePopWindow(MyRecordActivity.this,new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										
										popUpDismiss();
										
										if (v.getId() == R.id.qFrButton) {
											qqShare(1,story);
										} else if (v.getId() == R.id.qZoButton) {
											qqShare(0,story);
										} else if (v.getId() == R.id.wxButton) {
											shareToWeiXin(0,story);
										} else if (v.getId() == R.id.wxFrButton) {
											shareToWeiXin(1,story);
										} else if (v.getId() == R.id.mesButton) {
											// The `smsto:` URI has no recipient, so the user
											// chooses one in the messaging app.
											Uri uri = Uri.parse("smsto:");
											Intent sendIntent = new Intent(
													Intent.ACTION_SENDTO,uri);
											sendIntent
													.putExtra(
															"sms_body",
															"我正在收听"
																	+ story.getName()
																	+ " 地址是："
																	+ story.getAudiourl());
											startActivity(sendIntent);
										}

									}
								},story);
								sharePopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
							}else {
								UIHelper.ToastMessage(MyRecordActivity.this, "请先上传故事再分享");
							}

							
						}
						
						if(v.getId() == R.id.record_upload){
							if (story.getAudiourl() != null && story.getAudiourl().startsWith("http://")) {
								UIHelper.ToastMessage(MyRecordActivity.this, "已上传过了");
							}else {
								uploadAudio(story);
							}											
						}
					}
				});
		list_view.setAdapter(myRecordAdapter);

		// Tapping a row plays the recording in the same way as its play button.
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Story story = itemList.get(position);
				PlayService.cleanList();
				PlayService.addPlayStory(story);
				Intent intent = new Intent();
				intent.setAction("com.gululu.MUSIC_SERVICE");
				story.setType(2);
				story.setName(story.getRecordname());
				intent.putExtra("listPosition", PlayService.getStoryIndex(story));
				intent.putExtra("MSG", 1);
				MyRecordActivity.this.startService(intent);
				PlayService.isPause = false;
			}
		});

		record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recording needs a login. If playback is not paused, `MSG` 2 is sent to the music
				// service before `RecordingActivity` opens.
				if (DataPoolUtils.getUserIsLogin(MyRecordActivity.this)) {
					if(!PlayService.isPause){
						Intent intent = new Intent();
						intent.setAction("com.gululu.MUSIC_SERVICE");
						intent.putExtra("MSG", 2);
						MyRecordActivity.this.startService(intent);
					}
					
					Intent intent = new Intent();
					intent.setClass(MyRecordActivity.this, RecordingActivity.class);
					MyRecordActivity.this.startActivity(intent);
				}else {
					UIHelper.ToastMessage(MyRecordActivity.this, "需要先登录，才能录音哦.");
				}
			}
		});
	}

	/**
	 * 按钮的点击事件
	 * 
	 */
	public class OnClick implements View.OnClickListener {
		/**
		 * Only the back button is handled; any other id is ignored.
		 */
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.back_button:
				MyRecordActivity.this.finish();
				break;

			}

		}
	}
	
	// 分享Popswindow 取消
	private void popUpDismiss() {
		// The popup exists only after the first share tap, which is why it is null-checked.
		if (sharePopWindow != null) {
			sharePopWindow.dismiss();
		}
	}

	/**
	 * @Title uploadAudio
	 * @Description 上传音频
	 * @param story
	 * @return void
	 */
	public void uploadAudio(final Story story) {
		// Only a null audio URL triggers the network upload. On success the story gets the
		// returned remote path and is saved with type 2, but `itemList` is not refreshed until the
		// next reload.
		if (story.getAudiourl() == null) {
			new Thread() {
				public void run() {
					Message msg = new Message();
					BaseResponse rob = ac.uploadAudio(story);

					if (rob.getRc().equals("success")) {
						msg.what = UPLOAD_SUCCESS;
						Story upload_story = story;
						upload_story.setAudiourl(rob.getAudioPath());
						//修改本地音频路径，为网络路径
						DatabaseUtils.addOrUpdateStory(MyRecordActivity.this,upload_story, 2);
					} else {
						msg.what = ERROR;
						msg.obj = rob.getMessage();
					}
					recordHandler.sendMessage(msg);
				}
			}.start();
		}else{
			// A story whose URL is already set gets the success toast at once.
			Message msg = new Message();
			msg.what = UPLOAD_SUCCESS;
			recordHandler.sendMessage(msg);
		}
		

	}
	
	
	public void deleteAudio(final Story story) {
		if (story != null) {
			System.out.println("deleteAudio:"+story);
			if (story.getAudiourl() != null && story.getAudiourl().startsWith("http://")) {
				new Thread() {
					public void run() {
						Message msg = new Message();
						BaseResponse rob = ac.deleteAudio(story);
						if (rob.getRc().equals("success")) {
							msg.what = DELETE_SUCCESS;
							msg.obj = rob.getMessage();							
						} else {
							msg.what = ERROR;
							msg.obj = rob.getMessage();
						}
						recordHandler.sendMessage(msg);
					}
				}.start();
			}
			boolean deleted = DatabaseUtils.deleteStory(MyRecordActivity.this,story);
			// The local file is removed only when the database delete returns true and a local
			// path is set.
			if(deleted && story.getLocalurl()!=null){
				File file= new File(story.getLocalurl());
				file.delete();
			}
			// The story is dropped from the list right away, on the calling (main) thread.
			itemList.remove(story);
			myRecordAdapter.notifyDataSetChanged();
			
		}

	}

}
