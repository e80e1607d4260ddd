/*
 * Stand-in for the obfuscated build of the same image library (c.a.a.b_2 is FinalBitmap under
 * another name): the calls AppContext makes, handed to the one loader in net.tsz.afinal.
 */
package c.a.a;

import android.content.Context;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public class b_2 extends FinalBitmap {

	private b_2(Context context) {
		super(context);
	}

	/** create */
	public static b_2 a(Context context) {
		return new b_2(context);
	}

	/** the number of loading threads */
	public b_2 a(int threads) {
		setThreadCount(threads);
		return this;
	}

	/** the disk cache folder */
	public b_2 a(String dir) {
		diskCacheDir = new File(dir);
		return this;
	}

	/** the disk cache size in bytes */
	public b_2 b(int size) {
		diskCacheSize = size;
		return this;
	}
}
