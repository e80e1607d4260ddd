package cn.solvitia.gll.audio;

import android.os.Message;
import android.util.Log;

import java.io.IOException;

class RecordingThread extends Thread {
	final AudioRecorder owner;

	RecordingThread(AudioRecorder recorder) {
		owner = recorder;
	}

	@Override
	public void run() {
		owner.recording = true;
		while (owner.recording) {
			int read = owner.recorder.read(owner.buffer, 0, owner.bufferSize);
			if (read > 0) {
				AudioRecorder.ringBuffer.write(owner.buffer, read);
			}
		}
		try {
			owner.recorder.stop();
			owner.recorder.release();
			owner.recorder = null;
			Message.obtain(owner.encodeThread.getHandler(), 1).sendToTarget();
			Log.d(AudioRecorder.TAG, "waiting for encoding thread");
			owner.encodeThread.join();
			Log.d(AudioRecorder.TAG, "done encoding thread");
		} catch (InterruptedException e) {
			Log.d(AudioRecorder.TAG, "Faile to join encode thread");
		} finally {
			if (owner.outputStream != null) {
				try {
					owner.outputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}
}
