/*
 * Ties a view's visibility to an animation: the view is shown when the animation starts and
 * removed when it ends.
 */
package cn.solvitia.gll.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 控制播放动画
 */
class PlayAnimationListener implements Animation.AnimationListener {
	final PlayControlActivity player;
	final View view;

	PlayAnimationListener(PlayControlActivity instance, View view) {
		player = instance;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the view also gives up its layout space.
		view.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}
}
