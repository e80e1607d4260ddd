/*
 * Stand-in for the obfuscated WeChat SDK's factory (b.a.c.b.b.j): a(context, appId, check) makes
 * the api that reads the result code the WeChat stand-in (com.tencent.mm.sdk.openapi.WXAPIFactory)
 * puts on the intent it starts WXEntryActivity with.
 */
package b.a.c.b.b;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class j {

	public static d a(Context context, String appId, boolean check) {
		return new d() {
			public boolean a(Intent intent, e handler) {
				if (intent == null || !intent.hasExtra(WXAPIFactory.EXTRA_ERR_CODE)) {
					return false;
				}
				b_2 resp = new b_2();
				resp.a = intent.getIntExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
				handler.a(resp);
				return true;
			}
		};
	}
}
