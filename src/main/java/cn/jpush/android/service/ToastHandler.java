/*
 * Shows the same long toast each time it handles a message and ignores the message's contents. It
 * is bound to the given context's main looper, so messages can be posted from any thread while the
 * toast is shown on the main thread.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
	private Context context;
	final DownloadService service;
	
	public ToastHandler(DownloadService paramDownloadService, Context paramContext)
	{
		super(paramContext.getMainLooper());
		this.service = paramDownloadService;
		this.context = paramContext;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	private static final String message = decode("");

	// Undoes the XOR mask on the obfuscated string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 109 : k == 1 ? 120 : k == 2 ? 16 : k == 3 ? 124 : 127));
		}
		return new String(chars).intern();
	}
}
