/*
 * Turns results from the playing screen's worker threads into UI changes: the like animation or a
 * failure toast, the favourite toasts, and the favourite button image.
 */
package cn.solvitia.gll.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;

/**
 * 故事播放Handler
 * 
 */
class PlayingHandler extends Handler {
    final PlayingActivity activity;

    PlayingHandler(PlayingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Code 0, a like that succeeded in PlayingLoadThread, shows tv_one with the zan
            // animation.
            case 0:

                Animation zanAnimation = AnimationUtils.loadAnimation(activity,
                        R.anim.zan);
                activity.tv_one.setVisibility(View.VISIBLE);
                activity.tv_one.startAnimation(zanAnimation);

                // A new Handler binds to the current thread's looper, which is the one this
                // handler runs on, so HideZanRunnable hides tv_one there after 1000 ms.
                new Handler().postDelayed(new HideZanRunnable(this), 1000);
                break;
            case 1:
                UIHelper.ToastMessage(activity, "点赞失败");
                break;
            case 2:
                // is_store must already hold the new state; 0 means not stored, so the toast
                // reports a cancel and the plain icon is set.
                if (activity.is_store == 0) {
                    UIHelper.ToastMessage(activity, "收藏取消成功");
                    activity.store_bt.setImageResource(R.drawable.store);
                } else {
                    UIHelper.ToastMessage(activity, "收藏成功");
                    activity.store_bt.setImageResource(R.drawable.store_one);
                }
                break;
            case 3:
                UIHelper.ToastMessage(activity, "收藏失败");
                break;
            case 6:
                // Code 6 only syncs the stored flag from arg1 and the icon, with no toast.
                activity.is_store = message.arg1;
                if (activity.is_store == 0)
                    activity.store_bt.setImageResource(R.drawable.store);
                else
                    activity.store_bt.setImageResource(R.drawable.store_one);
                break;
            case 7:
                UIHelper.ToastMessage(activity, "收藏失败,请先登录");
                break;
        }
    }
}
