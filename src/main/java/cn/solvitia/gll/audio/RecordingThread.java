/*
 * Captures audio for an Mp3Recorder until another thread clears owner.recording, pushing each
 * chunk read from owner.recorder into the shared static ring buffer. On exit it stops and releases
 * the recorder, sends message 1 to the encode thread's handler, waits for that thread, then closes
 * the output stream.
 */
package cn.solvitia.gll.audio;

import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.audiorecorder.Mp3Recorder;

import java.io.IOException;

public class RecordingThread extends Thread {
	final Mp3Recorder owner;

	public RecordingThread(Mp3Recorder recorder) {
		owner = recorder;
	}

	@Override
	public void run() {
		owner.recording = true;
		while (owner.recording) {
			int read = owner.recorder.read(owner.buffer, 0, owner.bufferSize);
			if (read > 0) {
				Mp3Recorder.ringBuffer.write(owner.buffer, read);
			}
		}
		try {
			owner.recorder.stop();
			owner.recorder.release();
			owner.recorder = null;
			Message.obtain(owner.encodeThread.getHandler(), 1).sendToTarget();
			Log.d(Mp3Recorder.TAG, "waiting for encoding thread");
			// Joining before the finally block keeps the stream open until encoding ends; an
			// interrupt skips the wait, but the stream is still closed.
			owner.encodeThread.join();
			Log.d(Mp3Recorder.TAG, "done encoding thread");
		} catch (InterruptedException e) {
			Log.d(Mp3Recorder.TAG, "Faile to join encode thread");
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
