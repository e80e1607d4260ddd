/*
 * On a background thread, copies the temporary MP3 to mix.mp3 in the temp directory. After the
 * copy call returns, it sends an empty what-0 message to the recording activity's handler.
 */
package cn.solvitia.gll.ui;

import java.io.File;

import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.FileUtil;

class MixAudioThread extends Thread {
    final RecordingActivity activity;

    MixAudioThread(RecordingActivity recordingActivity) {
        this.activity = recordingActivity;
    }
    
    @Override
    public void run() {
        FileUtil.copyFile(
                AppUtils.getTempMp3Path(),
                AppUtils.getTempDir()
                        + File.separator + "mix.mp3");
        activity.recordHandler.sendEmptyMessage(0);
    }
}
