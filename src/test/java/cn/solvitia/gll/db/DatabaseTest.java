/*
 * Runs DatabaseUtils and StoryMessageDao against the application context under Robolectric. Saved
 * stories are filed by a type number and by whoever DataPoolUtils says is logged in at save time.
 * Each test switches between logged out and user "5" to show that one user's rows never reach the
 * other's queries. Saving the same story id again updates its row, and deleting removes only the
 * current user's copy. Messages written through one class are read and cleared through the other,
 * so both reach the same stored messages.
 */
package cn.solvitia.gll.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a story whose audio URL ends in its id plus ".mp3"; the tests only check the id and
	 * the name.
	 */
	private static Story story(int id, String name) {
		Story story = new Story();
		story.setId(id);
		story.setName(name);
		story.setAudiourl("http://media.example/" + id + ".mp3");
		return story;
	}

	/**
	 * Sets the login flag and the user id together, with a null uid meaning logged out; stories
	 * are filed under whichever user these two values give when they are saved.
	 */
	private static void logIn(Context context, String uid) {
		DataPoolUtils.setUserIsLogin(context, uid != null);
		DataPoolUtils.setCurrentUser(context, uid);
	}

	@Test
	public void storiesAreKeptPerTypeAndPerUser() {
		logIn(context, null);
		DatabaseUtils.addOrUpdateStory(context, story(1, "Moon"), 0);
		DatabaseUtils.addOrUpdateStory(context, story(2, "Sun"), 1);
		logIn(context, "5");
		DatabaseUtils.addOrUpdateStory(context, story(3, "Star"), 0);

		// User 5 sees only its own type-0 story. Moon was saved while logged out, and Sun, also
		// saved logged out, is absent from user 5's type-1 list.
		assertEquals("Star", DatabaseUtils.getAllStory(context, 0).get(0).getName());
		assertEquals(1, DatabaseUtils.getAllStory(context, 0).size());
		assertTrue(DatabaseUtils.getAllStory(context, 1).isEmpty());
		logIn(context, null);
		// Back in the logged-out state, the first two stories are still there, each under the type
		// it was saved with.
		assertEquals("Moon", DatabaseUtils.getAllStory(context, 0).get(0).getName());
		assertEquals("Sun", DatabaseUtils.getAllStory(context, 1).get(0).getName());
	}

	@Test
	public void aStorySavedAgainIsUpdatedThenDeleted() {
		logIn(context, null);
		DatabaseUtils.addOrUpdateStory(context, story(1, "Moon"), 0); // heard logged out too
		logIn(context, "5");
		// The second and third saves use id 1 for the same user, so the row is replaced rather
		// than added, and the list holds one story named "Full moon".
		DatabaseUtils.addOrUpdateStory(context, story(1, "Moon"), 0);
		DatabaseUtils.addOrUpdateStory(context, story(1, "Full moon"), 0);
		List<Story> stories = DatabaseUtils.getAllStory(context, 0);
		assertEquals(1, stories.size());
		assertEquals("Full moon", stories.get(0).getName());

		// deleteStory returns true and removes user 5's row; the logged-out copy of id 1 is
		// untouched, as the last check shows.
		assertTrue(DatabaseUtils.deleteStory(context, stories.get(0)));
		assertTrue(DatabaseUtils.getAllStory(context, 0).isEmpty());
		logIn(context, null);
		assertEquals("Moon", DatabaseUtils.getAllStory(context, 0).get(0).getName());
	}

	@Test
	public void theDaoKeepsStoriesPerTypeAndUpdatesBySid() {
		AudioItem item = new AudioItem();
		item.setId(4);
		item.setName("Rain");
		logIn(context, null);
		StoryMessageDao.saveStory(context, item, 1); // downloaded logged out too
		logIn(context, "5");
		// Saving id 4 again for user 5 after a rename updates that user's row instead of adding a
		// second one.
		StoryMessageDao.saveStory(context, item, 1);
		item.setName("Snow");
		StoryMessageDao.saveStory(context, item, 1);

		List<AudioItem> downloaded = StoryMessageDao.getStories(context, 1);
		assertEquals(1, downloaded.size());
		assertEquals("Snow", downloaded.get(0).getName());
		// The item went in under type 1 only, so type 0 stays empty.
		assertTrue(StoryMessageDao.getStories(context, 0).isEmpty());
		StoryMessageDao.deleteStory(context, downloaded.get(0));
		assertTrue(StoryMessageDao.getStories(context, 1).isEmpty());
		logIn(context, null);
		// The logged-out row keeps the first name, Rain, because the rename and the delete only
		// touched user 5's rows.
		assertEquals("Rain", StoryMessageDao.getStories(context, 1).get(0).getName());
	}

	@Test
	public void messagesAreListedNewestFirstAndCleared() {
		// Both messages carry the same nickname, so only their insertion order can put "second"
		// ahead of "first".
		for (String text : new String[] { "first", "second" }) {
			UserProfile message = new UserProfile();
			message.setToken(text);
			message.setNickname("2026-12-16");
			StoryMessageDao.insertMessage(context, message);
		}
		assertEquals("second", DatabaseUtils.getAllMessage(context).get(0).getToken());
		assertEquals(2, StoryMessageDao.getMessages(context).size());

		// Clearing through the DAO empties what DatabaseUtils lists, and the last lines check the
		// same in the other direction.
		StoryMessageDao.clearMessages(context);
		assertTrue(DatabaseUtils.getAllMessage(context).isEmpty());
		UserProfile message = new UserProfile();
		message.setToken("third");
		DatabaseUtils.addMessage(context, message);
		DatabaseUtils.deleteAllMessage(context);
		assertTrue(StoryMessageDao.getMessages(context).isEmpty());
	}
}
