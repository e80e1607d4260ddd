/*
 * Records microphone audio into an mp3 file using two background threads. startRecording opens the
 * output file, sets up the encoder, and starts EncodeThread before the microphone and
 * RecordingThread. EncodeThread polls the static ringBuffer every ENCODE_INTERVAL ms, encodes what
 * it finds and writes it to outputStream; message 1 makes it drain the buffer, flush and quit.
 * stopRecording clears recording until RecordingThread ends, then rethrows any write error
 * EncodeThread stored.
 */
package cn.solvitia.gll.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.solvitia.gll.audio.PcmFormat;
import cn.solvitia.gll.audio.RecordingThread;
import cn.solvitia.gll.audio.RingBuffer;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.JniMp3Encode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * 录音并编码为mp3：RecordingThread 把 AudioRecord 读到的PCM写入 ringBuffer，
 * EncodeThread 定时取出，经 LAME 编码后写入 AppUtils.getTempMp3Path()。
 */
public class Mp3Recorder {

	public static final String TAG = "Mp3Recorder";

	private static final int SAMPLE_RATE = 44100;

	private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;

	private static final PcmFormat FORMAT = PcmFormat.PCM_16BIT;

	/** mp3 比特率(kbps) */
	private static final int BIT_RATE = 32;

	/** 编码线程取数据的间隔(ms) */
	private static final int ENCODE_INTERVAL = 100;

	/**
	 * Static so the nested EncodeThread reads it directly; each start replaces it with a new one
	 * sized as ten reads.
	 */
	public static RingBuffer ringBuffer;

	public AudioRecord recorder;

	public byte[] buffer;

	public int bufferSize;

	public volatile boolean recording = false;

	public EncodeThread encodeThread;

	public FileOutputStream outputStream;

	private RecordingThread recordingThread;

	public Mp3Recorder() {
		// This minimum AudioRecord buffer sizes every read, the ring buffer and both encoder
		// buffers.
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, FORMAT.getValue());
	}

	/**
	 * 每次从 AudioRecord 读取的字节数
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	public void startRecording() throws IOException {
		// A call while a recording thread is still alive returns without reopening the file.
		if (recordingThread != null && recordingThread.isAlive()) {
			return;
		}
		buffer = new byte[bufferSize];
		ringBuffer = new RingBuffer(10 * bufferSize);
		outputStream = new FileOutputStream(AppUtils.getTempMp3Path());
		JniMp3Encode.init(SAMPLE_RATE, 1, SAMPLE_RATE, BIT_RATE);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL,
				FORMAT.getValue(), bufferSize);
		// EncodeThread starts before the microphone so its polling is already running once PCM
		// arrives.
		encodeThread = new EncodeThread(this);
		encodeThread.start();
		recorder.startRecording();
		recordingThread = new RecordingThread(this);
		recordingThread.start();
	}

	/**
	 * 停止录音，返回时mp3文件已写完
	 */
	public void stopRecording() throws IOException {
		// RecordingThread sets recording when it starts, so the flag is cleared until it ends.
		while (recordingThread != null && recordingThread.isAlive()) {
			recording = false;
			try {
				recordingThread.join(100);
			} catch (InterruptedException e) {
				throw new IOException(e.getMessage());
			}
		}
		// Write failures are only stored on the encode thread; this is where they reach the
		// caller.
		if (encodeThread != null && encodeThread.writeError != null) {
			throw encodeThread.writeError;
		}
	}

	/**
	 * 编码线程：消息0编码 ringBuffer 中已有的数据，消息1(录音结束)编完剩余数据后收尾退出
	 */
	public static class EncodeThread extends Thread {

		private final byte[] pcm;

		private final byte[] mp3Buffer;

		private final Mp3Recorder owner;

		private final CountDownLatch ready = new CountDownLatch(1);

		private Handler handler;

		/**
		 * Volatile because it is set on the encode thread and read by stopRecording on the
		 * caller's thread.
		 */
		private volatile IOException writeError;

		EncodeThread(Mp3Recorder owner) {
			this.owner = owner;
			pcm = new byte[owner.bufferSize];
			// Worst-case mp3 size of 1.25 bytes per sample plus 7200; a bufferSize of 4096 gives
			// 2048 samples, so 2560 + 7200 = 9760 bytes.
			mp3Buffer = new byte[(int) (7200 + owner.bufferSize / 2 * 1.25)];
		}

		public Handler getHandler() {
			try {
				ready.await();
			} catch (InterruptedException e) {
				Log.d(TAG, "interrupted waiting for the encode handler");
			}
			return handler;
		}

		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						// Drops pending polls, drains the buffer until a read returns nothing,
						// writes what flush returns, then quits the looper, which ends run.
						removeMessages(0);
						while (encode() > 0) {
						}
						write(JniMp3Encode.flush(mp3Buffer));
						JniMp3Encode.close();
						Looper.myLooper().quit();
					} else {
						encode();
						sendEmptyMessageDelayed(0, ENCODE_INTERVAL);
					}
				}
			};
			// Queued before the latch opens, so a message 1 sent through getHandler always comes
			// after this first poll.
			handler.sendEmptyMessage(0);
			ready.countDown();
			Looper.loop();
		}

		/**
		 * 16位小端PCM转为short后编码，返回取出的字节数
		 */
		private int encode() {
			int read = ringBuffer.read(pcm, pcm.length);
			// copyOf trims pcm to the bytes actually read, so leftovers from an earlier, larger
			// read are not encoded.
			short[] samples = AppUtils.Bytes2Shorts(Arrays.copyOf(pcm, read));
			if (samples.length > 0) {
				write(JniMp3Encode.encode(samples, samples, samples.length, mp3Buffer));
			}
			return read;
		}

		private void write(int length) {
			// Non-positive results are skipped, and after one failure later writes stop so
			// writeError keeps the first exception.
			if (length > 0 && writeError == null) {
				try {
					owner.outputStream.write(mp3Buffer, 0, length);
				} catch (IOException e) {
					Log.d(TAG, "Unable to write mp3 data", e);
					writeError = e;
				}
			}
		}
	}
}
