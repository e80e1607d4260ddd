/*
 * Runs on the UI thread for the listening screen and dispatches on the message code. Code 0
 * refreshes the list adapter, STORE_SUCCESS and STORE_ERROR report a store request, and 2 adds
 * play_story to the play list and starts the music service.
 */
package cn.solvitia.gll.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.util.Map;

import cn.solvitia.gll.R;
import cn.solvitia.gll.common.UIHelper;
import cn.solvitia.gll.widget.PlayService;

class MyListenHandler extends Handler {
    final MyListenActivity activity;

    MyListenHandler(MyListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.myListenAdapter.notifyDataSetChanged();
            return;
        }
        // On success, obj is a map whose "obj" entry is the tapped Button and whose "msg" entry is
        // the text to show. The button's top icon is replaced with store_one.
        if (msg.what == activity.STORE_SUCCESS) {
            @SuppressWarnings("unchecked")
            final Map<String, Object> m = (Map<String, Object>) msg.obj;
            final Button tv = (Button) m.get("obj");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.store_one);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
            UIHelper.ToastMessage(activity, m.get("msg").toString());
        } else if (msg.what == activity.STORE_ERROR) {
            UIHelper.ToastMessage(activity, msg.obj.toString());
        } else if (msg.what == 2) {
            PlayService.addPlayStory(activity.play_story);
            Intent i = new Intent();
            i.setAction("com.gululu.MUSIC_SERVICE");
            // The index is looked up after the add, so it is the story's position in the updated
            // play list.
            i.putExtra("listPosition", PlayService.getStoryIndex(activity.play_story));
            i.putExtra("MSG", 1);
            activity.startService(i);
            PlayService.isPause = false;
        }
    }
}
