/*
 * Plain stand-in for an obfuscated outside SDK that AppContext starts (b.b.a.a_2); what it is
 * can't be told from its calls, so it only keeps the settings it is given.
 */
package b.b.a;

import android.content.Context;

public class a_2 {
	public static boolean b;
	static Context context;
	static boolean enabled;

	public static void a(Context ctx) {
		context = ctx;
	}

	public static void a(boolean on) {
		enabled = on;
	}
}
