/*
 * Fixed-size byte queue with wrapping read and write positions. Equal positions mean empty, and
 * writes always leave one slot unused so a full buffer never looks empty.
 */
package cn.solvitia.gll.audio;

import android.util.Log;

public class RingBuffer {
	private int readPos;
	private int writePos;
	private int capacity;
	private byte[] buffer;

	public RingBuffer(int size) {
		capacity = size;
		buffer = new byte[capacity];
		readPos = 0;
		writePos = 0;
	}

	/**
	 * Counts free space for writing or bytes ready for reading; for example, capacity 8, readPos 2
	 * and writePos 5 give 3 readable and (8-5)+2-1 = 4 writable.
	 */
	private int remaining(boolean isWriteMode) {
		int remaining;
		if (isWriteMode) {
			if (writePos > readPos) {
				remaining = (capacity - writePos) + readPos;
			} else if (writePos < readPos) {
				remaining = readPos - writePos;
			} else {
				return capacity - 1;
			}
			return remaining - 1;
		}
		if (writePos > readPos) {
			remaining = writePos - readPos;
		} else if (writePos < readPos) {
			// Wrapped case: capacity 8, readPos 6 and writePos 1 give 1-6+8 = 3 readable bytes.
			remaining = (writePos - readPos) + capacity;
		} else {
			remaining = 0;
		}
		return remaining;
	}

	public int read(byte[] dst, int num) {
		int available = remaining(false);
		if (available == 0) {
			Log.d(RingBuffer.class.getSimpleName(), "No data");
			return 0;
		}
		if (num > available) {
			num = available;
		}
		for (int i = 0; i < num; i++) {
			dst[i] = buffer[readPos];
			readPos++;
			if (readPos == capacity) {
				readPos = 0;
			}
		}
		return num;
	}

	public int write(byte[] src, int num) {
		int available = remaining(true);
		if (available == 0) {
			Log.e(RingBuffer.class.getSimpleName(),
					"Buffer overrun. Data will not be written");
			return 0;
		}
		// Bytes beyond the free space are dropped; the return value tells the caller how many were
		// stored.
		if (num > available) {
			num = available;
		}
		for (int i = 0; i < num; i++) {
			buffer[writePos] = src[i];
			writePos++;
			if (writePos == capacity) {
				writePos = 0;
			}
		}
		return num;
	}
}
