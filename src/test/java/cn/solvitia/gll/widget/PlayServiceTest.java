/*
 * Robolectric tests for PlayService's static play queue and its MediaPlayer. setUp installs a
 * 60-second fake media source, resets the static list, position, time and loop mode, starts the
 * service and queues three stories backed by empty local files. Play commands go in through
 * onStartCommand, loop modes through a CTR_ACTION broadcast, and story ends through the shadow
 * player's completion listener. Each helper then idles the main looper so that posted work runs
 * before the assertions read isPlaying, the data source and currentPlay.
 */
package cn.solvitia.gll.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.AlarmUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PlayService service;

	/** A downloaded story, already unwrapped to its .mp3 (a stream would start CacheService). */
	private Story story(int id, String name) {
		Story story = new Story();
		story.setId(id);
		story.setName(name);
		story.setAudiourl(audio(id));
		return story;
	}

	/**
	 * createNewFile returns false when the file already exists, so assertPlaying can call this
	 * again and get the same path without failing.
	 */
	private String audio(int id) {
		File file = new File(app.getFilesDir(), id + ".mp3");
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file.getPath();
	}

	@Before
	public void setUp() {
		// MediaInfo(duration, preparationDelay): every source lasts 60000 ms and finishes
		// preparing with no delay. The slow-source test swaps in a 5000 ms delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		PlayService.playList.clear();
		PlayService.currentPlay = 0;
		PlayService.PLAY_CURRENT_TIME = 0;
		PlayService.PLAY_LOOPING_STATUS = PlayService.PLAY_LOOPING_ALL;
		service = Robolectric.setupService(PlayService.class);
		PlayService.addPlayStory(story(1, "Moon"));
		PlayService.addPlayStory(story(2, "Sun"));
		PlayService.addPlayStory(story(3, "Star"));
	}

	/** What the screens send to "com.gululu.MUSIC_SERVICE". */
	private void command(int msg, int position) {
		Intent intent = new Intent("com.gululu.MUSIC_SERVICE");
		intent.putExtra("MSG", msg);
		intent.putExtra("listPosition", position);
		// The intent is handed straight to the service built in setUp; the idle then runs whatever
		// the service posted to the main looper.
		service.onStartCommand(intent, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setLoopMode(int control) {
		app.sendBroadcast(new Intent(PlayService.CTR_ACTION).putExtra("control", control));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void endOfStory() {
		// Simulates the current story playing to its end, which fires the service's completion
		// handling.
		shadowOf(PlayService.mediaPlayer).invokeCompletionListener();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlaying(int id) {
		assertTrue(PlayService.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(audio(id)), shadowOf(PlayService.mediaPlayer).getDataSource());
	}

	@Test
	public void theQueueHoldsEachStoryOnceAndFindsItByIdOrName() {
		// Neither is added: the first repeats id 2 and the second repeats the name "Star", so the
		// size stays 3.
		PlayService.addPlayStory(story(2, "Sun again"));
		PlayService.addPlayStory(story(9, "Star"));

		assertEquals(3, PlayService.playList.size());
		assertEquals(1, PlayService.getStoryIndex(story(2, "?")));
		// A story with id 7 is still found at index 2 by its name "Star".
		assertEquals(2, PlayService.getStoryIndex(story(7, "Star")));
	}

	@Test
	public void theListLoopWrapsFromTheLastStoryToTheFirst() {
		// Position 2 is the third queued story, id 3; its end under the all-loop wraps to index 0.
		command(1, 2);
		assertPlaying(3);

		endOfStory();

		assertEquals(0, PlayService.currentPlay);
		assertPlaying(1);
		// Keeps the newest UPDATE_ACTION broadcast. The -1 default makes a missing "current" extra
		// fail the check instead of passing as 0.
		Intent update = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (PlayService.UPDATE_ACTION.equals(sent.getAction())) {
				update = sent;
			}
		}
		assertEquals(0, update.getIntExtra("current", -1));
	}

	@Test
	public void theOrderLoopPlaysOnAndStopsAfterTheLastStory() {
		setLoopMode(0);
		assertEquals(PlayService.PLAY_LOOPING_ORDER, PlayService.PLAY_LOOPING_STATUS);
		command(1, 1);

		// From position 1 the order loop moves to index 2, id 3; after that last story it resets
		// to 0 and stays silent.
		endOfStory();
		assertEquals(2, PlayService.currentPlay);
		assertPlaying(3);

		endOfStory();
		assertEquals(0, PlayService.currentPlay);
		assertFalse(PlayService.mediaPlayer.isPlaying());
	}

	@Test
	public void theSingleLoopReplaysTheSameStory() {
		// Control 1 is the mode under which the finished story starts over at the same index.
		setLoopMode(1);
		command(1, 1);

		endOfStory();

		assertEquals(1, PlayService.currentPlay);
		assertPlaying(2);
	}

	@Test
	public void aFinishedSleepTimerPausesAtTheEndOfTheStory() {
		command(1, 0);
		// A 30-minute timer, 30 × 60 × 1000 = 1,800,000 ms.
		AlarmUtils.sendMusicTime(app, 30 * 60 * 1000);

		// Fires the receiver as if the alarm went off; the current story keeps playing until it
		// ends and only then pauses.
		new AlarmReceive().onReceive(app, new Intent(app, AlarmReceive.class));
		assertPlaying(1);

		endOfStory();
		assertTrue(PlayService.isPause);
		assertFalse(PlayService.mediaPlayer.isPlaying());
	}

	@Test
	public void aStopOrAClearedQueueLeavesThePlayerSilentUntilTheNextPlay() {
		command(1, 0);
		// MSG 3 stops playback; the later MSG 1 at position 1 starts it again before the queue is
		// cleared.
		command(3, 0);
		assertFalse(PlayService.mediaPlayer.isPlaying());

		command(1, 1);
		PlayService.cleanList();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PlayService.mediaPlayer.isPlaying());
		// With only id 3 re-queued, position 0 now refers to it.
		PlayService.addPlayStory(story(3, "Star"));
		command(1, 0);
		assertPlaying(3);
	}

	@Test
	public void aSlowSourceDoesNotHoldUpTheServiceAndPlaysOnceReady() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 5000));
		long asked = SystemClock.uptimeMillis();
		service.onStartCommand(new Intent("com.gululu.MUSIC_SERVICE").putExtra("MSG", 1), 0, 1);
		// Under Robolectric's paused clock, onStartCommand must return without waiting out the
		// 5000 ms preparation delay; idleFor then advances the clock by 5 s so preparing completes
		// and playback starts.
		assertTrue(SystemClock.uptimeMillis() - asked < 5000);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertPlaying(1);
	}
}
