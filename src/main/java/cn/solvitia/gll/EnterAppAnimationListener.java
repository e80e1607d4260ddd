/*
 * Calls the activity's redirectTo once the animation it is attached to finishes; start and repeat
 * events are ignored.
 */
package cn.solvitia.gll;

import android.view.animation.Animation;

class EnterAppAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	EnterAppAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.redirectTo();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
