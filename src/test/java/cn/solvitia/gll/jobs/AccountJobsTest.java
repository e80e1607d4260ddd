/*
 * Drives the account screens end to end under Robolectric. AppHost launches the app, types,
 * clicks, waits and asserts which activity is current, while StoryServer reports the verification
 * code it last issued for a phone so the tests can enter it. Results are checked both on screen
 * and through AppContext's own server calls, which also set up accounts and bindings ahead of the
 * UI steps. Phone numbers and platform tokens get a System.nanoTime part, so each run meets an
 * account the server has not seen. Helpers open the app with a token, reach the login screen,
 * create an account with a known password and fill in the baby profile dialogs.
 */
package cn.solvitia.gll.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppHost;
import cn.solvitia.gll.R;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.token.TokenBindActivity;
import cn.solvitia.gll.token.TokenLoginActivity;
import cn.solvitia.gll.token.TokenSelectActivity;
import cn.solvitia.gll.ui.EditUserInfoActivity;
import cn.solvitia.gll.ui.ForgetByAccountActivity;
import cn.solvitia.gll.ui.ForgetByPhoneCodeActivity;
import cn.solvitia.gll.ui.HomeActivity;
import cn.solvitia.gll.ui.MainLoginActivity;
import cn.solvitia.gll.ui.MyStoryActivity;
import cn.solvitia.gll.ui.RegisterByInputCodeActivity;
import cn.solvitia.gll.ui.RegisterByInputPhoneActivity;
import storyserver.StoryServer;

/** Token entry (job 2), registering (job 4), a forgotten password (job 5) and editing the profile (job 6). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The application is the app's AppContext, whose calls let the tests log in and fetch or save
	 * the current user directly, alongside what the screens do.
	 */
	private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so every test drives its own AppHost.
	 */
	private final AppHost host = new AppHost();

	@Test
	public void aNewTokenRegistersThroughThePlatformAndGoesHome() {
		// A token the server has never seen takes the path that creates a new account through the
		// platform, instead of binding an existing one.
		enterWithToken("ta-new-" + System.nanoTime());
		assertTrue(AppHost.texts(host.current(TokenSelectActivity.class)).contains("合作平台"));
		host.click(R.id.btn_login);
		host.waitFor(3500);
		host.current(HomeActivity.class);
		// An account made from a platform token has a name starting with "ybt", and the app is
		// left logged in.
		assertEquals("ybt", app.currentUser().getName().substring(0, 3));
		assertTrue(DataPoolUtils.getUserIsLogin(app));
	}

	@Test
	public void aBoundTokenBindsToItsAccountThenGoesStraightHome() {
		String token = "ta-bound-" + System.nanoTime();
		// the platform account got an account of its own earlier; another account is logged in now
		UserDetailResponse auth = app.fetchUserDetail(token, "e1");
		app.queryStories(auth.getYbtId(), "e1");
		app.saveCurrentUser();
		// The id of the account tied to this token is kept before another account logs in, so the
		// test can check that the bind switches back to it.
		Integer bound = app.currentUser().getId();
		// The fixed account 13800138000 with password 123456 is the same one the other tests log
		// in with.
		app.loginUser("13800138000", "123456");
		enterWithToken(token);
		host.current(TokenBindActivity.class);
		host.click(R.id.btn_login);
		host.waitFor(3500);
		host.current(HomeActivity.class);
		// Binding makes the token's own account current again, not the one that was logged in
		// before.
		assertEquals(bound, app.currentUser().getId());
		enterWithToken(token); // bound and logged in
		host.waitFor(3500);
		host.current(HomeActivity.class);
	}

	@Test
	public void registeringByPhoneGivesAnAccountThatLogsIn() {
		String phone = freshPhone();
		fromLogin(R.id.register_button);
		host.type(R.id.phone_edit, phone);
		host.click(R.id.submit_button);
		host.current(RegisterByInputCodeActivity.class);
		// The code typed is the one the server last issued for this phone, when the first screen
		// asked for it.
		host.type(R.id.code_edit, StoryServer.lastCode(phone));
		host.type(R.id.password_edit, "pass88");
		host.click(R.id.register_button);
		fillBabyInfo("豆豆", 2012, 2, 5, 1);
		host.click(R.id.sex_arrow); // opens again on the sex chosen
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		host.click(R.id.save_button);
		host.current(HomeActivity.class);
		UserInfo user = app.currentUser();
		// fillBabyInfo was given month 2 and sex 1, which the saved profile shows as month 03 and
		// 女.
		assertEquals(phone + " 豆豆 2012-03-05 00:00:00 女",
				user.getName() + " " + user.getBabyName() + " " + user.getBirthday() + " " + user.getSex());
		host.launch(); // a later open logs in with the new account
		host.waitFor(3500);
		host.current(HomeActivity.class);
		// The session's story carries the new phone as its user name, showing that the relaunch
		// logged in with the stored account.
		assertEquals(phone, app.getSession().getStory().getUserName());
	}

	@Test
	public void aForgottenPasswordIsResetByPhoneAndLogsIn() {
		// account() gives a fresh phone whose password is old111, set through the app's own calls
		// before any screen is used.
		String phone = account("old111");
		// Two buttons in a row: the forgot-password entry, then its by-phone choice.
		fromLogin(R.id.forget_button, R.id.find_by_phone);
		host.type(R.id.phone_edit, phone);
		host.click(R.id.submit_button);
		host.current(ForgetByPhoneCodeActivity.class);
		host.type(R.id.code_edit, StoryServer.lastCode(phone));
		host.type(R.id.password_edit, "new222");
		host.click(R.id.register_button);
		host.current(HomeActivity.class);
		// After the reset, the old password is refused with rc "error" and the new one is accepted
		// with "success".
		assertEquals("error", app.loginUser(phone, "old111").getRc());
		assertEquals("success", app.loginUser(phone, "new222").getRc());
	}

	@Test
	public void aForgottenPasswordByAccountShowsTheServersAnswer() {
		fromLogin(R.id.forget_button, R.id.find_by_account);
		host.type(R.id.account_edit, "13800138000");
		host.click(R.id.submit_button);
		// The account field alone is not enough; the first submit toasts that both account and
		// phone are required.
		assertEquals("账号和手机号不能为空", ShadowToast.getTextOfLatestToast());
		host.type(R.id.phone_edit, "13900000000");
		host.click(R.id.submit_button);
		// A phone that does not belong to the account is refused by the server with a mismatch
		// message.
		assertEquals("账号与手机号不匹配", ShadowToast.getTextOfLatestToast());
		host.type(R.id.phone_edit, "13800138000");
		host.click(R.id.submit_button);
		host.current(ForgetByAccountActivity.class);
		// With the right phone, the screen stays open and reports that the password was sent by
		// SMS, with the number's middle four digits masked: 13800138000 becomes 138****8000.
		assertEquals("密码已通过短信发送到手机138****8000", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingTheProfileSavesItAndUploadsTheAvatar() throws Exception {
		String phone = account("edit33");
		// Logs in as the new account; the profile screen is then reached through the avatar on the
		// My tab.
		host.start(phone, "edit33");
		host.click(R.id.my_radio);
		host.tab(MyStoryActivity.class).findViewById(R.id.logo_img).performClick();
		EditUserInfoActivity edit = (EditUserInfoActivity) host.settle();
		// Month 8 and sex 0 should come back below as month 09 and 男.
		fillBabyInfo("小豆", 2013, 8, 20, 0);
		File face = new File(AppUtils.getTempDir(), "face.jpg"); // where the crop writes
		// Puts real image bytes where the crop is expected to write, so the avatar can be read and
		// uploaded.
		Files.write(face.toPath(), Files.readAllBytes(Paths.get("stubs/storyserver/files/placeholder.png")));
		host.click(R.id.body_face);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the gallery
		host.settle();
		// Answers the gallery pick with the image's file URI; the activity responds by asking for
		// a crop, which the next assertion checks.
		shadowOf(edit).receiveResult(lastOutside(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face)));
		host.settle();
		assertEquals("com.android.camera.action.CROP", lastOutside().getAction());
		// The crop result carries no data, so the picture must come from the file written above.
		shadowOf(edit).receiveResult(lastOutside(), Activity.RESULT_OK, new Intent());
		host.click(R.id.body_face); // a second pick, given up, keeps the photo shown
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The bitmap still shown after the abandoned pick must not be recycled, because Android
		// refuses to draw a recycled bitmap.
		assertFalse(((BitmapDrawable) ((ImageView) edit.findViewById(R.id.body_face)).getDrawable()).getBitmap().isRecycled());
		host.click(R.id.save_button);
		host.current(HomeActivity.class);
		app.saveCurrentUser(); // what the server now holds
		UserInfo user = app.currentUser();
		assertEquals("小豆 2013-09-20 00:00:00 男", user.getBabyName() + " " + user.getBirthday() + " " + user.getSex());
		// The uploaded face URL must end in /face/<id>_<digits>.jpg; for user 42 that would be
		// something like ".../face/42_93.jpg". The URL itself serves as the failure message.
		assertTrue(user.getFace(), user.getFace().matches(".*/face/" + user.getId() + "_\\d+\\.jpg"));

		host.click(R.id.my_radio); // saved again with no new photo: nothing is uploaded
		host.tab(MyStoryActivity.class).findViewById(R.id.logo_img).performClick();
		host.settle();
		host.click(R.id.save_button);
		host.current(HomeActivity.class);
		app.saveCurrentUser();
		// Equal face URLs before and after the second save are the proof that no upload took
		// place.
		assertEquals(user.getFace(), app.currentUser().getFace());
	}

	// ---- the rules these rest on ----

	@Test
	public void registeringRefusesABadPhoneBeforeAskingAndAWrongCodeOnTheCodeScreen() {
		String phone = freshPhone(), bad = "16" + phone.substring(2); // eleven digits, no mobile prefix
		fromLogin(R.id.register_button);
		host.type(R.id.phone_edit, bad);
		host.click(R.id.submit_button);
		host.current(RegisterByInputPhoneActivity.class);
		// The number is refused with the mobile hint toast, and the screen stays where it was.
		assertEquals(app.getString(R.string.mobile_hint), ShadowToast.getTextOfLatestToast());
		// No code exists for the refused number, so the check happens before the server is asked.
		assertNull(StoryServer.lastCode(bad));
		host.type(R.id.phone_edit, "1," + phone.substring(2)); // the phone keypad's comma is no digit
		host.click(R.id.submit_button);
		assertEquals(app.getString(R.string.mobile_hint), ShadowToast.getTextOfLatestToast());

		host.type(R.id.phone_edit, phone);
		host.click(R.id.submit_button);
		// Picks a code that cannot match: 222222 if the server happened to issue 111111, otherwise
		// 111111.
		host.type(R.id.code_edit, StoryServer.lastCode(phone).equals("111111") ? "222222" : "111111");
		host.type(R.id.password_edit, "pass88");
		host.click(R.id.register_button);
		host.current(RegisterByInputCodeActivity.class);
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		// A wrong code keeps the user on the code screen and logged out.
		assertFalse(DataPoolUtils.getUserIsLogin(app));
	}

	@Test
	public void aWrongPasswordOnTheTokenLoginIsRefusedAndTheRightOneBinds() {
		enterWithToken("ta-switch-" + System.nanoTime());
		host.click(R.id.btn_change);
		host.type(R.id.account, "13800138000");
		host.type(R.id.password, "654321");
		host.click(R.id.btn_login);
		host.current(TokenLoginActivity.class);
		// The wrong password is refused with the server's message, and the token login screen
		// stays open.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		host.type(R.id.password, "123456&x"); // sent whole, not cut at the ampersand
		host.click(R.id.btn_login);
		// Staying here proves that "123456&x" reached the server whole; cut at the ampersand, it
		// would equal the right password and log in.
		host.current(TokenLoginActivity.class);
		host.type(R.id.password, "123456");
		host.click(R.id.btn_login);
		host.waitFor(3500);
		host.current(HomeActivity.class);
		assertEquals("13800138000", app.currentUser().getName());
	}

	@Test
	public void aPasswordIsKeptAsTyped() {
		// The password holds a space and an ampersand. The right one logs in, while "pa ss", the
		// same password cut short at the ampersand, is refused.
		String phone = account("pa ss&1");
		assertEquals("success", app.loginUser(phone, "pa ss&1").getRc());
		assertEquals("error", app.loginUser(phone, "pa ss").getRc());
	}

	/** Opens the app with a platform token, as the platform's app does. */
	private void enterWithToken(String token) {
		// The app's own launch intent, carrying the token and the "e1" entry as extras. Starting
		// it from the application context needs FLAG_ACTIVITY_NEW_TASK, which Android requires
		// outside an activity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				.putExtra("ybt_token", token).putExtra("entry", "e1");
		app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
	}

	/** A later open to the login screen, then the given buttons. */
	private void fromLogin(int... buttons) {
		// With the first-open flag cleared, the launch is treated as a later open, and after the
		// wait the login screen must be current.
		DataPoolUtils.setFirstOpenApp(app, false);
		host.launch();
		host.waitFor(3500);
		host.current(MainLoginActivity.class);
		for (int id : buttons) {
			host.click(id);
		}
	}

	private static String freshPhone() {
		// Gives an eleven-digit number from 13900000001 to 13999999999 by adding the microsecond
		// count modulo 99999999 to the base; for example, an offset of 0 gives 13900000001.
		return String.valueOf(13900000001L + (System.nanoTime() / 1000) % 99999999L);
	}

	/** A new account made with the app's own calls, for the jobs that need one. */
	private String account(String password) {
		String phone = freshPhone();
		// getUserByToken is called with the phone before lastCode is read. bindUser then uses that
		// code and returns the account whose password sendAccountUpdate sets.
		app.getUserByToken(phone);
		app.sendAccountUpdate(app.bindUser(phone, StoryServer.lastCode(phone)).getAccountId(), password);
		return phone;
	}

	private Intent lastOutside() {
		// The latest intent AppHost saw leaving the app; Robolectric's receiveResult needs that
		// very intent to deliver a result to the request it started.
		List<Intent> outside = host.outsideIntents();
		return outside.get(outside.size() - 1);
	}

	/** The baby's nickname, birthday (date picker, month from 0) and sex (0 boy, 1 girl) on the profile screen. */
	private void fillBabyInfo(String nickname, int year, int month, int day, int sex) {
		host.type(R.id.nickname_edit, nickname);
		host.click(R.id.birthday_arrow);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate sets the picker directly, and the positive button then hands the date to the
		// screen's listener.
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.click(R.id.sex_arrow);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(sex);
		// The item click already makes the choice, and the profile keeps it even though the dialog
		// is closed with its negative button.
		choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
	}
}
