/*
 * Runs off the main thread when a story on the listen screen is tapped: with an audio address, it
 * marks that story as the one to play and refills the play service's list from the screen's
 * stories. Either way it then posts one message to the screen's handler, 2 on success or
 * STORE_ERROR with the text shown.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class IndexMoreStoryPlayThread extends Thread {
    final Story item;
    final MyListenItemClickListener owner;
    final List<Story> items;

    IndexMoreStoryPlayThread(MyListenItemClickListener owner, Story item) {
        this.owner = owner;
        this.item = item;
        // Copied here, on the tapping thread, so run() walks the list as it stood at the tap.
        this.items = new ArrayList<Story>(owner.activity.itemList);
    }

    @Override
    public void run() {
        Message msg = new Message();
        if (!StringUtils.isEmpty(item.getAudiourl())) {
            msg.what = 2;
            owner.activity.play_story = item;
            PlayService.cleanList(); // 清理播放列表
            // Stories without an audio address are left out, so the refilled list can be shorter
            // than the screen's.
            for (Story s : items) {
                if (!StringUtils.isEmpty(s.getAudiourl())) {
                    PlayService.addPlayStory(s);
                }
            }
        } else {
            msg.what = owner.activity.STORE_ERROR;
            msg.obj = "音频地址有误";
        }
        owner.activity.myListenHandler.sendMessage(msg);
    }
}
