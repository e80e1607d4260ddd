/*
 * Sends postStory on activity.ac on a background thread and reports the outcome to recordHandler.
 */
package cn.solvitia.gll.ui;

import android.os.Message;

import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.BaseResponse;

class RecordDeleteThread extends Thread {
	final MyRecordActivity activity;
	final AudioItem record;

	RecordDeleteThread(MyRecordActivity myRecordActivity, AudioItem audioItem) {
		this.activity = myRecordActivity;
		this.record = audioItem;
	}

	@Override
	public void run() {
		Message msg = new Message();
    	
    	BaseResponse br = activity.ac.postStory(record);
    	
    	// An rc of "success" gives what 3, and any other value gives 1; in both cases the response
    	// message goes in obj.
    	if(br.getRc().equals("success")){
    		msg.what = 3;
    	}else{
    		msg.what = 1;
    	}
    	msg.obj = (Object)br.getMessage();
    	activity.recordHandler.sendMessage(msg);
	}
}
