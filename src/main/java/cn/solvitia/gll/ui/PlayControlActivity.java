/*
 * Drives a player bar that shows the story PlayService is playing, its cover, a seek bar and
 * play/next buttons. onCreate picks the initial story, onStart looks up the views, attaches their
 * listeners and registers a broadcast receiver once, and onResume redraws. Each broadcast adopts
 * the service's current story and redraws the bar. Current-time and duration broadcasts also move
 * the seek bar, set its maximum and show or hide the loading dialog, while sendSeekProgress sends
 * seeks back to the service. flyStoryImage copies a row's cover into a transparent overlay on the
 * window and slides the copy toward the bar.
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
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.widget.PlayService;

public class PlayControlActivity extends StatsBaseActivity {

  private TextView titleView;
  private SeekBar seekBar;
  protected ImageView titleImage;

  Button playButton;
  private Button nextPlayButton;

  public LinearLayout playControlLayout;
  /**
   * The overlay for the latest fly animation. animateToPlayer removes the previous one and
   * replaces it on each call; null means none has been added yet.
   */
  public ViewGroup overlayLayout;
  /**
   * updatePlayState dereferences this, so it must be non-null by the time onResume runs or a
   * broadcast arrives.
   */
  public Story currentStory = null;
  /**
   * Width and height of the cover last measured by flyStoryImage, used by applyMargins to size the
   * flying copy. Both stay 0 until the first fly.
   */
  public int[] imageSize = new int[2];

  /**
   * Must run after bindViews, since each listener is attached to a view found there, and a view
   * missing from the layout is null and throws here.
   */
  private void bindListeners() {
    playButton.setOnClickListener(new PlayControlToggleListener(this));
    nextPlayButton.setOnClickListener(new PlaylistNextClickListener(this));
    seekBar.setOnSeekBarChangeListener(new PlayProgressSeekListener(this));
    titleImage.setOnClickListener(new OpenPlayingClickListener(this));
  }

  private void bindViews() {
    seekBar = (SeekBar) findViewById(R.id.music_progress);
    titleView = (TextView) findViewById(R.id.title);
    titleImage = (ImageView) findViewById(R.id.title_img);
    playButton = (Button) findViewById(R.id.play_button);
    nextPlayButton = (Button) findViewById(R.id.next_play_button);
    playControlLayout = (LinearLayout) findViewById(R.id.play_control);
  }

  private void registerPlayReceiver() {
    receiver = new PlayReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.gululu.app.UPDATE_ACTION");
    intentFilter.addAction("com.gululu.app.MUSIC_CURRENT");
    intentFilter.addAction("com.gululu.app.MUSIC_DURATION");
    registerReceiver(receiver, intentFilter);
  }

  private PlayReceiver receiver;

  /**
   * Nothing is redrawn while the story has no id. The button shows the play icon while the service
   * is paused and the pause icon while it is playing.
   */
  private void updatePlayState() {
    if (currentStory.getId() != null) {
      titleView.setText(currentStory.getName());
      appContext.cache.display(titleImage, currentStory.getImgurl());
      playButton.setBackgroundResource(PlayService.isPause ? R.drawable.play_control_button_style
          : R.drawable.control_pause);
    }
  }

  public class PlayReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Every broadcast, whatever its action, first adopts the service's playing story when that
      // story has an id and is not the one shown, then redraws the title, cover and button.
      Story audioItem = PlayService.getPlayingStory();
      if (audioItem != null && audioItem.getId() != null && audioItem.getId() != currentStory.getId()) {
        currentStory = audioItem;
      }

      updatePlayState();

      String action = intent.getAction();
      if (action.equals("com.gululu.app.MUSIC_CURRENT")) {
        // A missing currentTime extra sets the progress to -1.
        int currentTime = intent.getIntExtra("currentTime", -1);
        seekBar.setProgress(currentTime);

      } else if (action.equals("com.gululu.app.MUSIC_DURATION")) {
        String msg = intent.getStringExtra("msg");
        // The msg extra must be present, because a null value makes this equals call throw. Values
        // other than show or dismiss leave the dialog as it is.
        if (msg.equals("show")) {
          if (!loadingDialog.isShowing()) {
            loadingDialog.show();
          }
        } else if (msg.equals("dismiss")) {
          if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
        }
        // Every duration broadcast also resets the bar maximum, to -1 when the duration extra is
        // absent.
        int duration = intent.getIntExtra("duration", -1);
        seekBar.setMax(duration);
      } else if (action.equals("com.gululu.app.UPDATE_ACTION")) {

      }
    }

  }

  /**
   * Sends MSG 7 to the music service with the target progress, and sets listPosition to
   * PlayService.currentPlay rather than a new index.
   */
  public void sendSeekProgress(int progress) {
    Intent intent = new Intent();
    intent.setAction("com.gululu.MUSIC_SERVICE");
    intent.putExtra("listPosition", PlayService.currentPlay);
    // 7: 跳转到指定播放进度
    intent.putExtra("MSG", 7);
    intent.putExtra("progress", progress);
    startService(intent);
  }

  /**
   * 执行动画效果
   */
  public void animateToPlayer(final View v, final int[] startLocation) {
    // Each call adds a fresh overlay to the decor view and places the copied view in it at its
    // start position. The previous overlay, if any, is removed from the decor view first.
    if (overlayLayout != null) {
      ((ViewGroup) getWindow().getDecorView()).removeView(overlayLayout);
    }
    overlayLayout = null;
    overlayLayout = createOverlay();
    overlayLayout.addView(v);
    // applyMargins returns v itself, now sized to imageSize and offset by its window coordinates
    // inside the full-window overlay, so it first appears over the original cover.
    View toMoveView = applyMargins(overlayLayout, v, startLocation);

    final int[] endLocation = new int[2];
    titleImage.getLocationInWindow(endLocation);
    // The copy moves to x = 40 in the window and to titleImage's top. For example, a start of
    // (300, 500) with the title image at y 1700 gives deltaX -260 and deltaY 1200.
    final int deltaX = 0 - startLocation[0] + 40;
    final int deltaY = endLocation[1] - startLocation[1];
    // X moves at a steady rate while Y speeds up, so the two together trace a curve that drops
    // faster near the end.
    TranslateAnimation translateAnimationX = new TranslateAnimation(0, deltaX, 0, 0);
    translateAnimationX.setInterpolator(new LinearInterpolator());
    translateAnimationX.setRepeatCount(0); // 执行一遍
    translateAnimationX.setFillAfter(true); // 设置相对移动不会回到原来的位置

    TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, deltaY); // 从Y轴 0 到 deltaY
    translateAnimationY.setInterpolator(new AccelerateInterpolator());
    translateAnimationY.setRepeatCount(0); // 执行一遍
    translateAnimationX.setFillAfter(true); // 设置相对移动不会回到原来的位置

    // Passing false keeps each translation's own interpolator, and the set's 800 ms duration is
    // applied to both children.
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.setFillAfter(false);
    animationSet.addAnimation(translateAnimationY);
    animationSet.addAnimation(translateAnimationX);
    animationSet.setDuration(800);

    toMoveView.startAnimation(animationSet);
    // PlayAnimationListener is given the copied view v.
    animationSet.setAnimationListener(new PlayAnimationListener(this, v));
  }

  public void flyStoryImage(AudioItem audioItem, View view) {

    // Only stories with an audio URL fly. The row view must contain an R.id.story_img ImageView.
    if (!StringUtils.isEmpty(audioItem.getAudioUrl())) {
      final ImageView storyImage = (ImageView) view.findViewById(R.id.story_img);

      // The size is stored before animateToPlayer runs, so applyMargins makes the copy match the
      // original.
      imageSize[0] = storyImage.getWidth();
      imageSize[1] = storyImage.getHeight();

      int[] location = new int[2];
      // These are window coordinates. The overlay fills the decor view, so they serve directly as
      // margins.
      storyImage.getLocationInWindow(location);

      // 复制一个新的listitem，fly它
      final ImageView newItem = new ImageView(this);
      // A new ImageView showing the same drawable is what flies, and the row's own image stays in
      // place.
      newItem.setImageDrawable(storyImage.getDrawable());

      animateToPlayer(newItem, location);
    }
  }

  /**
   * Places view by margins alone. This works because the overlay is a LinearLayout with this view
   * as its only child, so the margins count from the overlay's top-left corner.
   */
  public View applyMargins(ViewGroup parent, View view, int[] location) {
    int marginLeft = location[0];
    int marginTop = location[1];
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize[0], imageSize[1]);
    lp.leftMargin = marginLeft;
    lp.topMargin = marginTop;
    view.setLayoutParams(lp);
    return view;
  }

  public ViewGroup createOverlay() {
    LinearLayout innerView = null;
    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
    innerView = new LinearLayout(this);
    innerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT));
    innerView.setId(Integer.MAX_VALUE);
    // The overlay is transparent and added last to the decor view, so it draws above the activity
    // content without hiding it.
    innerView.setBackgroundResource(android.R.color.transparent);
    rootView.addView(innerView);

    return innerView;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A story already assigned is kept; otherwise the service's playing story is used.
    if (currentStory == null) {
      currentStory = PlayService.getPlayingStory();
    }
  }

  @Override
  protected void onDestroy() {
    // Undoes the single registration made in onStart.
    unregisterReceiver(receiver);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    updatePlayState();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Views are looked up here, after onCreate has returned, so a layout set in a subclass's
    // onCreate is already in place. Views and listeners are bound again on every start.
    bindViews();
    bindListeners();
    // The null check limits registration to once per activity instance, matching the single
    // unregister in onDestroy.
    if (receiver == null) {
      registerPlayReceiver();
    }
  }

}
