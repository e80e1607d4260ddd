/*
 * Checks the My tab from the app's launch: login and profile, the server's counts, the listened,
 * collected, downloaded and recorded story lists, recording with background music, and the offline
 * screen. Tests reach screens through an AppHost and locate list rows by the title text they show.
 * They then tap buttons inside those rows and settle before checking toasts, files, counts or the
 * story PlayService reports as playing. Network state is set through AppHost.network before a
 * launch. mixedPitch decodes the latest mix and stores its length in mixedLength, so the length
 * read after one call can be compared with the next.
 */
package cn.solvitia.gll.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solvitia.gll.AppHost;
import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.FileUtils;
import cn.solvitia.gll.common.JniMp3Encode;
import cn.solvitia.gll.ui.*;
import cn.solvitia.gll.widget.PlayService;

/** The My tab (job 16), its story lists (job 17) and recording (job 18), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {
	private final AppHost host = new AppHost();

	/** Taps a row of the My tab. */
	private Activity open(int id) {
		// host.tab() here is the activity of the current tab; the screen left after settle is
		// returned so callers can check its class.
		host.tab().findViewById(id).performClick();
		return host.settle();
	}

	/** A count the My tab shows ("3个"). */
	private int count(int id) {
		// Strips "个" and parses the rest, so any other text in the view makes parseInt throw.
		return Integer.parseInt(((TextView) host.tab().findViewById(id)).getText().toString().replace("个", ""));
	}

	private int mixedLength; // samples in the mix that mixedPitch last decoded

	/** The pitch heard in the mix: its rises through zero in its second second. */
	private int mixedPitch() throws Exception {
		// Decodes the mix to PCM in the temp folder through the JNI encoder, then reads it as
		// 16-bit samples.
		File pcm = new File(AppUtils.getTempDir(), "heard.pcm");
		JniMp3Encode.jniMp3Encode.mp3ToPCM(AppUtils.getTempDir() + "/mix.mp3", pcm.getPath());
		short[] sound = AppUtils.Bytes2Shorts(Files.readAllBytes(pcm.toPath()));
		mixedLength = sound.length;
		int rises = 0;
		// At 44100 samples a second, the span from 44100 to 88199 is the second second, and a pure
		// tone crosses zero upward once per cycle, so a 262 Hz tune gives about 262 rises. Shorter
		// audio makes this index past the array's end.
		for (int i = 44100; i < 2 * 44100; i++) if (sound[i - 1] < 0 && sound[i] >= 0) rises++;
		return rises;
	}

	private ListView list(int id) { return (ListView) host.current().findViewById(id); }

	/** The rows of the list on top that show this title. */
	private List<View> rows(int listId, String title) {
		List<View> rows = new ArrayList<View>();
		// Only the list's laid-out children are searched, so a row scrolled out of view is not
		// found.
		for (int i = 0; i < list(listId).getChildCount(); i++) {
			View row = list(listId).getChildAt(i);
			// The recordings list labels its rows with R.id.title and the other lists use
			// R.id.title_text.
			if (((TextView) row.findViewById(listId == R.id.list_view ? R.id.title : R.id.title_text)).getText().toString().equals(title)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private void tap(int listId, String title, int button) {
		// get(0) throws when no row shows the title, which fails the test.
		rows(listId, title).get(0).findViewById(button).performClick();
		host.settle();
	}

	/** Taps a row, which plays its story. */
	private void play(int listId, String title) {
		View row = rows(listId, title).get(0);
		// getPositionForView gives the row's adapter position, header rows included, which is what
		// the item click handler receives.
		list(listId).performItemClick(row, list(listId).getPositionForView(row), 0);
		host.settle();
		// The check reads PlayService's static playing story, not the screen, so it holds
		// whichever screen is on top.
		assertEquals(title, PlayService.getPlayingStory().getName());
		assertFalse(PlayService.isPause);
	}

	/** Plays a story of the home screen's first grid, then comes back; returns its name. */
	private String playFromHome(int position) {
		GridView grid = (GridView) host.tab().findViewById(R.id.first_gv);
		// Uses the child index as the position, so the grid must be scrolled to its top.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		host.settle();
		host.current(PlayingActivity.class);
		String name = PlayService.getPlayingStory().getName();
		// Back from the player returns to the tabs; the story stays in the listened history.
		host.back();
		return name;
	}

	private void logIn(String password) {
		host.current(MyToMainLoginActivity.class);
		host.type(R.id.account_edit, "13800138000");
		host.type(R.id.password_edit, password);
		host.click(R.id.login_button);
	}

	/** Opens the app again with no network: the dialog's offline button leads to the offline stories. */
	private MyOffLineActivity startOffline() {
		// Marks the app as opened before, so this launch is a repeat opening.
		DataPoolUtils.setFirstOpenApp(RuntimeEnvironment.getApplication(), false);
		// -1 means no network, as in AppHost's other callers.
		AppHost.network(-1);
		host.launch();
		// Lets 3.5 seconds of app time pass so the launch reaches the no-network dialog.
		host.waitFor(3500);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
		return host.current(MyOffLineActivity.class);
	}

	/**
	 * Returns null when no toast has been shown.
	 */
	private static String toast() { return ShadowToast.getTextOfLatestToast(); }

	@Test
	public void myTabLogsInThenShowsTheProfileTheServersCountsVipAndTheFourLists() {
		host.start(null, null);
		host.click(R.id.my_radio);
		// Logged out, the profile block is hidden until a login succeeds.
		assertEquals(View.GONE, host.tab(MyStoryActivity.class).findViewById(R.id.rl_afterlogin).getVisibility());
		open(R.id.login_button);
		logIn("123456");
		host.current(HomeActivity.class);
		host.click(R.id.my_radio);
		MyStoryActivity my = host.tab(MyStoryActivity.class);
		assertEquals(View.GONE, my.findViewById(R.id.login_button).getVisibility());
		assertEquals("小米粒", ((TextView) my.findViewById(R.id.user_name)).getText().toString());
		assertEquals(View.GONE, my.findViewById(R.id.vip_flag).getVisibility()); // no account of the server is VIP
		// The collected list must hold as many rows as the tab's count shows.
		int collected = count(R.id.my_store_text);
		open(R.id.my_store_lt);
		assertEquals(collected, list(R.id.stroe_list_view).getAdapter().getCount());
		host.back();
		assertTrue(open(R.id.open_vip_button) instanceof OpenVipMainActivity);
		host.back();
		assertTrue(open(R.id.my_listen_lt) instanceof MyListenActivity);
		host.back();
		assertTrue(open(R.id.my_dow_lt) instanceof MyDownActivity);
		host.back();
		assertTrue(open(R.id.my_record_lt) instanceof MyRecordActivity);
	}

	@Test
	public void theListsPlayCollectDownloadAndDeleteWhatWasHeardAndKeepItOffline() {
		AppHost.network(ConnectivityManager.TYPE_WIFI); // downloads are allowed on Wi-Fi only
		host.startLoggedIn();
		// Playing two home stories puts both into the listened history.
		String a = playFromHome(0), b = playFromHome(1);
		host.click(R.id.my_radio);
		int collected = count(R.id.my_store_text);

		open(R.id.my_listen_lt);
		// Collecting a raises the collected count by one, which is checked once the listened
		// screen is left.
		tap(R.id.my_listen_list, a, R.id.collect);
		assertEquals("收藏成功", toast());
		tap(R.id.my_listen_list, a, R.id.down);
		tap(R.id.my_listen_list, b, R.id.down);
		play(R.id.my_listen_list, a);
		tap(R.id.my_listen_list, a, R.id.arrow_img); // its panel opens
		tap(R.id.my_listen_list, a, R.id.delete);
		assertEquals(0, rows(R.id.my_listen_list, a).size());
		// Opening and deleting a's row leaves b's panel closed, so panels belong to their own
		// rows.
		assertEquals(View.GONE, rows(R.id.my_listen_list, b).get(0).findViewById(R.id.pop_layout).getVisibility());
		host.back();
		assertEquals(collected + 1, count(R.id.my_store_text));

		open(R.id.my_store_lt);
		play(R.id.stroe_list_view, a);
		tap(R.id.stroe_list_view, a, R.id.down); // once more: still one downloaded row
		assertEquals(a + "已经存在", toast());
		// Cancelling the collection removes the row, and the count falls back to where it started.
		tap(R.id.stroe_list_view, a, R.id.cancle_collect);
		assertEquals(0, rows(R.id.stroe_list_view, a).size());
		host.back();
		assertEquals(collected, count(R.id.my_store_text));

		open(R.id.my_dow_lt);
		assertEquals(1, rows(R.id.my_down_list, a).size());
		assertEquals(1, rows(R.id.my_down_list, b).size());
		play(R.id.my_down_list, a);
		tap(R.id.my_down_list, a, R.id.collect);
		assertEquals("收藏成功", toast());
		// The stored file's name is the audio URL's file name with ".mp3" replaced by ".wmv",
		// taken from the Story tagged on the delete button.
		File stored = new File(AppUtils.getAudioDir(), FileUtils.getFileName(((Story) rows(R.id.my_down_list, a).get(0).findViewById(R.id.delete).getTag()).getAudiourl()).replace(".mp3", ".wmv"));
		assertTrue(stored.exists());
		tap(R.id.my_down_list, a, R.id.delete);
		assertEquals(0, rows(R.id.my_down_list, a).size());
		assertFalse(stored.exists());

		// On the offline list, a shows once because it was heard, and b shows twice because it was
		// both downloaded and heard.
		startOffline();
		assertEquals(1, rows(R.id.my_unnetwork_list, a).size()); // heard again from the lists, no longer downloaded
		assertEquals(2, rows(R.id.my_unnetwork_list, b).size()); // downloaded, and heard
		play(R.id.my_unnetwork_list, b);
		// A story played from the offline list reaches the player with the "offline" extra set.
		assertTrue(host.current(PlayingActivity.class).getIntent().getBooleanExtra("offline", false));
	}

	@Test
	public void aRecordingIsMixedNamedSavedListedUploadedOnceAndDeleted() throws Exception {
		host.startLoggedIn();
		host.click(R.id.my_radio);
		// The upload count before recording, so a later check can show exactly one more.
		int uploaded = count(R.id.my_record_text);
		open(R.id.my_record_lt);
		host.click(R.id.record);
		host.current().findViewById(R.id.startRecord).performClick();
		Thread.sleep(500); // speaks a moment (settling would wait while the recorder's threads run)
		host.click(R.id.recording); // stops: the recorder's LAME encoder has written the MP3
		host.current(SaveRecordActivity.class);
		// The recorder's MP3 in the temp path must hold data before any mixing.
		byte[] voice = Files.readAllBytes(new File(AppUtils.getTempMp3Path()).toPath());
		assertTrue(voice.length > 0);
		host.click(R.id.try_listen); // the preview plays
		// While the preview plays, try_listen shows the pause drawable.
		assertEquals(R.drawable.control_pause, shadowOf(host.current().findViewById(R.id.try_listen).getBackground()).getCreatedFromResId());
		host.click(R.id.huopo);
		assertEquals("录音添加背景音乐成功", toast());
		// Mixing writes mix.mp3, which must differ from the bare voice.
		assertFalse(Arrays.equals(voice, Files.readAllBytes(new File(AppUtils.getTempDir(), "mix.mp3").toPath())));
		assertEquals(262, mixedPitch(), 3); // the lively tune is heard
		// Saved before the next mixedPitch call overwrites mixedLength.
		int firstLength = mixedLength;
		host.click(R.id.tianmi);
		assertEquals(523, mixedPitch(), 3); // another tune, another sound
		assertEquals(firstLength, mixedLength); // from a fresh encoder: none of the last mix's tail
		host.click(R.id.save_button);
		// Saving without a name is refused and the save screen stays.
		assertEquals("请先填写故事名字", toast());
		host.current(SaveRecordActivity.class);
		host.type(R.id.record_name, "小熊的录音");
		host.click(R.id.save_button);

		host.current(MyRecordActivity.class);
		// The Story tagged on record_play carries the local path and, after upload, the audio URL.
		Story record = (Story) rows(R.id.list_view, "小熊的录音").get(0).findViewById(R.id.record_play).getTag();
		assertTrue(new File(record.getLocalurl()).exists());
		tap(R.id.list_view, "小熊的录音", R.id.record_share);
		// Sharing is refused until the recording is uploaded.
		assertEquals("请先上传故事再分享", toast());
		tap(R.id.list_view, "小熊的录音", R.id.record_upload);
		assertEquals("上传成功", toast());
		assertTrue(record.getAudiourl().startsWith("http://"));
		tap(R.id.list_view, "小熊的录音", R.id.record_upload);
		// A second upload is refused, so the server count rises by one only.
		assertEquals("已上传过了", toast());
		tap(R.id.list_view, "小熊的录音", R.id.record_share);
		// The share choices open in the app's latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qFrButton).performClick();
		host.settle();
		assertEquals("QQ不可用，无法分享", toast());
		host.back();
		assertEquals(uploaded + 1, count(R.id.my_record_text)); // the server holds it, once

		open(R.id.my_record_lt);
		// Deleting removes the row and the local file, and the tab's count returns to its value
		// before the upload.
		tap(R.id.list_view, "小熊的录音", R.id.record_delete);
		assertEquals(0, list(R.id.list_view).getAdapter().getCount());
		assertFalse(new File(record.getLocalurl()).exists());
		host.back();
		assertEquals(uploaded, count(R.id.my_record_text));
	}

	// ---- the rules these rest on ----

	@Test
	public void recordingNeedsLogin() {
		host.start(null, null);
		host.click(R.id.my_radio);
		open(R.id.my_record_lt);
		host.click(R.id.record);
		// Logged out, the record button refuses with a toast and the list screen stays.
		assertEquals("需要先登录，才能录音哦.", toast());
		host.current(MyRecordActivity.class);
	}

	@Test
	public void aWrongPasswordKeepsTheLoginScreenAndTheFaceLogsInToEditTheProfile() {
		host.start(null, null);
		host.click(R.id.my_radio);
		// Entering login through the picture leads, after a correct password, to profile editing
		// instead of the tabs; a wrong one keeps the login screen.
		open(R.id.logo_img);
		logIn("wrong");
		host.current(MyToMainLoginActivity.class);
		logIn("123456");
		host.current(EditUserInfoActivity.class);
	}

	@Test
	public void withNothingHeardOrDownloadedTheOfflineScreenShowsItsPlaceholder() {
		MyOffLineActivity offline = startOffline();
		// With nothing heard or downloaded, the placeholder shows and the list is hidden.
		assertEquals(View.VISIBLE, offline.findViewById(R.id.offline_default).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.my_unnetwork_list).getVisibility());
	}
}
