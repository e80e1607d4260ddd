package cn.solvitia.gll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import storyserver.StoryServer;

/**
 * The host's part under Robolectric (DESIGN §10), for the start and the tests: Robolectric records
 * started activities, services and alarms; this brings each up as Android would. A started
 * activity is created on top of the one that started it, a started service intent goes to the
 * service the manifest registers for it, due alarms fire, a finished screen hands its result back,
 * and the app's own threads get time to finish their network calls.
 */
public class AppHost {
	public interface ScreenListener {
		void shown(Activity activity);
	}

	private static final class Screen {
		ActivityController<? extends Activity> controller;
		Activity caller;
		int requestCode = -1;
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final List<Screen> stack = new ArrayList<Screen>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final List<Intent> outside = new ArrayList<Intent>();
	private final Map<String, ActivityController<? extends Activity>> tabScreens = new HashMap<String, ActivityController<? extends Activity>>();
	private Activity shownTab;
	private TabActivity tabHolder;
	private ScreenListener listener;
	private int startId;

	public AppHost() {
		StoryServer.ensureStarted(); // the app's server answers on this machine
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// a phone's storage card is mounted (Robolectric starts with it removed)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public void setScreenListener(ScreenListener listener) {
		this.listener = listener;
	}

	/** Opens the app as the launcher does: its MAIN/LAUNCHER activity, in a new task. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(intent, null, -1);
		return settle();
	}

	/**
	 * Opens the app as on a later start (the guide was seen), lets the splash run, and logs in on
	 * the login screen with the given account, or taps "try listening" when account is null.
	 * Returns the home screen.
	 */
	public Activity start(String account, String password) {
		cn.solvitia.gll.common.DataPoolUtils.setFirstOpenApp(app, false);
		launch();
		waitFor(3500);
		if (account == null) {
			return click(R.id.try_listen);
		}
		((android.widget.EditText) current().findViewById(R.id.account_edit)).setText(account);
		((android.widget.EditText) current().findViewById(R.id.password_edit)).setText(password);
		return click(R.id.login_button);
	}

	/** Logged in with the ready account of the story server stand-in. */
	public Activity startLoggedIn() {
		return start("13800138000", "123456");
	}

	/** The screen on top. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** The screen of the current tab when the screen on top is a TabActivity, else null. */
	public Activity tab() {
		return current() instanceof TabActivity ? shownTab : null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> type) {
		Activity top = current();
		if (!type.isInstance(top)) {
			throw new AssertionError("on top: " + (top == null ? "nothing" : top.getClass().getName())
					+ ", not " + type.getName());
		}
		return (T) top;
	}

	/** Intents for other apps (web, market, SMS, settings...), in the order they were started. */
	public List<Intent> outsideIntents() {
		return outside;
	}

	public Service service(Class<? extends Service> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		return controller == null ? null : controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T tab(Class<T> type) {
		Activity tab = tab();
		if (!type.isInstance(tab)) {
			throw new AssertionError("current tab: " + (tab == null ? "none" : tab.getClass().getName()) + ", not " + type.getName());
		}
		return (T) tab;
	}

	/** Clicks a view of the screen on top, then lets the app do what follows. */
	public Activity click(int viewId) {
		View view = current().findViewById(viewId);
		if (view == null) {
			throw new AssertionError("no view " + viewId + " on " + current().getClass().getSimpleName());
		}
		view.performClick();
		return settle();
	}

	/** Types text into a field of the screen on top. */
	public void type(int viewId, String text) {
		((EditText) current().findViewById(viewId)).setText(text);
	}

	/** Presses the back key on the screen on top (down, then up, as the phone sends it). */
	public Activity back() {
		Activity top = current();
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/** Lets time pass on the phone, running what comes due meanwhile. */
	public Activity waitFor(long millis) {
		long step = 100;
		for (long waited = 0; waited < millis; waited += step) {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			looper.idleFor(Duration.ofMillis(Math.min(step, millis - waited)));
			fireDueAlarms();
			handOn();
		}
		return settle();
	}

	/**
	 * Runs until nothing is left to do now: the main looper's due tasks, started services and
	 * activities, finished screens, and the app's own threads (up to 15 s of real time for them).
	 */
	public Activity settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			boolean busy = !looper.isIdle();
			looper.idle();
			busy |= handOn();
			busy |= appThreadsRunning();
			if (busy) {
				quiet = 0;
				sleep(20);
			} else {
				quiet++;
				sleep(10);
			}
		}
		return current();
	}

	/** Hands on what Robolectric recorded; true when there was something. */
	private boolean handOn() {
		boolean any = false;
		Intent intent;
		while ((intent = shadowApp.getNextStartedService()) != null) {
			startService(intent);
			any = true;
		}
		while ((intent = shadowApp.getNextStoppedService()) != null) {
			stopService(intent);
			any = true;
		}
		for (ServiceController<? extends Service> controller : new ArrayList<ServiceController<? extends Service>>(services.values())) {
			if (shadowOf(controller.get()).isStoppedBySelf()) {
				controller.destroy();
				services.values().remove(controller);
				any = true;
			}
		}
		while ((intent = shadowApp.getNextStartedActivity()) != null) {
			Activity caller = tab() != null ? tab() : current();
			int requestCode = -1;
			if (caller != null) {
				ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
				if (forResult != null && forResult.intent == intent) {
					requestCode = shadowOf(caller).getNextStartedActivityForResult().requestCode;
				}
			}
			show(intent, caller, requestCode);
			any = true;
		}
		any |= closeFinished();
		any |= showTab();
		return any;
	}

	/** Brings up the current tab's screen of a TabActivity on top, and puts its views in the tab content. */
	@SuppressWarnings("unchecked")
	private boolean showTab() {
		if (!(current() instanceof TabActivity)) {
			return false;
		}
		TabActivity host = (TabActivity) current();
		if (host != tabHolder) {
			tabHolder = host;
			tabScreens.clear();
			shownTab = null;
		}
		TabHost.TabSpec spec = shadowOf(host.getTabHost()).getCurrentTabSpec();
		Intent intent = spec == null ? null : shadowOf(spec).getContentAsIntent();
		if (intent == null) {
			return false;
		}
		String key = intent.getComponent().getClassName();
		ActivityController<? extends Activity> controller = tabScreens.get(key);
		if (controller != null && controller.get() == shownTab) {
			return false;
		}
		if (shownTab != null) {
			tabScreens.get(shownTab.getClass().getName()).pause();
		}
		ViewGroup content = (ViewGroup) host.findViewById(android.R.id.tabcontent);
		content.removeAllViews();
		if (controller == null) {
			try {
				controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(key), intent);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			tabScreens.put(key, controller);
			controller.create().start().postCreate(null).resume().postResume();
		} else {
			controller.resume().postResume();
		}
		shownTab = controller.get();
		View views = shownTab.getWindow().getDecorView();
		if (views.getParent() instanceof ViewGroup) {
			((ViewGroup) views.getParent()).removeView(views);
		}
		content.addView(views, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.shown(shownTab);
		}
		return true;
	}

	private ComponentName component(Intent intent, boolean service) {
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		Intent query = new Intent(intent).setPackage(app.getPackageName());
		List<ResolveInfo> found = service ? app.getPackageManager().queryIntentServices(query, 0)
				: app.getPackageManager().queryIntentActivities(query, 0);
		if (found.isEmpty()) {
			return null;
		}
		ResolveInfo info = found.get(0);
		return service ? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)
				: new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName name = component(intent, true);
		if (name == null) {
			outside.add(intent);
			return;
		}
		ServiceController<? extends Service> controller = services.get(name.getClassName());
		try {
			if (controller == null) {
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent);
				controller.create();
				services.put(name.getClassName(), controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void stopService(Intent intent) {
		ComponentName name = component(intent, true);
		ServiceController<? extends Service> controller = name == null ? null : services.remove(name.getClassName());
		if (controller != null) {
			controller.destroy();
		}
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent, Activity caller, int requestCode) {
		ComponentName name = component(intent, false);
		if (name == null || !name.getPackageName().equals(app.getPackageName())) {
			outside.add(intent);
			return;
		}
		Activity below = current();
		if (below != null) {
			if (tab() != null) {
				tabScreens.get(shownTab.getClass().getName()).pause();
			}
			stack.get(stack.size() - 1).controller.pause().stop();
		}
		Screen screen = new Screen();
		screen.caller = caller;
		screen.requestCode = requestCode;
		try {
			screen.controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name.getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		stack.add(screen);
		screen.controller.setup();
		if (listener != null) {
			listener.shown(screen.controller.get());
		}
	}

	/** Takes finished screens off the stack, handing results back and resuming the one below. */
	private boolean closeFinished() {
		boolean any = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen screen = stack.get(i);
			Activity activity = screen.controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			boolean top = i == stack.size() - 1;
			stack.remove(i);
			if (top) {
				screen.controller.pause().stop();
			}
			screen.controller.destroy();
			if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
				shadowOf(screen.caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
						shadowOf(activity).getResultIntent());
			}
			if (top && !stack.isEmpty()) {
				Screen under = stack.get(stack.size() - 1);
				under.controller.restart().start().resume().postResume();
				if (tab() != null) {
					tabScreens.get(shownTab.getClass().getName()).resume();
				}
				if (listener != null) {
					listener.shown(under.controller.get());
				}
			}
			any = true;
		}
		return any;
	}

	/** Fires the alarms whose time has come, as AlarmManager would. */
	public boolean fireDueAlarms() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		boolean any = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			long now = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP
					? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime();
			if (alarm.getTriggerAtMs() <= now) {
				alarms.fireAlarm(alarm);
				any = true;
			}
		}
		return any;
	}

	/** Puts the phone on a network of the given ConnectivityManager type, or on none when type < 0. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** True while a thread of the app's own (a network call, a download) is still at work. */
	private static boolean appThreadsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : entry.getValue()) {
				if (frame.getClassName().startsWith("cn.solvitia.gll.") || frame.getClassName().startsWith("net.tsz.")) {
					return true;
				}
			}
		}
		return false;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The texts a screen shows: each visible text view's text, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
