/*
 * Robolectric tests that drive DownLoadService's static queue through down(). Each test queues a
 * story with addStory and calls down() on a service built in setUp. It then reads the outcome from
 * the last UPDATE_ACTION broadcast, the audio directory, the story table and the queue. Because
 * downList and downing are static, setUp resets them so one test's leftovers can't change the
 * next.
 */
package cn.solvitia.gll.widget;

import cn.solvitia.gll.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.db.DatabaseUtils;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private DownLoadService service;

	/**
	 * The name comes from the id, so id 7 gives "Story 7", the name that the message and table
	 * assertions compare against.
	 */
	private static Story story(int id, String url) {
		Story story = new Story();
		story.setId(id);
		story.setName("Story " + id);
		story.setAudiourl(url);
		return story;
	}

	@Before
	public void setUp() {
		// Both fields are static and outlive each service instance, so they are reset before a new
		// service is set up.
		DownLoadService.downList.clear();
		DownLoadService.downing = false;
		service = Robolectric.setupService(DownLoadService.class);
	}

	/**
	 * Returns the MESSAGE extra of the newest broadcast and fails unless its action is
	 * UPDATE_ACTION; with no broadcast at all, get(-1) throws IndexOutOfBoundsException.
	 */
	private String lastMessage() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(DownLoadService.UPDATE_ACTION, last.getAction());
		return last.getStringExtra("MESSAGE");
	}

	@Test
	public void aQueuedStoryIsDownloadedWrappedAndRecorded() throws Exception {
		final byte[] audio = "ID3 story audio".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which the story URL reads back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, audio.length);
			OutputStream body = exchange.getResponseBody();
			body.write(audio);
			body.close();
		});
		server.start();
		try {
			AppHost.network(ConnectivityManager.TYPE_WIFI);
			DownLoadService.addStory(story(7, "http://127.0.0.1:" + server.getAddress().getPort() + "/s7.mp3"));
			service.down();
		} finally {
			server.stop(0);
		}

		assertEquals("Story 7下载完成", lastMessage());
		// The saved file is 44 bytes longer than what was served: the 15-byte body gives 59. Its
		// name s7.wmv carries the s7 of the URL path.
		assertEquals(44 + audio.length, new File(AppUtils.getAudioDir(), "s7.wmv").length());
		assertEquals("Story 7", DatabaseUtils.getAllStory(app, 1).get(0).getName());
		assertTrue(DownLoadService.downList.isEmpty());
	}

	@Test
	public void theWifiOnlySettingKeepsStoriesQueuedOnAMobileNetwork() {
		DataPoolUtils.setDownLoadWithWift(app, true);
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		DownLoadService.addStory(story(1, "http://media.example/1.mp3"));

		service.down();

		assertEquals("当前设置仅允许在wifi网络下才能下载故事！", lastMessage());
		// The refused story stays queued rather than being dropped.
		assertEquals(1, DownLoadService.downList.size());
		assertTrue(DatabaseUtils.getAllStory(app, 1).isEmpty());
	}

	@Test
	public void noMoreThanFiftyStoriesAreDownloaded() {
		// With the Wi-Fi-only setting off, only the 50 stories already stored under key 1 stand in
		// the way of the 51st.
		DataPoolUtils.setDownLoadWithWift(app, false);
		for (int i = 1; i <= 50; i++) {
			DatabaseUtils.addOrUpdateStory(app, story(i, "http://media.example/" + i + ".mp3"), 1);
		}
		DownLoadService.addStory(story(51, "http://media.example/51.mp3"));

		service.down();

		assertEquals("你已经下载超过50首，请删除后再下载!", lastMessage());
		assertEquals(50, DatabaseUtils.getAllStory(app, 1).size());
	}
}
