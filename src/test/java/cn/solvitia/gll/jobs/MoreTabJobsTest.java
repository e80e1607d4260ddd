/*
 * Drives the app from launch through an AppHost and checks the More tab screens, the VIP purchase
 * paths and the return from a share. It reads results back through Robolectric shadows of toasts,
 * alert dialogs, web views, popup windows and outgoing intents. Each test starts the app itself,
 * logged in or not. Helpers such as more, openVip and orderByPhone replay the taps that reach a
 * screen, and most end with host.settle so the next assertion sees the screen those taps left on
 * top. JUnit builds a new instance for each test, so each test gets its own host field. The tests
 * after the divider check refusals and lasting state rather than the main paths.
 */
package cn.solvitia.gll.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppHost;
import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.ui.*;
import cn.solvitia.gll.wxapi.WXEntryActivity;
import storyserver.StoryServer;

/** The More tab (jobs 19 to 25), VIP (26) and the WeChat share result (27), from the start. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabJobsTest {
	/**
	 * The Robolectric application, used to send broadcasts, reach the shadow package manager and
	 * read the VIP flag through AppContext.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();

	/**
	 * Switches to the More tab, taps the button on the MoreActivity hosted there, and returns
	 * whatever screen settle leaves on top, so callers can look up views on the screen just
	 * opened.
	 */
	private Activity more(int button) {
		host.click(R.id.more_radio);
		host.tab(MoreActivity.class).findViewById(button).performClick();
		return host.settle();
	}

	private void openVip() {
		host.click(R.id.my_radio);
		host.tab(MyStoryActivity.class).findViewById(R.id.open_vip_button).performClick();
		host.settle();
	}

	/** VIP by phone bill: number, SMS code (the server's when code is null), order. */
	private void orderByPhone(String code) {
		// Enters the VIP screen from the My tab's open_vip_button, the same route a user takes.
		openVip();
		host.click(R.id.phone_buy_desc);
		host.type(R.id.phone_edit, "13800138000");
		host.click(R.id.send_code);
		// Reads the code only after send_code, because that tap is what makes the server issue it;
		// any other code tests the refusal path.
		host.type(R.id.code_edit, code != null ? code : StoryServer.lastCode("13800138000"));
		// No settle or assertion here: each caller checks the toast and the screen that result.
		host.click(R.id.open_button);
	}

	/** What the push SDK sends the app's receiver for a custom message. */
	private void push(String text) {
		// The intent names the app's package both as its category and as its target package, so
		// only this app's receiver gets it; settling afterwards lets the receiver finish storing
		// the message.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, text));
		host.settle();
	}

	private String text(int id) {
		return ((TextView) host.current().findViewById(id)).getText().toString();
	}

	private String loaded(int webViewId) {
		// Reads the URL the shadow WebView last received, so the test needs no page to render.
		return shadowOf((WebView) host.current().findViewById(webViewId)).getLastLoadedUrl();
	}

	private void confirmDialog() {
		// Acts on the most recently shown AlertDialog, so it must follow the tap that opened the
		// dialog; settle runs the work the click posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String toast() {
		// If the latest toast text is null, String.valueOf turns it into "null", so an
		// assertEquals on it fails with that text.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Taps the first story of a home grid that is (or is not) VIP-only, known by its corner badge. */
	private void tapStory(int gridId, boolean vip) {
		AdapterView<?> grid = (AdapterView<?>) host.tab(StoryIndexActivity.class).findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Passing null as the convert view builds a fresh row for each position, and that row
			// is what performItemClick receives as the clicked view.
			View item = grid.getAdapter().getView(i, null, grid);
			// The badge is recognised by the drawable resource it was built from; comparing the
			// match with vip picks the first item whose badge state is the wanted one.
			if ((shadowOf(item.findViewById(R.id.yuanjiao).getBackground()).getCreatedFromResId() == R.drawable.yuan_jiao_vip) == vip) {
				grid.performItemClick(item, i, 0);
				host.settle();
				return;
			}
		}
		// Reached only when no item of the grid has the wanted badge state, so the test fails
		// there instead of tapping a wrong story.
		throw new AssertionError("no such story in the grid");
	}

	@Test
	public void moreTabButtonsOpenTheirScreens() {
		host.startLoggedIn();
		int[] buttons = {R.id.message_button, R.id.activity_button, R.id.setting_button, R.id.about_button,
				R.id.suggest_button, R.id.question_button};
		Class<?>[] screens = {MoreMessageActivity.class, MoreActivityActivity.class, MoreSettingActivity.class,
				MoreAboutUsActivity.class, MoreOptionsActivity.class, MoreQuestionsActivity.class};
		// Buttons and screens are paired by index; each pass must return to HomeActivity through
		// back_button so the next tap starts from the tabs.
		for (int i = 0; i < buttons.length; i++) {
			more(buttons[i]);
			host.current(screens[i].asSubclass(Activity.class));
			host.click(R.id.back_button);
			host.current(HomeActivity.class);
		}
	}

	@Test
	public void aPushIsListedInMessagesAndClearEmptiesThem() {
		host.startLoggedIn();
		// Sent before the list opens, so the message is already stored and lands in row 0.
		push("周末有新故事上线");
		more(R.id.message_button);
		ListView list = (ListView) host.current().findViewById(R.id.message_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("周末有新故事上线", ((TextView) row.findViewById(R.id.message_title)).getText().toString());

		host.click(R.id.clean_message);
		// After clean_message the same adapter reports no rows and the empty placeholder shows.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, host.current().findViewById(R.id.nomessage_default).getVisibility());
		// Leaving and reopening rebuilds the list from what was stored, not from the old adapter.
		host.back();
		more(R.id.message_button); // gone from the database too
		assertEquals(0, ((ListView) host.current().findViewById(R.id.message_list)).getAdapter().getCount());
	}

	@Test
	public void feedbackReachesTheServer() {
		host.startLoggedIn();
		more(R.id.suggest_button);
		host.type(R.id.suggest_info, "希望多些恐龙故事");
		host.type(R.id.suggest_call_info, "13800138000");
		host.click(R.id.suggest_submit);
		assertEquals("提交成功", toast()); // the server's "success"
		// A successful submission closes the feedback screen and returns to the tabs.
		host.current(HomeActivity.class);
	}

	@Test
	public void questionsLoadTheirPage() {
		// Starts without logging in; the questions page needs no account.
		host.start(null, null);
		more(R.id.question_button);
		assertEquals("http://app2.stories.example/gllStory/questions.html", loaded(R.id.webview));
	}

	@Test
	public void settingsStoreWifiOnlyUpdateShowThemeClearCacheAndLogOut() throws Exception {
		host.startLoggedIn();
		// One tap flips the Wi-Fi-only switch; leaving and reopening settings shows it unchecked,
		// so the choice outlived the screen that made it.
		more(R.id.setting_button).findViewById(R.id.wifi_download_btn).performClick();
		host.back();
		more(R.id.setting_button);
		assertFalse(((android.widget.ToggleButton) host.current().findViewById(R.id.wifi_download_btn)).isChecked());

		// the package the server hands out stands for this app's, signed as the installed one
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// The signature goes on the installed package's own info, and that same object is then
		// registered for the downloaded archive, so both report the same signature.
		installed.signatures = new Signature[] {new Signature("0a0b0c")};
		// The path must be the one the update check downloads to; otherwise the archive lookup
		// finds nothing.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(AppUtils.getTempDir() + "/gllgsw.apk", installed);
		host.click(R.id.check_update_btn);
		assertEquals("新增睡前故事专区，修复若干问题", dialogMessage()); // server version 2 > installed 1
		confirmDialog();
		// The install request is the last intent sent outside the app; a non-empty file behind its
		// URI shows the download was written.
		Intent install = host.outsideIntents().get(host.outsideIntents().size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		host.click(R.id.check_theme);
		assertEquals("下一个版本推出此功能,敬请期待！", dialogMessage());

		// A file placed under the audio folder on external storage gives clear_files_btn something
		// to delete once the dialog is confirmed.
		File story = new File(Environment.getExternalStorageDirectory(), AppUtils.getAudioRelativeDir() + "s1.mp3");
		story.getParentFile().mkdirs();
		assertTrue(story.createNewFile());
		host.click(R.id.clear_files_btn);
		confirmDialog();
		assertFalse(story.exists());
		assertEquals("缓存已成功清除", toast());

		// Logging out lands on MainLoginActivity and clears the login flag kept by DataPoolUtils.
		host.click(R.id.logout);
		host.current(MainLoginActivity.class);
		assertFalse(DataPoolUtils.getUserIsLogin(app));
	}

	@Test
	public void aboutShowsVersionRatesAndOpensItsFourPages() {
		host.start(null, null);
		// The rating intent is built with this app's package, and a resolve info registered for
		// exactly that intent lets makescore find a handler.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = store.activityInfo.name = "a.market";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store); // a store app is installed
		more(R.id.about_button);
		assertEquals("1.0", text(R.id.versioncode));
		host.click(R.id.makescore);
		// Only the data URI of the last outgoing intent is compared, so its action and flags may
		// vary.
		assertEquals(market.getData(), host.outsideIntents().get(host.outsideIntents().size() - 1).getData());

		// Rows and page names are paired by index; each row opens the same web view screen with
		// its own page, and back_button returns to the about screen for the next row.
		int[] rows = {R.id.introduce, R.id.banquanshuoming, R.id.goumaixieyi, R.id.contactus};
		String[] pages = {"intro", "copyright", "protocol", "contactus"};
		for (int i = 0; i < rows.length; i++) {
			host.click(rows[i]);
			host.current(AboutUsCommonWebviewActivity.class);
			assertEquals("http://app2.story.example/gllStory/" + pages[i] + ".html", loaded(R.id.webiview));
			host.click(R.id.back_button);
			host.current(MoreAboutUsActivity.class);
		}
	}

	@Test
	public void activitiesListOpensAnActivityPage() {
		host.start(null, null);
		more(R.id.activity_button);
		ListView list = (ListView) host.current().findViewById(R.id.activity_toplist);
		assertEquals(1 + 2 + 1, list.getAdapter().getCount()); // header, the two activities, footer
		assertEquals(app.getString(R.string.load_full), text(R.id.listview_foot_more)); // one page of 5 holds them
		// Positions 1 and 2 are the two activities, since position 0 is the header.
		assertEquals("亲子讲故事大赛（已结束）", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.activity_topic_title)).getText().toString());
		assertEquals("录音分享周（进行中）", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.activity_topic_title)).getText().toString());
		// The activity page URL is checked on the opened screen's "webview_url" extra rather than
		// on a loaded page.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		host.settle();
		assertEquals("http://app2.story.example/gllStory/activity1.html",
				host.current(ActivityWebViewActivity.class).getIntent().getStringExtra("webview_url"));
	}

	@Test
	public void vipCardPhoneBillSchoolPackAndAgreement() {
		host.startLoggedIn();
		openVip();
		// The agreement link loads its page in the web view; back then returns to the VIP screen.
		host.click(R.id.huiyuanxieyi);
		assertEquals("http://app2.example/gllStory/protocol.html", loaded(R.id.webiview));
		host.back();

		host.click(R.id.month_buy_desc);
		// One tap on add_btn shows count 2 and price 12, so the price follows the count.
		host.current(BuyCartActivity.class).findViewById(R.id.add_btn).performClick();
		assertEquals("2", text(R.id.buy_count));
		assertEquals("12", text(R.id.price));
		host.click(R.id.open_button); // order from the server, then the payment stand-in: unpaid
		// An order that is not paid ends with the cancelled toast and no VIP.
		assertEquals("购买已取消", toast());
		host.back();

		// The server's own SMS code passes the code check, so the refusal comes from payment
		// confirmation, after which the app returns to the tabs.
		orderByPhone(null);
		assertEquals("订购未成功：话费支付尚未确认", toast());
		host.current(HomeActivity.class);

		openVip();
		host.click(R.id.school_buy_desc);
		// AppHost.texts gathers the screen's texts, and only the presence of "校园包" among them is
		// checked.
		assertTrue(AppHost.texts(host.current(XiaoyuanbaoActivity.class)).toString().contains("校园包"));
	}

	@Test
	public void aWeChatShareComesBackThroughWXEntryActivity() {
		List<Activity> shown = new ArrayList<Activity>();
		// The listener records every screen shown, in order, so a screen that closes itself
		// straight away can still be seen later.
		host.setScreenListener(shown::add);
		host.start(null, null);
		// A story without the VIP badge, so no purchase screen gets between the tap and the
		// player.
		tapStory(R.id.first_gv, false);
		host.current(PlayingActivity.class);
		host.click(R.id.share_bt);
		// The share choices sit in the app's latest popup window, not in an activity.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wxButton).performClick();
		host.settle();
		// The entry screen came just before the last one shown, which is the player again.
		assertTrue(shown.get(shown.size() - 2) instanceof WXEntryActivity);
		assertEquals("分享失败", toast()); // the WeChat stand-in's answer
		host.current(PlayingActivity.class);
	}

	// ---- the rules these jobs rest on ----

	@Test
	public void feedbackRefusesEmptyInput() {
		host.start(null, null);
		more(R.id.suggest_button);
		host.type(R.id.suggest_call_info, "13800138000");
		// Only spaces count as empty input, so the refusal holds even with contact details filled
		// in.
		host.type(R.id.suggest_info, "   ");
		host.click(R.id.suggest_submit);
		assertEquals("请输入问题或联系方式", toast());
		host.current(MoreOptionsActivity.class);
	}

	@Test
	public void withPushOffAPushIsNotStored() {
		host.start(null, null);
		// One tap on msg_provider_btn turns push messages off; back closes settings before the
		// push arrives.
		more(R.id.setting_button).findViewById(R.id.msg_provider_btn).performClick();
		host.back();
		push("不该出现的消息");
		more(R.id.message_button);
		assertEquals(0, ((ListView) host.current().findViewById(R.id.message_list)).getAdapter().getCount());
	}

	@Test
	public void vipStaysOffAfterAnUnpaidOrder() {
		host.startLoggedIn();
		orderByPhone(null);
		// The unpaid phone order leaves the user unverified.
		assertFalse(((AppContext) app).isUserVerified());
		host.click(R.id.home_radio);
		tapStory(R.id.second_gv, true); // the second grid holds the newest stories, VIP-only ones too
		host.current(OpenVipMainActivity.class); // the purchase check stays in force
	}

	@Test
	public void aWrongOrderCodeIsRefusedAndTheScreenStays() {
		host.startLoggedIn();
		// A code the server never issued is refused, and the phone order screen stays so the user
		// can retry.
		orderByPhone("000000");
		assertEquals("验证码错误或已过期", toast());
		host.current(PhoneByCheckActivity.class);
	}
}
