package cn.solvitia.gll.ui;

import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import cn.solvitia.gll.model.BaseResponse;

class DownloadStatusThread extends Thread {
    final MyDownActivity.ItemActionListener owner;
    final View view;

    DownloadStatusThread(MyDownActivity.ItemActionListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        Message msg = new Message();
        BaseResponse resp = owner.activity.api.requestDownload(owner.activity.downloadItem.getId(), 1);
        // On success what is STORE_SUCCESS and obj a map of the view and message. On failure
        // what is STORE_ERROR and obj the text.
        if (resp.getRc().equals("success")) {
            msg.what = owner.activity.STORE_SUCCESS;
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("obj", view);
            m.put("msg", resp.getMessage());
            msg.obj = m;
        } else {
            msg.what = owner.activity.STORE_ERROR;
            msg.obj = resp.getMessage();
        }
        owner.activity.handler.sendMessage(msg);
    }
}
