package cn.solvitia.gll;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part (DESIGN §10): Robolectric refuses implicit service intents whatever the target
 * SDK, while the app (targetSdkVersion 19) starts its services by action, as Android allowed then.
 * With this shadow the intent is recorded, and AppHost hands it to the service the manifest
 * registers for the action.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServiceShadow extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
