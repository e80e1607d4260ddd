/*
 * Runs when the clear-cache dialog is confirmed. It clears the audio directory and then the temp
 * directory under the external storage root through the settings activity, and afterwards posts
 * message 2 to that activity's handler.
 */
package cn.solvitia.gll.ui;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

import cn.solvitia.gll.common.AppUtils;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

	final ClearCacheDialogListener listener;

	ClearCacheConfirmListener(ClearCacheDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File audioDir = new File(Environment.getExternalStorageDirectory() + "/" + AppUtils.getAudioRelativeDir());
		listener.activity.celarCache(audioDir);
		File cacheDir = new File(Environment.getExternalStorageDirectory() + "/" + AppUtils.getTempRelativeDir());
		listener.activity.celarCache(cacheDir);
		// This message is posted only after both clears have returned, so whatever the handler
		// shows comes after the deletion.
		listener.activity.handler.sendEmptyMessage(2);
	}

}
