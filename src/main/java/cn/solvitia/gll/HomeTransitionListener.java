/*
 * When its animation ends, starts HomeActivity from the main activity; start and repeat events do
 * nothing.
 */
package cn.solvitia.gll;

import android.content.Intent;
import android.view.animation.Animation;

import cn.solvitia.gll.ui.HomeActivity;

class HomeTransitionListener implements Animation.AnimationListener {
	final MainActivity activity;

	HomeTransitionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent intent = new Intent();
		intent.setClass(activity, HomeActivity.class);
		activity.startActivity(intent);
		// Finishing right after startActivity keeps Back on the home screen from returning to this
		// one.
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
