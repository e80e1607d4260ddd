/*
 * Plays stories from the static playList through one MediaPlayer, driven by integer commands that
 * arrive in the "MSG" extra of onStartCommand. play() chooses a source for the story at
 * currentPlay (a local file, a decrypted copy or a network URL) and prepares it asynchronously;
 * PreparedListener then starts it, records it and broadcasts its duration. Handler message 1
 * rebroadcasts the position every second for as long as the player exists. When a story completes,
 * the looping mode set by MyReceiver picks the next index, and the count or timer limits set by
 * setCount, setCountTime and timeFinish can pause playback. All of this state sits in static
 * fields, so other classes read and change it directly.
 */
package cn.solvitia.gll.widget;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.AlarmUtils;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.FileDES;
import cn.solvitia.gll.common.FileUtils;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.ui.PlayingActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义播放服务
 */
public class PlayService extends Service {

	private static final String TAG = "playService";

	/**
	 * 本地播放列表
	 */
	public static List<Story> playList = new ArrayList<Story>();
	/**
	 * 播放状态标记
	 */
	public static boolean isPause;
	
	/**
	 * Set to the running instance in onCreate and stays null until then; cancleCount passes it to
	 * DataPoolUtils as the context.
	 */
	public static PlayService playService;
	/**
	 * 当前播放索引
	 */
	public static int currentPlay;
	
	/**
	 *  定义播放模式控制 PLAY_LOOPING_ORDER=顺序播放，PLAY_LOOPING_ONE=单首循环，PLAY_LOOPING_ALL =列表循环，PLAY_NO_LOOPING=无周期
	 */
	public static int PLAY_LOOPING_STATUS = 2;
	
	/**
	 * These four mode values are compared with PLAY_LOOPING_STATUS in the completion listener.
	 * PLAY_NO_LOOPING matches none of its branches, so in that mode playback ends after the
	 * current story.
	 */
	public static int PLAY_LOOPING_ORDER = 0;
	
	public static int PLAY_LOOPING_ONE = 1;
	
	public static int PLAY_LOOPING_ALL = 2;
	
	public static int PLAY_NO_LOOPING = 3;
	/**
	 * 定时播放
	 */
	public static int DEFINE_TIME_TYPE = 0;    //默认
	
    /**
     * Timer mode: setCountTime selects it, and timeFinish acts only while it is selected.
     */
    public static int DEFINE__TIME_TYPE_TIME = 1;   //时间
    
    public  static int DEFINE_TIME_TYPE_COUNT = 2;  //集数
		
	/**
	 * Set to 1 once the count or time limit is reached. Only the completion listener reads it, so
	 * a timer that expires mid-story pauses playback when that story ends.
	 */
	public static int  NEEDSTOP = 0;
	
	/**
	 * In count mode START_COUNT counts finished stories and is checked against RECORD_COUNT on
	 * each completion. setCount and cancleCount both set it back to 0.
	 */
	public static int  START_COUNT= 1;
	
	public static int RECORD_COUNT = 0 ;
	
	//播放的本地路径
	static String PLAY_MUSIC_PATH = "";
	
	// 任意拖动播放的时间
	public static int PLAY_CURRENT_TIME = 0;
	
	/**
	 * Registered in onCreate for CTR_ACTION so it can change the looping mode.
	 */
	public MyReceiver myReceiver;
	
	// 上下文对象
	public static AppContext ac = null;
	/**
	 * 播放器
	 */
	static MediaPlayer mediaPlayer;

	private static final Class[] mStartForegroundSignature = new Class[] {
			int.class, Notification.class };
	private static final Class[] mStopForegroundSignature = new Class[] { boolean.class };

	private NotificationManager mNM;
	private Method mStartForeground;
	private Method mStopForeground;
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];

	Notification notification = null;
	
	/**
	 * Read from the "IndexActivityTag" extra on every command. When it is 1, a tick at position 0
	 * with no pending target reports "dismiss" instead of "show".
	 */
	int indexActivityTag;
	
	/**
	 * 跳转定位
	 */
	public static final String MUSIC_CURRENT = "com.gululu.app.MUSIC_CURRENT";
	/**
	 * 当前歌曲总时间
	 */
	public static final String MUSIC_DURATION = "com.gululu.app.MUSIC_DURATION";
	
	/**
	 * UPDATE_ACTION broadcasts carry the new list index in "current". CTR_ACTION is the action
	 * MyReceiver listens for.
	 */
	public static final String UPDATE_ACTION = "com.gululu.app.UPDATE_ACTION";	// 更新动作
	
	public static final String CTR_ACTION = "com.gululu.app.CTR_ACTION";		// 控制动作
	/**
	 * 定位节点时间
	 */
	int currentTime;
	/**
	 * 当前歌曲总时间
	 */
	int duration;
	/**
	 * 判断定位加载标示
	 */
	static int IS_SEEK_LOADING = 0;
	
	// 通知点击跳转
	PendingIntent contentIntent = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the one-second progress tick. It broadcasts MUSIC_CURRENT with the
			// position and MUSIC_DURATION with the duration plus a "msg" of "show" or "dismiss",
			// then posts itself again. The loop ends only once mediaPlayer is null.
			if (msg.what == 1) {
				if (mediaPlayer != null) {
					currentTime = mediaPlayer.getCurrentPosition(); // 获取当前音乐播放的位置
					Intent inten2 = new Intent();
					inten2.setAction(MUSIC_DURATION);
					inten2.putExtra("duration", duration);
					// Position 0 with a nonzero PLAY_CURRENT_TIME means a target is pending. A
					// value of -1 (end of the ordered list, or no network) reports duration 0 and
					// "dismiss". A positive target is reported as the current position.
					if (currentTime == 0 && PLAY_CURRENT_TIME != 0) {
						if (PLAY_CURRENT_TIME == -1) {
							currentTime = 0;
							inten2.putExtra("duration", 0);
							inten2.putExtra("msg", "dismiss");
						} else {
							currentTime = PLAY_CURRENT_TIME;
							inten2.putExtra("msg", "show");
							if (IS_SEEK_LOADING == 0) {
								inten2.putExtra("msg", "dismiss");
							} else {
								inten2.putExtra("msg", "show");
							}
						}
					} else if (currentTime == 0 && PLAY_CURRENT_TIME == 0) {
						if (indexActivityTag == 1) {
							inten2.putExtra("msg", "dismiss");
						} else {
							inten2.putExtra("msg", "show");
						}
					} else {
						inten2.putExtra("msg", "dismiss");
					}
					
					// These checks override the earlier choice: a playing player reports "dismiss"
					// and a seek in progress reports "show". Since the seek check runs last, a
					// playing player that is still seeking ends up with "show".
					if (mediaPlayer.isPlaying()) {
						inten2.putExtra("msg", "dismiss");
					}

					if (IS_SEEK_LOADING == 1) {
						inten2.putExtra("msg", "show");
					}
					Intent intent2 = new Intent();
					intent2.setAction(MUSIC_CURRENT);
					// 处理的主要作用是更新音乐当前的播放时间
					intent2.putExtra("currentTime", currentTime);
					sendBroadcast(intent2);
					sendBroadcast(inten2);
					handler.sendEmptyMessageDelayed(1, 1000); // 继续遍历
				}
			}
		}
	};
	/**
	 * 播放相关参数
	 */
	private int msg = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no command, so nothing happens.
		if (intent == null)
			return 0;
		msg = intent.getIntExtra("MSG", 0);
		indexActivityTag = intent.getIntExtra("IndexActivityTag", 0);
		// Only pause (2) and resume (4) keep the current index. Every other command, including
		// previous and next, takes currentPlay from "listPosition", which defaults to 0.
		if (msg != 2 && msg != 4) {
			currentPlay = intent.getIntExtra("listPosition", 0);
		}
		// An empty list or an index past the end skips the command. For example, size 3 with
		// listPosition 3 fails because 2 < 3.
		if (playList == null || playList.size() <= 0 || playList.size() - 1 < currentPlay)
			return super.onStartCommand(intent, flags, startId);
		// Before each command the path is reset to the story's audio URL; play() may then swap it
		// for a local path.
		PLAY_MUSIC_PATH = playList.get(currentPlay).getAudiourl();
		// Command codes: 1 plays from the start, 2 pauses, 11 loads the story paused, 3 stops, 4
		// resumes, 5 and 6 are previous and next, 7 seeks to "progress", and 8 starts the progress
		// ticks. Commands that change the story also clear any count or timer limit.
		if (msg == 1) {
			cancleCount();
			play(0);
		} else if (msg == 2) {
			pause();
		} else if (msg == 11) {
			cancleCount();
			// play() sets isPause to false, so pause() must run after it. The pause then makes
			// onPrepared start and immediately pause. Both run on the main thread, which alone
			// drives the player.
			handler.post(new Runnable() {
				@Override
				public void run() {
					play(0);
					pause();
				}
			});
		} else if (msg == 3) {
			stop();
		} else if (msg == 4) {
			resume();
		} else if (msg == 5) {
			cancleCount();
			previous();
		} else if (msg == 6) {
			cancleCount();
			next();
		} else if (msg == 7) {
			// resume() restarts a paused player first. play() is then called with a nonzero time,
			// so it seeks the source that is already prepared instead of resetting it.
			resume();
			isPause = false;
			currentTime = intent.getIntExtra("progress", -1);
			PLAY_CURRENT_TIME = currentTime;
			handler.post(new Runnable() {
				@Override
				public void run() {
					play(PLAY_CURRENT_TIME);
				}
			});
		} else if (msg == 8) {
			handler.sendEmptyMessage(1);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before cancleCount runs below, because cancleCount hands this instance to
		// DataPoolUtils.
		playService = this;
		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			mStartForeground = PlayService.class.getMethod("startForeground",
					mStartForegroundSignature);
			mStopForeground = PlayService.class.getMethod("stopForeground",
					mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// 运行在不兼容老版本SDK.
			mStartForeground = mStopForeground = null;
		}
		// Tapping the playback notification opens PlayingActivity.
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, PlayingActivity.class), 0);
		notification = new Notification(R.drawable.ic_launcher,"骨碌碌故事屋" ,System.currentTimeMillis());
		ac = (AppContext) getApplication();
		mediaPlayer = new MediaPlayer();
		// The limit fields are static and outlive earlier service instances in the same process,
		// so they are cleared here.
		cancleCount();
		
		// 接收广播
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PlayService.CTR_ACTION);
    	registerReceiver(myReceiver, filter);
    	
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				//循环完毕
				PLAY_CURRENT_TIME = 0;
				// In count mode the check comes before the increment. setCount(2) starts at 0: the
				// first completion makes it 1 and the second makes it 2; at the third, 2 == 2 sets
				// NEEDSTOP.
				if (DEFINE_TIME_TYPE == DEFINE_TIME_TYPE_COUNT) {
					if (START_COUNT == RECORD_COUNT) {
						NEEDSTOP = 1;
					} else {
						START_COUNT = START_COUNT + 1;
					}
				}
				Log.i("chopin", "PLAY_LOOPING_STATUS=" + PLAY_LOOPING_STATUS);
				// Ordered mode moves to the next story. Once past the last one, it rewinds the
				// finished player, sets PLAY_CURRENT_TIME to -1 so ticks report "dismiss", and
				// sets currentPlay back to 0 without playing.
				if (PLAY_LOOPING_STATUS == PLAY_LOOPING_ORDER) {
					currentPlay = currentPlay + 1;
					if (currentPlay <= playList.size() - 1) {
						//发送broadCast给Activity
						Intent intent = new Intent(PlayService.UPDATE_ACTION);
						intent.putExtra("current", currentPlay);
						sendBroadcast(intent);
						PLAY_MUSIC_PATH = playList.get(currentPlay).getAudiourl();
						PLAY_CURRENT_TIME = 0;
						play(0);
					} else {
						PLAY_CURRENT_TIME = -1;
						mediaPlayer.seekTo(0);
						currentPlay = 0;
						//发送broadCast给Activity
						Intent intent = new Intent(PlayService.UPDATE_ACTION);
						intent.putExtra("current", currentPlay);
						sendBroadcast(intent);
					}
				} else if (PLAY_LOOPING_STATUS == PLAY_LOOPING_ALL) {
					// 列表
					currentPlay = currentPlay + 1;
					if (currentPlay > playList.size() - 1) {
						currentPlay = 0;
					}
					Intent sendIntent = new Intent(PlayService.UPDATE_ACTION);
					sendIntent.putExtra("current", currentPlay);
					// 发送广播，将被Activity组件中的BroadcastReceiver接收到
					sendBroadcast(sendIntent);
					PLAY_MUSIC_PATH = playList.get(currentPlay).getAudiourl();
					play(0);
				} else if (PLAY_LOOPING_STATUS == PLAY_LOOPING_ONE) {
					// 一首
					mediaPlayer.start();
				}
				// cancleCount clears NEEDSTOP and the limits. pause() sets isPause, so a story
				// that play(0) just started preparing above is paused in onPrepared.
				if (NEEDSTOP == 1) {
					cancleCount();
					pause();
				}
				// The notification is rebuilt with the name of the story that is now current.
				notification = new Notification.Builder(PlayService.this).setSmallIcon(R.drawable.ic_launcher).setContentTitle("正在播放").setContentText(getPlayingStory().getName()==null?"没有故事":getPlayingStory().getName()).setContentIntent(contentIntent).build();
				startForeground(1, notification);
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Nulling the player also ends the tick loop, because the handler checks for null.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		startForeground(0, notification);
		stopForeground(true);
		
		// 闹钟暂停
		AlarmUtils.cancleMusicTime(this);
	}

	/**
	 * 播放音乐
	 * @param currentTime
	 */
	void play(int currentTime) {
		// Every call first posts the foreground notification with the current story's name.
		notification = new Notification.Builder(PlayService.this).setSmallIcon(R.drawable.ic_launcher).setContentTitle("正在播放").setContentText(getPlayingStory().getName()==null?"没有故事":getPlayingStory().getName()).setContentIntent(contentIntent).build();
		startForeground(1, notification);
		try {
			// Cleared here, so command 11 has to call pause() after play() to load the story
			// paused.
			isPause = false;
			// 本地播放优先
			if (getPlayingStory().getType() == 2) {
				// For type 2 stories, an existing local file wins. If a local URL is set but the
				// file is missing, the path the caller set (normally the audio URL) is kept. A
				// null local URL selects the audio URL.
				if (getPlayingStory().getLocalurl() != null) {
					File file = new File(getPlayingStory().getLocalurl());
					if (file != null && file.exists()) {
						PLAY_MUSIC_PATH = getPlayingStory().getLocalurl();
					}
				} else {
					PLAY_MUSIC_PATH = getPlayingStory().getAudiourl();
				}
			} else {
				// For other types, a null path falls back to the local URL. Otherwise the .wmv
				// form of the path is looked up, and a match is turned back into .mp3: "a/b.mp3"
				// is looked up as "a/b.wmv", and a result "x/b.wmv" becomes "x/b.mp3".
				if (PLAY_MUSIC_PATH == null && playList != null && playList.size() - 1 >= currentPlay) {
					PLAY_MUSIC_PATH = playList.get(currentPlay).getLocalurl();
				} else {
					if (FileUtils.getLocalUrlByAudio(PLAY_MUSIC_PATH.replace(".mp3", ".wmv")) != null) {
						PLAY_MUSIC_PATH = FileUtils.getLocalUrlByAudio(PLAY_MUSIC_PATH.replace(".mp3", ".wmv")).replace(".wmv", ".mp3");
					}
				}
				// 如果 PLAY_MUSIC_PATH 为本地地址
				if (PLAY_MUSIC_PATH != null && !PLAY_MUSIC_PATH.contains("http://") && PLAY_MUSIC_PATH.contains(".mp3") && !new File(PLAY_MUSIC_PATH).exists()) {
					// A local .mp3 that does not exist is produced by decrypting the .wmv beside
					// it into that path. FileUtils.deleteAllOrginMp3 runs before the decryption.
					FileUtils.deleteAllOrginMp3();
					// 解密到指定目录
					String filePaths = PLAY_MUSIC_PATH.replace(".mp3", ".wmv");
					FileDES.getInstall().doDecryptFile(filePaths, PLAY_MUSIC_PATH);
				}
			}
			
			// A nonzero time seeks within the current source without a reset. IS_SEEK_LOADING
			// stays 1 until the seek-complete listener, installed on an earlier reset path, clears
			// it.
			if (currentTime != 0) {
				mediaPlayer.seekTo(currentTime);
				IS_SEEK_LOADING = 1;
				mediaPlayer.start();
			} else {
				// The player is reset first so it accepts a new data source.
				mediaPlayer.reset();// 把各项参数恢复到初始状态
				if (PLAY_MUSIC_PATH != null) {
					mediaPlayer.setDataSource(PLAY_MUSIC_PATH);
					// 网络地址且无网络时不播放
					if (PLAY_MUSIC_PATH.contains("http://") && !ac.isNetworkAvailable()) {
						// Returns before preparing, and also before starting the progress tick.
						PLAY_CURRENT_TIME = -1;
						return;
					}
					mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

						@Override
						public void onSeekComplete(MediaPlayer mp) {
							IS_SEEK_LOADING = 0;
						}
					});
					// This branch runs only when currentTime is 0, so onPrepared always takes its
					// recording path from here.
					mediaPlayer.setOnPreparedListener(new PreparedListener(currentTime));
					// A source that fails to prepare stays silent, as it did when prepare() threw,
					// and does not count as a finished story.
					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							return true;
						}
					});
					// prepareAsync() returns at once, so a slow stream does not block the service;
					// playback starts in PreparedListener.
					mediaPlayer.prepareAsync();// 进行缓冲
				}
			}
			// Each call posts one more progress tick.
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			// Any exception is logged and dropped; nothing is retried.
			Log.i("chopin", "出错了" + currentTime);
			e.printStackTrace();
		}
	}

	/**
	 * Never returns null. An empty list or an out-of-range index gives a new blank Story, so
	 * callers can read its fields directly.
	 */
	public static Story getPlayingStory() {
		return (playList == null || playList.size() <= 0 || playList.size() - 1 < currentPlay)?
				new Story() : 
					playList.get(currentPlay);
	}

	/**
	 * Starts a prepared source, records fresh starts and broadcasts the duration.
	 */
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		
		private int currentTime;

		public PreparedListener(int currentTime) {
			this.currentTime = currentTime;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// An error while playing ends the story, as before.
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.start(); // 开始播放
			
			// 如果是正常播放就记录,不是正常播放播放当前歌曲
			if (currentTime <= 0) {
				if (PLAY_MUSIC_PATH == null && playList.size() > 0 && playList.size() - 1 >= currentPlay) {
					PLAY_MUSIC_PATH = playList.get(currentPlay).getLocalurl();
				}
				if(PLAY_MUSIC_PATH != null && PLAY_MUSIC_PATH.contains("http://")) {
					Intent intent = new Intent();
					intent.setAction("com.gululu.CACHE_SERVICE");
					CacheService.addStory(getPlayingStory());
					startService(intent);
				}
				if (getPlayingStory().getType() != 2) {
					// 记录数据库
					DatabaseUtils.addOrUpdateStory(PlayService.this, getPlayingStory(), 0);
				}
			}
			
			// The source is started and then paused at once when a pause is pending, so the story
			// is loaded with its duration known but stays silent.
			if (isPause) {
				mediaPlayer.pause(); // 暂停
			}
			Intent intent = new Intent();
			intent.setAction(MUSIC_DURATION);
			// The duration is broadcast with "show" after every preparation.
			duration = mediaPlayer.getDuration();
			intent.putExtra("duration", duration);
			intent.putExtra("msg", "show");
			sendBroadcast(intent);
		}
	}

	/**
	 * 暂停播放
	 */
	void pause() {
		// isPause is set even when nothing is playing; that is how a pause issued during
		// preparation takes effect later in onPrepared.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		isPause = true;
	}

	/**
	 * 继续播放
	 */
	private void resume() {
		// Does nothing unless a pause is pending.
		if (isPause) {
			mediaPlayer.start();
			isPause = false;
		}
	}

	/**
	 * 上一首
	 */
	private void previous() {
		//发送broadCast给Activity
		Intent sendIntent = new Intent(PlayService.UPDATE_ACTION);
		// currentPlay was already replaced by "listPosition" in onStartCommand, so previous and
		// next differ only in the index the caller sends.
		sendIntent.putExtra("current", currentPlay);
		sendBroadcast(sendIntent);
		play(0);
	}

	/**
	 * 下一首
	 */
	private void next() {
		Intent sendIntent = new Intent(PlayService.UPDATE_ACTION);
		sendIntent.putExtra("current", currentPlay);
		sendBroadcast(sendIntent);
		play(0);
	}

	/**
	 * 停止音乐
	 */
	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			try {
				// Prepared again without the listener, so playback does not start by itself.
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.prepareAsync();	// 在调用stop后如果需要再次通过start进行播放,需要之前调用prepare函数
			} catch (Exception e) {
				Log.i("chopin", "playservice stop()");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加某首歌
	 */
	public static void addPlayStory(Story story) {
		// The loop walks a copy of the list. A story is skipped when an entry has the same id or
		// an equal name; otherwise it is appended at the end.
		List<Story> playListCopy = new ArrayList<Story>();
		playListCopy.addAll(playList);
		boolean flag = true;
		// 不添加重复
		for (Story storys : playListCopy) {
			if (storys.getId() == story.getId() || storys.getName().equals(story.getName())) {
				flag = false;
				break;
			}
		}
		if (flag) {
			playList.add(story);
		}
	}

	/**
	 * 定时到播放 需要的参数
	 */

	public static void setCount(int count) {
		// Selects count mode. The pause comes on the completion after RECORD_COUNT completions
		// have been counted.
		DEFINE_TIME_TYPE = DEFINE_TIME_TYPE_COUNT;
		NEEDSTOP = 0;
		START_COUNT = 0;
		RECORD_COUNT = count;
	}

	/**
	 * 清除播放的定时参数
	 */
	public static void cancleCount() {
		// Also clears the seek flag and sets the selected id in DataPoolUtils to -1.
		DEFINE_TIME_TYPE = 0;// 默认
		NEEDSTOP = 0;
		START_COUNT = 0;
		RECORD_COUNT = 0;
		IS_SEEK_LOADING = 0;
		DataPoolUtils.setDefineSelectId(playService, -1);
	}

	public static void setCountTime() {
		// Selects timer mode. The stop itself is triggered later by timeFinish.
		DEFINE_TIME_TYPE = DEFINE__TIME_TYPE_TIME;
		NEEDSTOP = 0;
		START_COUNT = 0;
		RECORD_COUNT = 0;
	}

	public static void timeFinish() {
		// Has no effect unless timer mode is selected.
		if (DEFINE_TIME_TYPE == DEFINE__TIME_TYPE_TIME) {
			NEEDSTOP = 1;
			START_COUNT = 0;
			RECORD_COUNT = 0;
		}
	}

	/**
	 * 根据Story获取播放列表的索引值 
	 * @param story
	 */
	public static int getStoryIndex(Story story) {
		// Returns the first entry that matches by id or by name. If none matches it returns 0, the
		// same result as a match on the first entry.
		int current = 0;
		for (int i = 0; i < playList.size(); i++) {
			if (story.getId().intValue() == (playList.get(i).getId().intValue()) || story.getName().equals(playList.get(i).getName())) {
				current = i;
				break;
			}
		}
		return current;
	}
	
	/**
	 * Matches the same way as getStoryIndex, using the story returned by filterStory.
	 */
	public static int getStoryIndexBuyType(Story story, AppContext ac) {
		int current = 0;
		story = filterStory(story, ac);
		for (int i = 0; i < playList.size(); i++) {
			if (story.getId().intValue() == (playList.get(i).getId().intValue()) || story.getName().equals(playList.get(i).getName())) {
				current = i;
				break;
			}
		}
		return current;
	}
	
	
	/**
	 * Calls ac.isUserVerified() and returns the story it was given.
	 */
	public static Story filterStory(Story story, AppContext ac) {
		ac.isUserVerified();
		return story;
	}

	/**
	 * 停止服务
	 */
	public void stops() {
		// stopSelf ends the service, after which onDestroy releases the player.
		startForeground(0, notification);
		stopForeground(true);
		stopSelf();
	}

	/**
	 * Empties the list, then stops the player and prepares it synchronously on the calling thread.
	 * If that fails, the player is reset to idle.
	 */
	public static void cleanList() {
		playList.clear();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				// Without the listener the old story is not started again once prepared.
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.prepare();
			} catch (Exception e) {
				Log.i("chopin", "playservice cleanList()");
				e.printStackTrace();
				mediaPlayer.reset();
			}
		}
	}
	
	/**
	 * Control values 0 to 3 map straight onto the looping modes. Any other value, including a
	 * missing extra (-1), leaves the mode unchanged.
	 */
	public class MyReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		int control = intent.getIntExtra("control", -1);
    		switch (control) {
			case 0:	// 顺序播放
				PLAY_LOOPING_STATUS = PLAY_LOOPING_ORDER;
				break;
			case 1:	// 单首循环
				PLAY_LOOPING_STATUS = PLAY_LOOPING_ONE;
				break;
			case 2:	// 列表循环
				PLAY_LOOPING_STATUS = PLAY_LOOPING_ALL;
				break;
			case 3:	// 不循环
				PLAY_LOOPING_STATUS = PLAY_NO_LOOPING;
				break;
			}
    	}
	}
}
