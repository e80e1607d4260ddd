/*
 * Checks search, voice pick, the mini player bar, the playing screen and downloads, each starting
 * from the app's launch through an AppHost. Playback is read from PlayService's private static
 * mediaPlayer through reflection and its Robolectric shadow, and the queue, loop mode and timer
 * count from PlayService's static fields. PlayService and DownLoadService keep queues and flags in
 * static fields that outlive a test in the same JVM, so setUp resets them before building the
 * host. Sleep timer alarms are checked through ShadowAlarmManager, and main looper time is
 * advanced to let a story end. Toasts, popup windows and outgoing intents show what the app did
 * outside its own screens.
 */
package cn.solvitia.gll.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.iflytek.cloud.ui.RecognizerDialog;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import cn.solvitia.gll.AppHost;
import cn.solvitia.gll.R;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.FileUtils;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.ui.BoySelectStoryActivity;
import cn.solvitia.gll.ui.MoreActivity;
import cn.solvitia.gll.ui.PlayingActivity;
import cn.solvitia.gll.ui.StoryIndexActivity;
import cn.solvitia.gll.ui.StoryPlayActivity;
import cn.solvitia.gll.ui.StorySearchActivity;
import cn.solvitia.gll.widget.DownLoadService;
import cn.solvitia.gll.widget.PlayService;

/** Search (job 11), voice pick (12), the mini player bar (13), playing (14) and downloading (15). */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built in setUp, after the static reset, rather than as a field initializer.
	 */
	private AppHost host;

	@Before
	public void setUp() {
		// a new process starts with nothing queued
		PlayService.playList.clear();
		PlayService.PLAY_LOOPING_STATUS = PlayService.PLAY_LOOPING_ALL;
		DownLoadService.downList.clear();
		DownLoadService.downing = false;
		host = new AppHost();
	}

	private void tap(View view) {
		view.performClick();
		host.settle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static MediaPlayer player() {
		// Reads the private static field by name, so renaming it in PlayService breaks these
		// tests.
		return ReflectionHelpers.getStaticField(PlayService.class, "mediaPlayer");
	}

	/** Types a keyword on the library tab and taps the search icon. */
	private StorySearchActivity search(String keyword) {
		host.click(R.id.story_radio);
		StoryPlayActivity library = host.tab(StoryPlayActivity.class);
		((EditText) library.findViewById(R.id.search_text)).setText(keyword);
		tap(library.findViewById(R.id.search_icons));
		return host.current(StorySearchActivity.class);
	}

	/** Opens a result row's button panel (its arrow) if it is closed, and taps one of its buttons. */
	private void tapRowButton(ListView list, int row, int button) {
		// Adds 1 for the header row and subtracts the first visible position to turn a result
		// index into a child index: result 0 on an unscrolled list is child 1.
		View item = list.getChildAt(row + 1 - list.getFirstVisiblePosition());
		// The arrow is tapped only when the panel is closed, so an open panel is left open.
		if (item.findViewById(R.id.pop_layout).getVisibility() != View.VISIBLE) {
			tap(item.findViewById(R.id.arrow));
		}
		tap(item.findViewById(button));
	}

	private View popup(int id) {
		// The latest popup window's content holds the buttons the tests tap.
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The phone's network: Wi-Fi, or none (type -1). */
	/** Taps an item of a list or grid (for a list, its header row counts). */
	private void pick(AdapterView<?> view, int position) {
		// Subtracting the first visible position finds the child on screen; the position is passed
		// as the id too.
		view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
		host.settle();
	}

	@Test
	public void aKeywordListsStoriesPageByPageATagSearchesAgainAndDictationSearchesToo() {
		host.startLoggedIn();
		StorySearchActivity results = search("小");
		ListView list = (ListView) results.findViewById(R.id.pull_refresh_view);
		assertEquals(5 + 2, list.getCount()); // five stories, the header and footer rows
		list.setSelection(list.getCount() - 1); // scrolled to the footer: the next page comes
		host.settle();
		// The idle scroll state at the footer asks for the next page: five more stories make ten,
		// plus the header and footer.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
		assertEquals(10 + 2, list.getCount());

		AdapterView<?> tags = (AdapterView<?>) results.findViewById(R.id.tag_gv);
		pick(tags, 2); // 恐龙
		// The tag search gives two stories, plus the header and footer rows.
		assertEquals(2 + 2, list.getCount());
		assertTrue(AppHost.texts(results).contains("恐龙蛋孵出来了"));

		host.back();
		// Sets what dictation hears; a keyword with no stories shows the norecord_ly view.
		RecognizerDialog.setHeardText("外星人");
		tap(host.tab().findViewById(R.id.search_button));
		StorySearchActivity none = host.current(StorySearchActivity.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.norecord_ly).getVisibility());
	}

	@Test
	public void voicePickShowsSixStoriesAPageAndPlaysTheTappedOne() {
		host.startLoggedIn();
		host.click(R.id.my_radio);
		// The voice pick screen is reached from the My tab's title_img and then animation_do.
		tap(host.tab().findViewById(R.id.title_img));
		host.click(R.id.animation_do);
		BoySelectStoryActivity voice = host.current(BoySelectStoryActivity.class);
		RecognizerDialog.setHeardText("小");
		host.click(R.id.speak_bt);
		AdapterView<?> grid = (AdapterView<?>) voice.findViewById(R.id.story_grid_list);
		// Each page holds six stories, and turn_story brings a page that starts with a different
		// story.
		assertEquals(6, grid.getAdapter().getCount());
		Story first = (Story) grid.getAdapter().getItem(0);
		host.click(R.id.turn_story);
		assertEquals(6, grid.getAdapter().getCount());
		assertNotEquals(first.getId(), ((Story) grid.getAdapter().getItem(0)).getId());
		pick(grid, 0);
		// Item 0 of the second page is the story checked by name on the player.
		assertEquals("小水滴去旅行", text(host.current(PlayingActivity.class), R.id.story_name));
		assertTrue(player().isPlaying());
	}

	@Test
	public void theMiniBarShowsTheStoryPlaysPausesSkipsSeeksAndOpensThePlayingScreen() {
		host.startLoggedIn(); // loads the newest story, paused
		host.click(R.id.more_radio);
		MoreActivity more = host.tab(MoreActivity.class);
		// The bar's title is the name of the story PlayService loaded at login.
		assertEquals(PlayService.getPlayingStory().getName(), text(more, R.id.title));
		// Each tap on play_button flips playing and paused.
		tap(more.findViewById(R.id.play_button));
		assertTrue(player().isPlaying());
		tap(more.findViewById(R.id.play_button));
		assertFalse(player().isPlaying());
		tap(more.findViewById(R.id.title_img));
		host.current(PlayingActivity.class);
		host.back();

		StorySearchActivity results = search("月亮");
		tapRowButton((ListView) results.findViewById(R.id.pull_refresh_view), 0, R.id.play);
		assertEquals("故事已加入到播放列表", getTextOfLatestToast());
		// The story loaded at login plus the one just added make two.
		assertEquals(2, PlayService.playList.size());
		host.click(R.id.next_play_button);
		assertEquals("月亮船", text(results, R.id.title));
		SeekBar bar = (SeekBar) results.findViewById(R.id.music_progress);
		// Calls the listener as a user drag would, with fromUser true; the player's position, in
		// milliseconds, must reach the dragged value.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true); // dragged
		host.settle();
		assertTrue(player().getCurrentPosition() >= 30000);
		host.click(R.id.title_img);
		assertEquals("月亮船", text(host.current(PlayingActivity.class), R.id.story_name));
	}

	@Test
	public void thePlayingScreenRunsTheQueueTimesSleepCollectsLikesDownloadsAndShares() {
		host.startLoggedIn();
		pick((AdapterView<?>) host.tab(StoryIndexActivity.class).findViewById(R.id.first_gv), 0);
		PlayingActivity playing = host.current(PlayingActivity.class);
		List<Story> queue = PlayService.playList; // the grid's free stories
		assertEquals(queue.get(0).getName(), text(playing, R.id.story_name));
		assertTrue(player().isPlaying());
		// The played story is now in the database; the same lookup with 1 in the last argument
		// finds downloaded stories in the download test.
		assertNotNull(DatabaseUtils.getSotry(app, queue.get(0).getId(), null, 0)); // listened history
		// The service's foreground notification shows the playing story's name.
		assertEquals(queue.get(0).getName(), shadowOf(shadowOf(host.service(PlayService.class))
				.getLastForegroundNotification()).getContentText());

		host.click(R.id.play_control);
		assertFalse(player().isPlaying());
		host.click(R.id.play_control);
		assertTrue(player().isPlaying());
		host.click(R.id.play_next);
		assertEquals(queue.get(1).getName(), text(playing, R.id.story_name));
		host.click(R.id.play_pre);
		assertEquals(queue.get(0).getName(), text(playing, R.id.story_name));
		SeekBar bar = (SeekBar) playing.findViewById(R.id.music_progress);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20000, true);
		host.settle();
		assertTrue(player().getCurrentPosition() >= 20000);
		// loop_bt goes from all to one and back to all.
		host.click(R.id.loop_bt);
		assertEquals(PlayService.PLAY_LOOPING_ONE, PlayService.PLAY_LOOPING_STATUS);
		host.click(R.id.loop_bt);
		assertEquals(PlayService.PLAY_LOOPING_ALL, PlayService.PLAY_LOOPING_STATUS);
		ListView list = (ListView) playing.findViewById(R.id.playlist);
		pick(list, 2);
		assertEquals(queue.get(2).getName(), text(playing, R.id.story_name));

		host.click(R.id.define_time_bt);
		tap(popup(R.id.thirty));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The thirty choice sets an alarm about 30 minutes ahead, allowing 5 seconds for the time
		// between scheduling and this check.
		assertEquals(30 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
		alarms.fireAlarm(alarm); // 30 minutes on: the story plays to its end, then it stops
		assertTrue(player().isPlaying());
		// 61 seconds of main looper time are enough for the story to end, after which playback
		// stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		host.settle();
		assertFalse(player().isPlaying());
		host.click(R.id.define_time_bt);
		tap(popup(R.id.three));
		// The three choice sets RECORD_COUNT to 3 and leaves no alarm scheduled.
		assertEquals(3, PlayService.RECORD_COUNT);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		host.click(R.id.store_bt);
		String first = getTextOfLatestToast();
		host.click(R.id.store_bt);
		// The first tap's result depends on whether the story was already collected, so only the
		// second tap is checked, as the opposite outcome.
		assertEquals("收藏成功".equals(first) ? "收藏取消成功" : "收藏成功", getTextOfLatestToast());
		host.click(R.id.zan_bt);
		assertEquals(View.VISIBLE, playing.findViewById(R.id.tv_one).getVisibility());
		String name = text(playing, R.id.story_name);
		host.click(R.id.down_bt);
		// showedToast matches any toast shown, not only the latest.
		assertTrue(showedToast(name + "加入下载队列"));

		host.click(R.id.share_bt);
		tap(popup(R.id.mesButton));
		// The SMS intent is the last one sent outside the app; its body holds the name and a share
		// URL built from the story's id.
		Intent sms = host.outsideIntents().get(host.outsideIntents().size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains(name + " 地址是：http://share.example/storyRoom/play.do?storyId="
				+ PlayService.getPlayingStory().getId()));
		host.click(R.id.share_bt);
		tap(popup(R.id.qFrButton));
		assertEquals("QQ不可用，无法分享", getTextOfLatestToast());
		host.click(R.id.share_bt);
		tap(popup(R.id.wxButton)); // WeChat answers through WXEntryActivity, which closes
		assertEquals("分享失败", getTextOfLatestToast());
		host.current(PlayingActivity.class);
	}

	@Test
	public void aStoryDownloadsOnWifiIntoAWrappedFileAndTheDatabaseAndThenPlaysFromIt() {
		host.startLoggedIn();
		StorySearchActivity results = search("月亮");
		ListView list = (ListView) results.findViewById(R.id.pull_refresh_view);
		tapRowButton(list, 0, R.id.down);
		assertEquals("当前设置仅允许在wifi网络下才能下载故事！", getTextOfLatestToast()); // Wi-Fi only, on a mobile network
		// A downloaded story is stored under a .wmv name in the audio folder.
		File stored = new File(AppUtils.getAudioDir(), "story6.wmv");
		assertFalse(stored.exists());

		AppHost.network(ConnectivityManager.TYPE_WIFI);
		tapRowButton(list, 0, R.id.down);
		assertEquals("月亮船下载完成", getTextOfLatestToast());
		// The stored file is 44 bytes longer than the served MP3.
		assertEquals(44 + new File("stubs/storyserver/files/silence.mp3").length(), stored.length());
		// A lookup with 1 in the last argument finds the download in the database.
		assertNotNull(DatabaseUtils.getSotry(app, 6, null, 1));

		pick(list, 1);
		// Playing the downloaded story hands the player story6.mp3 in the audio folder, not the
		// stored .wmv file.
		assertEquals(DataSource.toDataSource(new File(AppUtils.getAudioDir(), "story6.mp3").getPath()),
				shadowOf(player()).getDataSource());
	}

	// The rules these rest on

	@Test
	public void offlineOnlyAStoryAlreadyStoredPlays() {
		host.startLoggedIn(); // the story it loads streams, and is kept
		Story kept = PlayService.getPlayingStory();
		AppHost.network(-1); // no network
		pick((AdapterView<?>) host.tab(StoryIndexActivity.class).findViewById(R.id.first_gv), 0);
		// Offline, the tapped story does not play; the story already kept locally plays instead.
		assertEquals("当前网络不可用！只能播放本地音乐", getTextOfLatestToast());
		assertEquals(kept.getName(), text(host.current(PlayingActivity.class), R.id.story_name));
		assertTrue(player().isPlaying());
		String local = FileUtils.getFileName(kept.getAudiourl());
		// The local file is named after the audio URL's file name.
		assertEquals(DataSource.toDataSource(new File(AppUtils.getAudioDir(), local).getPath()), shadowOf(player()).getDataSource());

		host.click(R.id.play_next); // streamed only
		assertFalse(player().isPlaying());
		host.click(R.id.share_bt); // opened offline, the screen still reaches WeChat
		tap(popup(R.id.wxButton));
		assertEquals("分享失败", getTextOfLatestToast());
	}

	@Test
	public void reopeningTheSleepTimerLeavesItsAlarmAsSet() {
		host.startLoggedIn();
		pick((AdapterView<?>) host.tab(StoryIndexActivity.class).findViewById(R.id.first_gv), 0);
		host.click(R.id.define_time_bt);
		tap(popup(R.id.thirty));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Keeps the alarm's due time so it can be compared after reopening the timer.
		long due = alarms.peekNextScheduledAlarm().getTriggerAtMs();
		host.waitFor(1000);
		host.click(R.id.define_time_bt); // only looking at the choice
		// Reopening the timer choice after a second leaves the alarm's due time unchanged.
		assertEquals(due, alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void aDownloadTheServerCannotServeIsNeitherStoredNorRecorded() {
		// Turns off the Wi-Fi-only rule so the download is not refused for the network type.
		DataPoolUtils.setDownLoadWithWift(app, false);
		Story lost = new Story();
		lost.setId(99);
		lost.setName("Lost");
		lost.setAudiourl("http://media.example/audio/missing.mp3");
		// The story joins DownLoadService's static queue before the service starts by its action;
		// after settling, neither a database entry nor a stored file exists.
		DownLoadService.addStory(lost);
		app.startService(new Intent("com.gululu.DOWN_SERVICE"));
		host.settle();
		assertNull(DatabaseUtils.getSotry(app, 99, null, 1));
		assertFalse(new File(AppUtils.getAudioDir(), "missing.wmv").exists());
	}
}
