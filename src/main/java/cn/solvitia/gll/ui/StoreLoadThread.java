/*
 * Runs store operation 5 for one audio item on a background thread and reports the result to the
 * activity's handler. An rc of "success" sends what 1 with the item; anything else sends what 2
 * with the response message.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.BaseResponse;

class StoreLoadThread extends Thread {
    final AudioItem story;
    final MyStoreActivity.StoreClickListener owner;

    StoreLoadThread(MyStoreActivity.StoreClickListener storeClickListener, AudioItem localAudioItem) {
        this.owner = storeClickListener;
        this.story = localAudioItem;
    }
    
    @Override
    public void run()
    {
      Message localMessage = new Message();
      BaseResponse response = owner.activity.appContext.operateStory(
                      this.story.getId(), 5);
      // Only the exact string "success" counts, so any other rc takes the what 2 path.
      if (response.getRc().equals("success"))
      {
        localMessage.what = 1;
        localMessage.obj = this.story;
      } else {
        localMessage.what = 2;
        localMessage.obj = response.getMessage();
      }
      owner.activity.handler.sendMessage(localMessage);
    }
}
