/*
 * Hides the activity's tv_one view; PlayingHandler posts it one second after starting the like
 * animation.
 */
package cn.solvitia.gll.ui;

import android.view.View;

/**
 * 播放界面-隐藏点赞提示
 *
 */
class HideZanRunnable implements Runnable {
    final PlayingHandler owner;

    HideZanRunnable(PlayingHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.tv_one.setVisibility(View.GONE);
    }
}
