package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.widget.PlayService;

/**
 * Prepares playback off the UI thread. It sends what 0 when the story has no audio URL, otherwise
 * 1 after rebuilding the playlist.
 */
class PlayStoryThread extends Thread {
    final AudioItem story;

    final StoryItemClickListener owner;

    PlayStoryThread(StoryItemClickListener storyItemClickListener, AudioItem localAudioItem) {
        this.owner = storyItemClickListener;
        this.story = localAudioItem;
    }
    
    @Override
    public void run()
    {
      Message localMessage = new Message();
      if(StringUtils.isEmpty(this.story.getAudioUrl())){
          localMessage.what = 0;
      }else{
          localMessage.what = 1;
          
          owner.activity.currentStory2 = this.story;
          
          // The playlist is rebuilt from the whole list and skips stories without audio, so
          // playlist positions can differ from list positions.
          PlayService.clearPlaylist();
          
          for(AudioItem item : owner.activity.stories){
              if(StringUtils.isEmpty(item.getAudioUrl())){
                  continue;
              }
              
              PlayService.addToPlaylist(item);
          }
      }
      owner.activity.messageHandler.sendMessage(localMessage);
    }
}
