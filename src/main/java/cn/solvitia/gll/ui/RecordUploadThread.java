/*
 * Sends deleteStory on activity.ac on a background thread and reports the outcome to
 * recordHandler.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.db.StoryMessageDao;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.BaseResponse;

class RecordUploadThread extends Thread {
	final MyRecordActivity activity;
	final AudioItem record;

	RecordUploadThread(MyRecordActivity myRecordActivity, AudioItem audioItem) {
		this.activity = myRecordActivity;
		this.record = audioItem;
	}

	@Override
	public void run() {
		Message msg = new Message();
    	
    	BaseResponse br = activity.ac.deleteStory(record);
    	
    	// On success, the record takes the audio path from the response and is saved through
    	// StoryMessageDao with 2 before what 2 is sent. On failure, what 1 carries the response
    	// message.
    	if(br.getRc().equals("success")){
    		msg.what =2;
    		record.setAudioUrl(br.getAudioPath());
    		StoryMessageDao.saveStory(activity, record, 2);
    	}else{
    		msg.what = 1;
    		msg.obj = br.getMessage();
    	}
    	
    	activity.recordHandler.sendMessage(msg);
	}
}
