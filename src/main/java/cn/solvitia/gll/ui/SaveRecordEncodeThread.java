/*
 * Background job that copies the named recording and decodes both the temp MP3 and the named MP3
 * to PCM. The activity then mixes the two into mix.mp3. Success posts 0 to saveHandler, and any
 * exception posts 1.
 */
package cn.solvitia.gll.ui;

import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.JniMp3Encode;

import java.io.File;

/**
 * 保存录音线程
 */
class SaveRecordEncodeThread extends Thread{
	final SaveRecordActivity activity;
	final String fileName;

	SaveRecordEncodeThread(SaveRecordActivity instance, String s) {
		activity = instance;
		fileName = s;
	}

	public void run() {
		try {
			activity.copyFileToSD(fileName);
			String s = AppUtils.getTempMp3Path();
			String s1 = AppUtils.getTempPcmPath();
			JniMp3Encode.jniMp3Encode.mp3ToPCM(s, s1);
			String s2 = (new StringBuilder()).append(AppUtils.getTempDir()).append(File.separator).append(fileName)
					.append(".mp3").toString();
			// replace changes every ".mp3" in the path, so "/tmp/a.mp3" becomes "/tmp/a.pcm".
			String s3 = s2.replace(".mp3", ".pcm");
			JniMp3Encode.jniMp3Encode.mp3ToPCM(s2, s3);
			String s4 = (new StringBuilder()).append(AppUtils.getTempDir()).append(File.separator).append("mix")
					.append(".mp3").toString();
			activity.mixBgRecord(s1, s3, s4);
			activity.saveHandler.sendEmptyMessage(0);
		} catch (Exception exception) {
			exception.printStackTrace();
			activity.saveHandler.sendEmptyMessage(1);
		}

	}
}
