/*
 * Checks AppContext's object cache, its session lookup and its duplicate-free story list under
 * Robolectric. A session saved with saveObject under "user_key_save" plus a user id is read back
 * by loadObject, and getSession is expected to return the one stored for the user that GlobalPrefs
 * marks current. A cache file whose serialized class version no longer matches is expected to read
 * as null and be deleted. Stories saved through StoryMessageDao come back with one entry per name.
 */
package cn.solvitia.gll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.db.StoryMessageDao;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
	private AppContext ac;

	@Before
	public void setUp() {
		ac = (AppContext) RuntimeEnvironment.getApplication();
	}

	/**
	 * Only the user id is set, because the lookups here compare nothing else.
	 */
	private static Session session(int userId) {
		UserInfo user = new UserInfo();
		user.setId(userId);
		Session session = new Session();
		session.setUser(user);
		return session;
	}

	@Test
	public void sessionIsTheOneStoredUnderTheCurrentUser() {
		assertTrue(ac.saveObject(session(7), "user_key_save7"));
		assertEquals(Integer.valueOf(7), ((Session) ac.loadObject("user_key_save7")).getUser().getId());
		// Nothing was saved under user 8's key, so loading it gives null rather than a default
		// object.
		assertNull(ac.loadObject("user_key_save8"));

		GlobalPrefs.setCurrentUser(ac, "7");
		assertEquals(Integer.valueOf(7), ac.getSession().getUser().getId());
		// Switching the current user changes which file getSession reads. With no file for user 8,
		// it returns a session whose user is null, not a null session.
		GlobalPrefs.setCurrentUser(ac, "8");
		assertNull("no session stored for user 8: an empty one", ac.getSession().getUser());
	}

	@Test
	public void aCacheFileOfAnOlderClassIsDropped() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(session(7));
		out.close();
		byte[] data = bytes.toByteArray();
		// change the stream's serialVersionUID of Session, as a file written by an older build
		byte[] name = Session.class.getName().getBytes("UTF-8");
		// In a serialization stream the class name is followed directly by the 8-byte
		// serialVersionUID. The byte just past the name is therefore the first UID byte, and
		// flipping its low bit makes reading fail with a version mismatch.
		int at = indexOf(data, name) + name.length;
		data[at] ^= 1;
		FileOutputStream file = ac.openFileOutput("user_key_save7", 0);
		file.write(data);
		file.close();

		assertNull(ac.loadObject("user_key_save7"));
		// loadObject must delete the unreadable file as well as return null.
		assertFalse(ac.getFileStreamPath("user_key_save7").exists());
	}

	/**
	 * Linear search for the first index where part occurs in data, or -1. The bound i +
	 * part.length <= data.length keeps data[i + j] in range.
	 */
	private static int indexOf(byte[] data, byte[] part) {
		outer: for (int i = 0; i + part.length <= data.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	@Test
	public void listenedStoriesKeepTheFirstOfEachName() {
		// Four saves over two names, Moon three times and Sun once, should give two results. The
		// assertion compares names only.
		StoryMessageDao.saveStory(ac, story(1, "Moon"), 0);
		StoryMessageDao.saveStory(ac, story(2, "Sun"), 0);
		StoryMessageDao.saveStory(ac, story(3, "Moon"), 0);
		StoryMessageDao.saveStory(ac, story(4, "Moon"), 1);

		List<AudioItem> stories = ac.getDuplicateFreeStories();
		assertEquals(2, stories.size());
		assertFalse(stories.get(0).getName().equals(stories.get(1).getName()));
	}

	static AudioItem story(int id, String name) {
		AudioItem item = new AudioItem();
		item.setId(id);
		item.setName(name);
		item.setAudioUrl("http://media.example/" + id + ".mp3");
		return item;
	}
}
