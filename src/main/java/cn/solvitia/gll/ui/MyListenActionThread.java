/*
 * Sends operation code 1 for one audio item on a worker thread and posts the result to the
 * activity handler. On success, the message holds a map with the tapped view under "obj" and the
 * server text under "msg", so the handler can update that row. On failure, obj is only the message
 * text.
 */
package cn.solvitia.gll.ui;

import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.BaseResponse;

class MyListenActionThread extends Thread {
	final MyListenActivity.ItemActionListener owner;
	final AudioItem story;
	final View view;

	MyListenActionThread(MyListenActivity.ItemActionListener owner,
			AudioItem story, View view) {
		this.owner = owner;
		this.story = story;
		this.view = view;
	}

	@Override
	public void run() {
		Message message = new Message();
		BaseResponse actionResponse = owner.activity.appContext.operateStory(story.getId(), 1);
		if (actionResponse.getRc().equals("success")) {
			message.what = owner.activity.STORE_SUCCESS;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("obj", view);
			map.put("msg", actionResponse.getMessage());
			message.obj = map;
		} else {
			message.what = owner.activity.STORE_ERROR;
			message.obj = actionResponse.getMessage();
		}
		owner.activity.handler.sendMessage(message);
	}
}
