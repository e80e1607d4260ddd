/*
 * Base activity for screens with a bottom music bar that shows and controls the story that
 * PlayService is playing. onCreate takes the current story from PlayService. Each onStart rebinds
 * the bar views, attaches the play/pause, next, seek and title-image listeners and re-registers
 * PlayerReciver. Controls send commands by calling startService with action
 * "com.gululu.MUSIC_SERVICE", an int "MSG" code and extras. The service's broadcasts come back
 * through PlayerReciver, which refreshes the title, image, icon, progress and maximum. A separate
 * group of methods flies a copy of a story image across an overlay layer on the window toward the
 * bar's title image.
 */
package cn.solvitia.gll.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.widget.PlayService;

public class MusicBarActivity extends BaseActivity {

	private TextView title;
	protected ImageView title_img;
	private SeekBar music_progress;
	private Button cur_play_button;
	private Button next_play_button;
	/**
	 * Handlers below call story.getId() directly, so story is expected to be non-null once
	 * onCreate has run.
	 */
	public Story story = null;
	public LinearLayout play_control;
	/**
	 * The current animation overlay; setAnim removes the previous one from the decor view and
	 * replaces it on each call.
	 */
	public ViewGroup anim_mask_layout;
	private PlayerReciver playerReceiver;
	/**
	 * Width and height of the source story image, written by createAnimation and used by
	 * addViewToAnimLayout as the flying copy's size.
	 */
	public int[] img_size = new int[2];

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (story == null) {
			story = PlayService.getPlayingStory();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The views are bound here rather than in onCreate because subclasses call setContentView
		// after super.onCreate, so the bar's views exist only by onStart.
		initView();
		initData();
		registerReciver();
	}

	private void initData() {
		cur_play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (story.getId() != null) {

					// The code sent depends on PlayService.isPause, and the icon switches at once
					// without waiting for a broadcast; updateMusicBar later sets it again from
					// isPause.
					if (PlayService.isPause) {

						Intent intent = new Intent();
						intent.setAction("com.gululu.MUSIC_SERVICE");
						intent.putExtra("MSG", 4);
						startService(intent);
						cur_play_button
								.setBackgroundResource(R.drawable.control_pause);
					} else {
						Intent intent = new Intent();
						intent.setAction("com.gululu.MUSIC_SERVICE");
						intent.putExtra("MSG", 2);
						startService(intent);
						cur_play_button
								.setBackgroundResource(R.drawable.play_control_button_style);
					}
				}

			}
		});

		next_play_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty play list sends nothing.
				if (PlayService.playList.size() > 0) {

					Intent intent = new Intent();
					int next = 0;
					// Wraps to the start: with 3 stories and currentPlay 2, next becomes 0; with
					// currentPlay 1, next becomes 2.
					if (PlayService.currentPlay != PlayService.playList.size() - 1) {
						next = PlayService.currentPlay + 1;
					}

					intent.setAction("com.gululu.MUSIC_SERVICE");
					intent.putExtra("listPosition", next);
					intent.putExtra("MSG", 6);
					startService(intent);
					cur_play_button.setBackgroundResource(R.drawable.control_pause);
				}
			}
		});

		/* 进度条处理 */
		music_progress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// 用户拖动进度条时才执行
						if (fromUser) {
							// Only changes made by the user send a seek, so the receiver's
							// setProgress calls do not echo back to the service as seek commands.
							if (story.getId() != null) {
								audioTrackChange(progress);
							}
						}
					}
				});

		title_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PlayingActivity opens only when the current story has an audio URL.
				if (story.getAudiourl() != null) {
					Intent intent = new Intent();
					intent.setClass(MusicBarActivity.this,
							PlayingActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	private void initView() {
		music_progress = (SeekBar) findViewById(R.id.music_progress);
		title = (TextView) findViewById(R.id.title);
		title_img = (ImageView) findViewById(R.id.title_img);
		cur_play_button = (Button) findViewById(R.id.play_button);
		next_play_button = (Button) findViewById(R.id.next_play_button);
		play_control = (LinearLayout) findViewById(R.id.play_control);
	}

	/* 接收播放故事的广播 */
	public class PlayerReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The bar adopts the service's story only when it has an id that differs from the
			// current one, and then refreshes on every broadcast whatever its action.
			Story tem_story = PlayService.getPlayingStory();
			if (tem_story != null && tem_story.getId() != null
					&& tem_story.getId() != story.getId()) {
				story = tem_story;
			}
			updateMusicBar();
			String action = intent.getAction();
			if (action.equals("com.gululu.app.MUSIC_CURRENT")) {
				// The bar position is currentTime relative to the maximum set from MUSIC_DURATION;
				// for example 90000 against a max of 180000 sits halfway. A missing extra gives
				// -1.
				int currentTime = intent.getIntExtra("currentTime", -1);
				music_progress.setProgress(currentTime);
			} else if (action.equals("com.gululu.app.MUSIC_DURATION")) {
				String msg = intent.getStringExtra("msg");
				if (msg.equals("show")) {
					// The isShowing checks keep repeated show or dismiss broadcasts from acting
					// twice on pd.
					if (!pd.isShowing()) {
						pd.show();
					}
				} else if (msg.equals("dismiss")) {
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

	@Override
	protected void onResume() {
		super.onResume();
		updateMusicBar();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onStart, which keeps only the latest receiver in
		// playerReceiver.
		unregisterReceiver(playerReceiver);
		super.onDestroy();
	}

	// 更新muscic_bar
	private void updateMusicBar() {
		// With no story id, the whole bar stays unchanged; otherwise the title, image (through
		// ac.cache) and play icon are refreshed.
		if (story.getId() != null) {
			title.setText(story.getName());
			ac.cache.display(title_img, story.getImgurl());
			if (PlayService.isPause) {
				cur_play_button
						.setBackgroundResource(R.drawable.play_control_button_style);
			} else {
				cur_play_button.setBackgroundResource(R.drawable.control_pause);
			}

		}

	}

	/* 通知进行播放控制 */
	public void audioTrackChange(int progress) {
		Intent intent = new Intent();
		intent.setAction("com.gululu.MUSIC_SERVICE");
		// A seek sends the current list index together with the seek bar value as "progress".
		intent.putExtra("listPosition", PlayService.currentPlay);
		intent.putExtra("MSG", 7);
		intent.putExtra("progress", progress);
		startService(intent);
	}

	// 注册广播
	private void registerReciver() {
		// onStart 可能多次调用，先注销之前注册的广播
		if (playerReceiver != null) {
			unregisterReceiver(playerReceiver);
		}
		// The new receiver is stored so that the next onStart or onDestroy can unregister it.
		playerReceiver = new PlayerReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gululu.app.UPDATE_ACTION");
		filter.addAction("com.gululu.app.MUSIC_CURRENT");
		filter.addAction("com.gululu.app.MUSIC_DURATION");
		registerReceiver(playerReceiver, filter);

	}

	/**
	 * @Description: 创建动画层
	 */
	public ViewGroup createAnimLayout() {
		// The overlay is added to the window's decor view, so it spans the whole window above the
		// content; it is transparent and fills its parent.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * @param vg
	 *            动画层
	 * @param view
	 *            执行动画对象
	 * @param location
	 *            起点的坐标
	 * @Description: 将View添加到动画层
	 * @return View
	 */
	public View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// This only sets layout parameters; setAnim has already added the view to the layer.
		// Margins equal to the start window coordinates place the copy over the original image.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				img_size[0], img_size[1]);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * @param v
	 *            执行动画对象
	 * @param start_position
	 *            起点的坐标
	 * @Description: 设置动画
	 */
	public void setAnim(final View v, int[] start_position) {
		// The previous animation layer, if any, is removed from the decor view first.
		if (anim_mask_layout != null) {
			((ViewGroup) getWindow().getDecorView()).removeView(anim_mask_layout);
		}
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画图片添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_position);
		int[] end_location = new int[2];
		title_img.getLocationInWindow(end_location);// 标题图片的坐标
		// For a start at (300, 900) with the title image at window y 100: endX = -300 + 40 = -260,
		// so the copy ends 40 px from the left edge, and endY = 100 - 900 = -800.
		int endX = 0 - start_position[0] + 40;// 动画位移的X坐标
		int endY = end_location[1] - start_position[1];// 动画位移的y坐标

		// The horizontal move is linear while the vertical move accelerates, so the copy follows a
		// curved path.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		// The set does not hold its final position; onAnimationEnd hides the copy with GONE, and
		// the overlay stays until the next setAnim removes it.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * @Description: 对外公开的接口，执行动画效果
	 * @param story
	 *            故事对象
	 * @param view
	 *            容器view
	 */
	public void createAnimation(Story story, View view) {
		// Only stories with a non-empty audio URL animate.
		if (!StringUtils.isEmpty(story.getAudiourl())) {
			ImageView img_ani = (ImageView) view.findViewById(R.id.story_img);
			// The size comes from the laid-out source image and reads as 0 if it has not been
			// measured yet.
			img_size[0] = img_ani.getWidth();
			img_size[1] = img_ani.getHeight();
			int[] start_location = new int[2];// 一个整型数组，用来存储图片在窗口的X、Y坐标
			img_ani.getLocationInWindow(start_location);// 获取故事图片在窗口的坐标位置
			// 执行动画
			ImageView imgv = new ImageView(this);
			// The copy shows the same drawable while the original image stays where it is.
			imgv.setImageDrawable(img_ani.getDrawable());
			setAnim(imgv, start_location);// 设置动画,把图片加入到动画层
		}
	}
}
