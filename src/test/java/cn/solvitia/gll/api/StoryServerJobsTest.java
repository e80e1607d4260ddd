package cn.solvitia.gll.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.bean.MyCount;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.model.Session;
import storyserver.StoryServer;

/** The app's calls on the story server stand-in, through AppContext as the screens make them. */
@RunWith(RobolectricTestRunner.class)
public class StoryServerJobsTest {
	private AppContext ac;

	@Before
	public void setUp() {
		StoryServer.ensureStarted();
		ac = (AppContext) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StoryServer.setOrderPaid(false);
	}

	private void logIn() {
		assertEquals("success", ac.loginUser("13800138000", "123456").getRc());
	}

	@Test
	public void loginChecksThePasswordAndStoresTheSession() {
		// A wrong password comes back as rc "error", not as an exception.
		Session wrong = ac.loginUser("13800138000", "000000");
		assertEquals("error", wrong.getRc());

		logIn();
		assertEquals(Integer.valueOf(10001), ac.getSession().getUser().getId());
		assertEquals("13800138000", ac.getSession().getStory().getUserName());
	}

	@Test
	public void listsComeInPages() throws Exception {
		// getPageSize is expected to count the stories returned: five on pages 1 and 4, none on
		// page 5. At five a page, that means the listing holds exactly 20.
		StoryList first = ac.getIndexMoreStoryList(0, 5, 1, false);
		StoryList fourth = ac.getIndexMoreStoryList(0, 5, 4, true);
		StoryList fifth = ac.getIndexMoreStoryList(0, 5, 5, true);
		assertEquals(5, first.getPageSize());
		assertEquals(5, fourth.getPageSize());
		assertEquals(0, fifth.getPageSize());
		assertFalse(first.getStoryList().get(0).getId().equals(fourth.getStoryList().get(0).getId()));
	}

	@Test
	public void searchFindsTheKeyword() {
		StoryList found = ac.getSearchStoryList("恐龙", 5, 1, true);
		assertEquals("success", found.getRc());
		assertTrue(found.getStoryCount() > 0);
		for (Story story : found.getStoryList()) {
			// The keyword may be in the name or the digest, so both are joined. The message shows
			// the text that failed.
			assertTrue(story.getName() + story.getDigest(), (story.getName() + story.getDigest()).contains("恐龙"));
		}
	}

	@Test
	public void aCollectedStoryIsListedAndCounted() {
		logIn();
		// Reading the count first keeps the test valid whatever the account had already collected.
		int before = ac.getMyCount().getCollect_num();
		// Going by the counts, argument 1 adds story 6 to the collection and 5 takes it out again.
		assertEquals("success", ac.postStoryById(6, 1).getRc());

		boolean listed = false;
		for (Story story : ac.getMyCollectStory()) {
			listed |= story.getId() == 6;
		}
		assertTrue(listed);
		MyCount count = ac.getMyCount();
		assertEquals(before + 1, count.getCollect_num());
		assertEquals("success", ac.postStoryById(6, 5).getRc());
		assertEquals(before, ac.getMyCount().getCollect_num());
	}

	@Test
	public void anUploadedRecordingIsInTheRecordList() throws Exception {
		logIn();
		File mp3 = new File(ac.getCacheDir(), "mine.mp3");
		FileOutputStream out = new FileOutputStream(mp3);
		// Only the upload's acceptance and listing are checked, so a four-byte file is enough.
		out.write(new byte[] { (byte) 0xFF, (byte) 0xFB, 0x10, 0x00 });
		out.close();
		Story record = new Story();
		record.setName("my song");
		record.setLocalurl(mp3.getAbsolutePath());

		BaseResponse upload = ac.uploadAudio(record);
		assertEquals("success", upload.getRc());
		assertNotNull(upload.getAudioPath());
		// The new recording is found by matching its audio URL against the path the upload
		// returned.
		List<AudioItem> records = StoryApi.getUserStoryList(ac, StoryApi.STORY_TYPE_RECORD, 100, 1).getItems();
		boolean listed = false;
		for (AudioItem item : records) {
			listed |= upload.getAudioPath().equals(item.getAudioUrl());
		}
		assertTrue(listed);
	}

	@Test
	public void theVipOrderAnswersUnpaid() {
		logIn();
		assertEquals("error", ac.fetchNetworkStatus().getRc());
	}
}
