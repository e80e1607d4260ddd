package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.widget.PlayService;

class MyListenItemClickListener extends Thread {
    final AudioItem item;
    final IndexMoreStoryPlayThread owner;

    MyListenItemClickListener(IndexMoreStoryPlayThread owner, AudioItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        Message msg = new Message();
        if (!StringUtils.isEmpty(item.getAudioUrl())) {
            // The playlist is replaced by the playable listen items, and code 2 tells the handler
            // to queue and start selectedItem. A missing URL sends selectedIndex with error text.
            msg.what = 2;
            owner.activity.selectedItem = item;
            PlayService.clearPlaylist(); // 清理播放列表
            for (AudioItem s : owner.activity.listenItems) {
                if (!StringUtils.isEmpty(s.getAudioUrl())) {
                    PlayService.addToPlaylist(s);
                }
            }
        } else {
            msg.what = owner.activity.selectedIndex;
            msg.obj = "音频地址有误";
        }
        owner.activity.handler.sendMessage(msg);
    }
}
