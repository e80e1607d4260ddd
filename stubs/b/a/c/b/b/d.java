/*
 * Stand-in for the obfuscated WeChat SDK's api (b.a.c.b.b.d): a(intent, handler) hands the result
 * an intent carries to the handler.
 */
package b.a.c.b.b;

import android.content.Intent;

public interface d {

	boolean a(Intent intent, e handler);
}
