/*
 * Prepares playback off the UI thread for a tapped story. If the story has an audio URL, it
 * becomes play_story and the play service queue is rebuilt; the handler then gets what 1. A story
 * without a URL gets what 0.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.widget.PlayService;

class PlayStoryThread extends Thread {
    final Story story;

    final StoryItemClickListener owner;
    final List<Story> items;

    PlayStoryThread(StoryItemClickListener storyItemClickListener, Story localAudioItem) {
        this.owner = storyItemClickListener;
        this.story = localAudioItem;
        // The list is copied at construction, on the tapping thread, so later changes to
        // listItemData do not affect the queue built in run.
        this.items = new ArrayList<Story>(storyItemClickListener.activity.listItemData);
    }
    
    @Override
    public void run()
    {
      Message localMessage = new Message();
      if(StringUtils.isEmpty(this.story.getAudiourl())){
          localMessage.what = 0;
      }else{
          localMessage.what = 1;
          
          owner.activity.play_story = this.story;
          
          // The queue is cleared first, so afterwards it holds only this list's stories that have
          // a non-empty URL, in list order.
          PlayService.cleanList();
          
          for(Story item : items){
              if(StringUtils.isEmpty(item.getAudiourl())){
                  continue;
              }
              
              PlayService.addPlayStory(item);
          }
      }
      owner.activity.storyHanlder.sendMessage(localMessage);
    }
}
