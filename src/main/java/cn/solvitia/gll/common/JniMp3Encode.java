/*
 * Loads the native "mp3lame" library when the class initializes and exposes its native methods,
 * with instance methods that only forward to them.
 */
package cn.solvitia.gll.common;

public class JniMp3Encode {
	static {
		// Runs once at class initialization; if the library cannot be loaded, UnsatisfiedLinkError
		// is thrown and later uses of the class fail.
		System.loadLibrary("mp3lame");
	}

	public native void decodemp(String from, String to);

	public native void encodemp(String from, String to);

	public native String getLameVesion();

	public static native void init(int inSamplerate, int outChannel,
			int outSamplerate, int outBitrate, int quality);

	public void mp3ToPCM(String from, String to) {
		decodemp(from, to);
	}

	public void pcmToMp3(String from, String to) {
		encodemp(from, to);
	}

	public String getLameVersions() {
		return getLameVesion();
	}

	public static native int encode(short[] buffer_l, short[] buffer_r,
			int samples, byte[] mp3buf);

	public static native int flush(byte[] mp3buf);


	public byte[] encodePCM(short[] shorts, int read) {
		return encodepcm(shorts, read);
	}
	
	public static native byte[] encodepcm(short[] shorts, int len);


	public void deStoryLame() {
		destroy();
		
	}

	public static native void destroy();
	
	public void closeLame() {
		close();
		
	}

	public native static void close();
	

	public static void init(int inSamplerate, int outChannel,
			int outSamplerate, int outBitrate) {
		// Supplies a quality value of 7 for callers of the four-argument form.
		init(inSamplerate, outChannel, outSamplerate, outBitrate, 7);
	}
	/**
	 * Created during class initialization, so the library is already loaded before this instance
	 * exists.
	 */
	public static JniMp3Encode jniMp3Encode = new JniMp3Encode();
}
