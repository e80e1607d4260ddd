/*
 * Plain stand-in for the page statistics SDK (analytics.page.tracker.PageStats): no statistics
 * server here, so it only logs the page that comes and goes.
 */
package analytics.page.tracker;

import android.content.Context;
import android.util.Log;

public class PageStats {

	public static void onPageResume(Context context) {
		Log.d("PageStats", "resume " + context.getClass().getSimpleName());
	}

	public static void onPagePause(Context context) {
		Log.d("PageStats", "pause " + context.getClass().getSimpleName());
	}
}
