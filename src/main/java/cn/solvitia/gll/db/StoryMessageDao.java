/*
 * Static helpers that read and write two SQLite tables, "message" and "story", through a new
 * DbHelper on each call, closing the database and helper before returning. Story rows are scoped
 * by a uid column and an stype value. The uid is the current user's id when GlobalPrefs reports a
 * login, otherwise -1. Rows of stype 2 are addressed by their row _id, which is carried in the
 * AudioItem's play count, and other types by sid. saveStory checks for an existing row with
 * getStory, then calls updateStory or insertStory. Message rows map onto UserProfile: content to
 * token, date to nickname, id to user id.
 */
package cn.solvitia.gll.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solvitia.gll.common.FileUtil;
import cn.solvitia.gll.common.DateUtil;
import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryMessageDao {

	/**
	 * SQLiteDatabase.insert returns -1 on failure, and rowid also stays -1 if an exception is
	 * thrown, so true means a row was created.
	 */
	public static boolean insertMessage(Context context, UserProfile message) {
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		long rowid = -1;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("content", message.getToken());
			cv.put("date", message.getNickname());
			rowid = db.insert("message", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return rowid != -1;

	}

	/**
	 * Builds the same columns as insertStory, but leaves out null fields so the stored values
	 * survive. db.update returns the count of affected rows, so a completed update that matched
	 * zero rows still returns true (0 != -1).
	 */
	public static boolean updateStory(Context context, AudioItem story, int stype) {
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		long rowid = -1;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			if (story.getId() != null) {
				cv.put("sid", story.getId());
			}
			if (GlobalPrefs.isUserIsLogin(context)) {
				cv.put("uid", GlobalPrefs.getCurrentUser(context));
			} else {
				// Guest rows use uid -1. getStory, getStories and deleteStory filter on the same
				// value, so guest and signed-in data stay apart.
				cv.put("uid", -1);
			}
			cv.put("stype", stype);
			cv.put("sdownflag", story.getShareCount());
			cv.put("srecordflag", story.getLikeCount());
			if (story.getName() != null) {
				cv.put("sname", story.getName());
			}
			if (story.getTimeLen() != null) {
				cv.put("timelen", story.getTimeLen());
			}
			if (story.getImgUrl() != null) {
				cv.put("simgurl", story.getImgUrl());
			}
			if (story.getDescription() != null) {
				cv.put("localurl", story.getDescription());
			}
			// Every update restamps sdate. The yyyy-MM-dd HH:mm:ss format sorts lexically in time
			// order, so getStories' "sdate desc" puts the most recently saved story first.
			cv.put("sdate", DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));

			if (story.getAudioUrl() != null) {
				cv.put("saudiourl", story.getAudioUrl());
			}
			// For stype 2 the row is matched by _id from the play count, and other types by sid.
			// Example: a guest with stype 1 and sid 42 gives "sid=42 and stype=1 and uid=?" with
			// argument "-1".
			if (stype == 2) {
				rowid = db.update("story", cv, "_id=" + story.getPlayCount() + "  and stype=" + stype
						+ " and uid=?", new String[] { cv.getAsString("uid") });
			} else {
				rowid = db.update("story", cv, "sid=" + story.getId() + "  and stype=" + stype
						+ " and uid=?", new String[] { cv.getAsString("uid") });
			}

		} catch (Exception e) {
			// a failed update is reported through the return value
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return rowid != -1;

	}

	/**
	 * The row id comes from the user id that getMessages filled in from the id column. delete
	 * returns a count, so this returns false only when an exception occurs.
	 */
	public static boolean deleteMessage(Context context, UserProfile message) {
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		long rowid = -1;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			rowid = db.delete("message", "id=" + message.getUserId(), null);

		} catch (Exception e) {
			// a failed delete is reported through the return value
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return rowid != -1;
	}

	/**
	 * Deletes every story row whatever its uid or stype, and returns the number of rows deleted.
	 */
	public static int clearStories(Context context) {
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		int rowid = -1;
		dbHelper = new DbHelper(context);
		db = dbHelper.getReadableDatabase();

		if (GlobalPrefs.isUserIsLogin(context)) {
			GlobalPrefs.getCurrentUser(context);
		}
		rowid = db.delete("story", null, null);

		if (db != null) {
			db.close();
		}
		dbHelper.close();
		return rowid;

	}

	/**
	 * Removes the row matching the play count (_id) and the current uid, then deletes the
	 * downloaded audio file.
	 */
	public static boolean deleteStory(Context context, AudioItem story) {
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		long rowid = -1;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			rowid = db.delete("story",
					GlobalPrefs.isUserIsLogin(context) ? "_id=" + story.getPlayCount() + " and uid="
							+ GlobalPrefs.getCurrentUser(context) : "_id=" + story.getPlayCount()
							+ " and uid = -1", null);

		} catch (Exception e) {
			// a failed delete is reported through the return value
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		// rowid stays -1 only when an exception was thrown. The file step therefore runs whenever
		// the delete call completed, even if no row matched.
		if (rowid == -1) {
			return false;
		} else {
			String local_url = story.getAudioUrl();
			if (local_url != null) {
				// FileUtil.findLocalFile maps the audio URL to a local path. A null result or an
				// absent file means nothing is removed.
				String filePath = FileUtil.findLocalFile(local_url);
				if (filePath != null) {
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
				}
			}

			return true;
		}

	}

	/**
	 * Newest first by id. An error leaves a partial or empty list, but the result is never null.
	 */
	public static List<UserProfile> getMessages(Context context) {

		List<UserProfile> messages = new ArrayList<UserProfile>();
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			cursor = db.query("message", null, null, null, null, null, "id desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("id"));
					String content = cursor.getString(cursor.getColumnIndex("content"));
					String date = cursor.getString(cursor.getColumnIndex("date"));

					UserProfile message = new UserProfile();
					message.setToken(content);
					message.setNickname(date);
					message.setUserId(id);
					messages.add(message);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return messages;
	}

	/**
	 * ids is the sid and id is the row _id; playflag plays the role of stype. If several rows
	 * match, the last one read wins. Returns null when nothing matches or on error.
	 */
	public static AudioItem getStory(Context context, Integer ids, Integer id, int playflag) {
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		AudioItem story = null;
		try {
			String uid = "-1";
			if (GlobalPrefs.isUserIsLogin(context)) {
				uid = GlobalPrefs.getCurrentUser(context);
			}
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			if (playflag == 2) {
				cursor = db.query("story", null, "_id=" + id + " and stype=" + playflag + " and uid="
						+ uid, null, null, null, null);
			} else {
				cursor = db.query("story", null, "sid=" + ids + " and stype=" + playflag + " and uid="
						+ uid, null, null, null, null);
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("sname"));
					// sdate is read into the author field, the same way getStories does.
					String author = cursor.getString(cursor.getColumnIndex("sdate"));
					String imgurl = cursor.getString(cursor.getColumnIndex("simgurl"));
					String audiourl = cursor.getString(cursor.getColumnIndex("saudiourl"));
					String localurl = cursor.getString(cursor.getColumnIndex("localurl"));
					int like_flag = cursor.getInt(cursor.getColumnIndex("srecordflag"));
					int down_flag = cursor.getInt(cursor.getColumnIndex("sdownflag"));
					story = new AudioItem();

					story.setLikeCount(like_flag);
					story.setShareCount(down_flag);
					story.setPlayCount(rowId);
					// The sid comes from the argument, not the column, so a lookup by _id with
					// null ids returns a null id.
					story.setId(ids);
					story.setName(name);
					story.setAuthor(author);
					story.setSortOrder(playflag);
					story.setImgUrl(imgurl);
					story.setDescription(localurl);
					story.setAudioUrl(audiourl);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return story;
	}

	/**
	 * Returns all rows of one stype for the current uid, newest sdate first. An error yields
	 * whatever was read so far.
	 */
	public static List<AudioItem> getStories(Context context, int stype) {

		List<AudioItem> stories = new ArrayList<AudioItem>();
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getReadableDatabase();
			String uid = "-1";
			if (GlobalPrefs.isUserIsLogin(context)) {
				uid = GlobalPrefs.getCurrentUser(context);
			}

			cursor = db.query("story", null, "stype=" + stype + " and uid=" + uid, null, null, null,
					"sdate desc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					int sid = cursor.getInt(cursor.getColumnIndex("sid"));
					int stype1 = cursor.getInt(cursor.getColumnIndex("stype"));
					String name = cursor.getString(cursor.getColumnIndex("sname"));
					String author = cursor.getString(cursor.getColumnIndex("sdate"));
					String imgurl = cursor.getString(cursor.getColumnIndex("simgurl"));
					String audiourl = cursor.getString(cursor.getColumnIndex("saudiourl"));
					String localurl = cursor.getString(cursor.getColumnIndex("localurl"));
					int like_flag = cursor.getInt(cursor.getColumnIndex("srecordflag"));
					int down_flag = cursor.getInt(cursor.getColumnIndex("sdownflag"));
					String timeLen = cursor.getString(cursor.getColumnIndex("timelen"));
					AudioItem story = new AudioItem();
					// The play count carries the row _id so that deleteStory, saveStory and stype
					// 2 updates can address this exact row later.
					story.setPlayCount(id);
					story.setId(sid);
					story.setName(name);
					story.setRecordName(name);
					story.setSortOrder(stype1);
					story.setLikeCount(like_flag);
					story.setShareCount(down_flag);
					story.setAuthor(author);
					// sdate fills both the author and the create date, matching what insertStory
					// and updateStory store there.
					story.setCreateDate(author);
					story.setImgUrl(imgurl);
					story.setAudioUrl(audiourl);
					story.setDescription(localurl);
					story.setTimeLen(timeLen);
					stories.add(story);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return stories;
	}

	/**
	 * Unlike updateStory, it writes timelen even when it is null, which stores NULL. It returns
	 * true when insert yields a row id.
	 */
	public static boolean insertStory(Context context, AudioItem story, int stype) {
		SQLiteOpenHelper dbHelper = null;
		SQLiteDatabase db = null;
		long rowid = -1;
		try {
			dbHelper = new DbHelper(context);
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			if (story.getId() != null) {
				cv.put("sid", story.getId());
			}
			if (GlobalPrefs.isUserIsLogin(context)) {
				String uid = GlobalPrefs.getCurrentUser(context);
				cv.put("uid", uid);
			} else {
				cv.put("uid", -1);
			}
			cv.put("stype", stype);
			cv.put("sdownflag", story.getShareCount());
			cv.put("srecordflag", story.getLikeCount());
			cv.put("timelen", story.getTimeLen());
			// Changes the caller's object so its sort order matches the stype it was saved under.
			story.setSortOrder(stype);
			if (story.getName() != null) {
				cv.put("sname", story.getName());
			}
			if (story.getImgUrl() != null) {
				cv.put("simgurl", story.getImgUrl());
			}
			if (story.getDescription() != null) {
				cv.put("localurl", story.getDescription());
			}
			cv.put("sdate", DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));

			if (story.getAudioUrl() != null) {
				cv.put("saudiourl", story.getAudioUrl());
			}
			rowid = db.insert("story", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return rowid != -1;

	}

	/**
	 * Inserts the story or updates it in place. Example: stype 2 with play count 7 queries _id=7
	 * for the current uid. A found row leads to updateStory, otherwise to insertStory.
	 */
	public static boolean saveStory(Context context, AudioItem story, int stype) {
		if (getStory(context, story.getId(), story.getPlayCount(), stype) != null) {
			return updateStory(context, story, stype);
		} else {
			return insertStory(context, story, stype);

		}

	}

	/**
	 * Deletes the messages one at a time, each delete opening its own connection. Per-item results
	 * are ignored and the method returns true. getMessages never returns null, so the null check
	 * always passes.
	 */
	public static boolean clearMessages(Context context) {
		List<UserProfile> messages = getMessages(context);
		if (messages != null) {
			if (messages.size() > 0) {
				for (UserProfile message : messages) {
					deleteMessage(context, message);
				}
			}
		}
		return true;
	}
}
