/*
 * Static helpers that keep Story records in a "story" table and UserProfile-based messages in a
 * "message" table of the app's SQLite database. Each call opens its own DbHelper and database,
 * runs one query, insert, update or delete, and closes cursor, database and helper in a finally
 * block, so no connection is held between calls. Story rows belong to a user: when DataPoolUtils
 * reports a login, the current user value is written to or matched against uid, and otherwise -1
 * is used. addOrUpdateStory looks up an existing row with getSotry, then hands off to updateStory
 * or addStory. deleteStory also removes the story's local audio files after the row delete has
 * run.
 */
package cn.solvitia.gll.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solvitia.gll.model.UserProfile;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.common.DataPoolUtils;
import cn.solvitia.gll.common.DateUtil;
import cn.solvitia.gll.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DatabaseUtils {

    /**
     * 保存、更新数据
     */
    public static boolean addOrUpdateStory(Context context, Story story, int type) {

        // Both ids are passed because getSotry picks its key by type: type 2 matches the local
        // _id, every other type matches the server sid. For example, a type 1 story with sid 17
        // that is already stored for the current uid is rewritten in place instead of being
        // inserted a second time.
        Story st = getSotry(context, story.getId(), Integer.valueOf(story.get_id()), type);
        if (st != null) {
            return updateStory(context, story, type);
        } else {
            return addStory(context, story, type);
        }

    }

    /**
     * Inserts one new story row for the current login state. Returns true when
     * SQLiteDatabase.insert gave back a row id. If insert returns -1 or anything throws, id stays
     * -1 and the method returns false.
     */
    public static boolean addStory(Context context, Story story, int type) {
        // 数据库
        DbHelper helper = null;
        SQLiteDatabase db = null;
        long id = -1;
        try {
            helper = new DbHelper(context);
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // sid, name, image url, local url and audio url are put only when non-null, so a
            // missing value leaves that column to its table default. The flags, type and timelen
            // are always written.
            if (story.getId() != null) {
                values.put("sid",
                        story.getId());
            }
            boolean isLog = DataPoolUtils.getUserIsLogin(context);
            if (isLog) {
                String currUid = DataPoolUtils.getCurrentUser(context);
                values.put("uid", currUid);
            } else {
                // Logged-out rows get uid -1. This matches the "-1" that every read, update and
                // delete method uses when no user is logged in, so anonymous rows stay visible
                // only while logged out.
                int currUid = -1;
                values.put("uid", currUid);
            }
            values.put("stype", type);
            values.put("sdownflag",
                    story.getDownFlag());
            values.put("srecordflag",
                    story.getUploadFlag());
            values.put("timelen",
                    story.getTimelen());
            // This changes the caller's Story object as well as the row, so the passed story
            // carries the saved type afterwards.
            story.setType(type);
            if (story.getName() != null) {
                values.put("sname", story.getName());
            }
            if (story.getImgurl() != null) {
                values.put("simgurl", story.getImgurl());
            }
            if (story.getLocalurl() != null) {
                values.put("localurl",
                        story.getLocalurl());
            }
            // sdate is stamped at save time and never taken from the story. This zero-padded
            // format sorts as text in time order, so the "sdate desc" ordering in getAllStory
            // lists the most recently saved rows first.
            values.put("sdate",
                    DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            if (story.getAudiourl() != null) {
                values.put("saudiourl",
                        story.getAudiourl());
            }

            id = db.insert("story", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        }

        return id == -1 ? false : true;
    }

    /**
     * 删除故事
     */
    public static boolean deleteStory(Context context, Story story) {
        // The row is matched by local _id together with the current uid, so a story saved under
        // another login state is not touched.
        long id = -1;

        DbHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DbHelper(context);
            db = helper.getWritableDatabase();
            boolean isLog = DataPoolUtils.getUserIsLogin(context);
            if (isLog) {
                String currUid = DataPoolUtils.getCurrentUser(context);
                id = db.delete("story",
                        "_id=" + story.get_id() + " and uid=" + currUid, null);
            } else {
                id = db.delete("story",
                        "_id=" + story.get_id() + " and uid = -1", null);
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        }
        // id stays -1 only when the delete call threw. A delete that matched zero rows returns 0,
        // so the method still goes on to remove the files and returns true.
        if (id == -1) {
            return false;
        }
        // The audio file and its downloaded .wmv are removed only after the row delete ran, so a
        // thrown database error leaves the files in place.
        String localAudioUrl = story.getAudiourl();
        if (localAudioUrl != null) {
            String audioUrl = FileUtils.getLocalUrlByAudio(localAudioUrl);
            if (audioUrl != null) {
                File audioFile = new File(audioUrl);
                if (audioFile.exists()) {
                    audioFile.delete();
                }
            }
            // The companion file path comes from swapping ".mp3" for ".wmv" in the stored audio
            // url before it is mapped to a local path. For example, "x/a.mp3" becomes "x/a.wmv". A
            // url without ".mp3" maps to the audio path that was just handled.
            String wmvUrl = FileUtils.getLocalUrlByAudio(localAudioUrl.replace(".mp3", ".wmv"));
            if (wmvUrl != null) {
                new File(wmvUrl).delete();
            }
        }
        return true;

    }

    /**
     * Sets sdownflag on every row of the current uid whose sid matches, across all stypes, because
     * the statement has no stype filter.
     */
    public static boolean batchUpdateStoryDownFlag(Context context,
                                                   Story story, int flag) {
        long id = -1;
        DbHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DbHelper(context);
            db = helper.getWritableDatabase();
            String currUid = "-1";
            boolean isLog = DataPoolUtils.getUserIsLogin(context);
            if (isLog) {
                currUid = DataPoolUtils.getCurrentUser(context);
            }
            // The flag, sid and uid are joined straight into the SQL text. uid is "-1" when logged
            // out.
            db.execSQL("UPDATE story"
                    + " set sdownflag=" + flag
                    + " WHERE sid=" + story.getId() + " and uid ="
                    + currUid);
            // execSQL returns no row count, so id is set to 1 once the statement runs without
            // throwing. A true result therefore means the statement ran, not that any row matched.
            id = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        }

        return id == -1 ? false : true;
    }

    /**
     * 更新故事
     */
    public static boolean updateStory(Context context, Story story, int type) {
        // Rewrites an existing row using the same conditional puts as addStory, with one
        // difference: timelen is written only when it is non-null, so an update can leave a stored
        // length in place.
        long id = -1;

        DbHelper helper = null;

        SQLiteDatabase db = null;
        try {

            helper = new DbHelper(context);
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (story.getId() != null) {
                values.put("sid",
                        story.getId());
            }

            boolean currUser = DataPoolUtils.getUserIsLogin(context);
            if (currUser) {
                String uid = DataPoolUtils.getCurrentUser(context);
                values.put("uid", uid);
            } else {
                int currUid = -1;
                values.put("uid", currUid);
            }
            values.put("stype", type);
            values.put("sdownflag",
                    story.getDownFlag());
            values.put("srecordflag",
                    story.getUploadFlag());
            if (story.getName() != null) {
                values.put("sname", story.getName());
            }
            if (story.getTimelen() != null) {
                values.put("timelen",
                        story.getTimelen());
            }
            if (story.getImgurl() != null) {
                values.put("simgurl", story.getImgurl());
            }
            if (story.getLocalurl() != null) {
                values.put("localurl",
                        story.getLocalurl());
            }
            values.put("sdate",
                    DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            if (story.getAudiourl() != null) {
                values.put("saudiourl",
                        story.getAudiourl());
            }
            // Type 2 rows are updated by _id and all other types by sid, mirroring getSotry. Only
            // the current user's rows are rewritten.
            if (type == 2) {
                id = db.update("story", values,
                        "_id=" + story.get_id() + "  and stype=" + type
                                + " and uid=?", new String[] { values.getAsString("uid") });
            } else {
                id = db.update("story", values,
                        "sid=" + story.getId() + "  and stype=" + type
                                + " and uid=?", new String[] { values.getAsString("uid") });
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }

        // db.update returns the number of affected rows, so an update that matches nothing gives 0
        // and still returns true. Only an exception leaves -1 and a false result.
        return id == -1 ? false : true;
    }

    /**
     * Deletes every row in the story table, because the where clause is null, and returns the
     * count that SQLite reports. There is no try block, so any exception from opening the database
     * or deleting reaches the caller.
     */
    public static int clearAllStory(Context context) {
        DbHelper helper = null;
        SQLiteDatabase db = null;
        int result = 0;
        helper = new DbHelper(context);
        db = helper.getReadableDatabase();
        boolean isLog = DataPoolUtils.getUserIsLogin(context);
        if (isLog) {
            DataPoolUtils.getCurrentUser(context);
        }
        result = db.delete("story", null, null);
        if (db != null) {
            db.close();
        }
        if (helper != null) {
            helper.close();
        }
        return result;
    }

    /**
     * Returns the current uid's stories of one stype, newest sdate first. Each row becomes a new
     * Story. The name fills both name and recordname, and sdate fills both sdate and createdate.
     */
    public static List<Story> getAllStory(Context context, int type) {
        DbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Story> list = new ArrayList<Story>();
        try {
            helper = new DbHelper(context);
            db = helper.getReadableDatabase();

            String currUid = "-1";
            boolean isLog = DataPoolUtils.getUserIsLogin(context);
            if (isLog) {
                currUid = DataPoolUtils.getCurrentUser(context);
            }

            cursor = db.query("story", null,
                    "stype=" + type + " and uid=" + currUid, null, null, null,
                    "sdate desc");

            // If a read throws partway through, the stories already added are kept and returned.
            // With no matching rows the result is an empty list, never null.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("_id"));

                    int sid = cursor
                            .getInt(cursor
                                    .getColumnIndex("sid"));
                    int stype = cursor
                            .getInt(cursor
                                    .getColumnIndex("stype"));
                    String name = cursor.getString(cursor
                            .getColumnIndex("sname"));

                    String sdate = cursor
                            .getString(cursor
                                    .getColumnIndex("sdate"));

                    String imgurl = cursor.getString(cursor
                            .getColumnIndex("simgurl"));
                    String audiourl = cursor.getString(cursor
                            .getColumnIndex("saudiourl"));
                    String localurl = cursor.getString(cursor
                            .getColumnIndex("localurl"));

                    int uploadflag = cursor.getInt(cursor
                            .getColumnIndex("srecordflag"));
                    int downflag = cursor.getInt(cursor
                            .getColumnIndex("sdownflag"));
                    String timelen = cursor.getString(cursor
                            .getColumnIndex("timelen"));
                    Story story = new Story();
                    story.set_id(id);
                    story.setId(sid);
                    story.setName(name);
                    story.setRecordname(name);
                    story.setType(stype);
                    story.setUploadFlag(uploadflag);
                    story.setDownFlag(downflag);
                    story.setSdate(sdate);
                    story.setCreatedate(sdate);
                    story.setImgurl(imgurl);
                    story.setAudiourl(audiourl);
                    story.setLocalurl(localurl);
                    story.setTimelen(timelen);

                    list.add(story);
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
            if (helper != null) {
                helper.close();
            }
        }

        return list;
    }

    /**
     * 根据类型和ID获取故事
     */
    public static Story getSotry(Context context, Integer sid, Integer _id,
                                 int type) {
        // Returns null when no row matches. If several rows match, each pass of the loop replaces
        // story, so the last row read wins.
        DbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Story story = null;
        try {
            String currUid = "-1";
            boolean isLog = DataPoolUtils.getUserIsLogin(context);
            if (isLog) {
                currUid = DataPoolUtils.getCurrentUser(context);
            }

            helper = new DbHelper(context);
            db = helper.getReadableDatabase();
            // Type 2 stories are found by local _id and every other type by sid. addOrUpdateStory
            // and updateStory depend on this same split.
            if (type == 2) {
                cursor = db.query("story", null,
                        "_id=" + _id + " and stype=" + type + " and uid="
                                + currUid, null, null, null, null);
            } else {
                cursor = db.query("story", null,
                        "sid=" + sid + " and stype=" + type + " and uid="
                                + currUid, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("_id"));

                    String name = cursor.getString(cursor
                            .getColumnIndex("sname"));

                    String sdate = cursor
                            .getString(cursor
                                    .getColumnIndex("sdate"));
                    String imgurl = cursor.getString(cursor
                            .getColumnIndex("simgurl"));
                    String audiourl = cursor.getString(cursor
                            .getColumnIndex("saudiourl"));
                    String localurl = cursor.getString(cursor
                            .getColumnIndex("localurl"));

                    int uploadflag = cursor.getInt(cursor
                            .getColumnIndex("srecordflag"));
                    int downflag = cursor.getInt(cursor
                            .getColumnIndex("sdownflag"));
                    story = new Story();
                    story.setUploadFlag(uploadflag);
                    story.setDownFlag(downflag);
                    story.set_id(id);
                    // sid and type come from the arguments rather than from the row, and timelen
                    // is not read. For a type 2 lookup, the returned sid is whatever the caller
                    // passed.
                    story.setId(sid);
                    story.setName(name);
                    story.setSdate(sdate);
                    story.setType(type);
                    story.setImgurl(imgurl);
                    story.setLocalurl(localurl);
                    story.setAudiourl(audiourl);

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
            if (helper != null) {
                helper.close();
            }

        }
        return story;
    }

    /**
     * 根据ID获取故事
     */
    public static Story getStory(Context context, int _id) {
        // Looks up one row by local _id and uid with no stype filter, and reads sid and type from
        // the row itself. localurl and timelen are not set on the returned story. The method
        // returns null when nothing matches.
        DbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Story story = null;
        try {
            String currUid = "-1";
            boolean isLog = DataPoolUtils.getUserIsLogin(context);
            if (isLog) {
                currUid = DataPoolUtils.getCurrentUser(context);
            }

            helper = new DbHelper(context);
            db = helper.getReadableDatabase();
            cursor = db.query("story", null,
                    "_id=" + _id + " and uid=" + currUid, null, null, null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("_id"));
                    int sid = cursor
                            .getInt(cursor
                                    .getColumnIndex("sid"));
                    String name = cursor.getString(cursor
                            .getColumnIndex("sname"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("stype"));
                    String sdate = cursor
                            .getString(cursor
                                    .getColumnIndex("sdate"));
                    String imgurl = cursor.getString(cursor
                            .getColumnIndex("simgurl"));
                    String audiourl = cursor.getString(cursor
                            .getColumnIndex("saudiourl"));

                    int uploadflag = cursor.getInt(cursor
                            .getColumnIndex("srecordflag"));
                    int downflag = cursor.getInt(cursor
                            .getColumnIndex("sdownflag"));
                    story = new Story();
                    story.set_id(id);
                    story.setId(sid);
                    story.setUploadFlag(uploadflag);
                    story.setDownFlag(downflag);
                    story.setName(name);
                    story.setSdate(sdate);
                    story.setType(type);
                    story.setImgurl(imgurl);
                    story.setAudiourl(audiourl);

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
            if (helper != null) {
                helper.close();
            }

        }
        return story;
    }

    /**
     * 增加消息
     */
    public static boolean addMessage(Context context, UserProfile message) {

        // The profile's token is stored in the content column and its nickname in the date column.
        // getAllMessage reverses this exact mapping, so the two methods must stay in step.
        DbHelper helper = null;
        SQLiteDatabase db = null;
        long id = -1;
        try {

            helper = new DbHelper(context);
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("content",
                    message.getToken());
            values.put("date", message.getNickname());

            id = db.insert("message", null,
                    values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }

        }

        return id == -1 ? false : true;
    }

    /**
     * 删除消息
     */
    public static boolean deleteMessage(Context context, UserProfile message) {
        // Deletes by the id column, using the userId that getAllMessage filled from that column.
        // Zero matched rows still returns true. Only an exception gives false.
        long id = -1;

        DbHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DbHelper(context);
            db = helper.getWritableDatabase();
            id = db.delete("message",
                    "id=" + message.getUserId(), null);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }

        return id == -1 ? false : true;
    }

    /**
     * 获取全部消息
     */
    public static List<UserProfile> getAllMessage(Context context) {
        // Reads all message rows with the highest id first, mapping content to token, date to
        // nickname and id to userId. The result is an empty list when there are no rows or an
        // error occurs.
        DbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<UserProfile> list = new ArrayList<UserProfile>();
        try {
            helper = new DbHelper(context);
            db = helper.getReadableDatabase();

            cursor = db.query("message", null,
                    null, null, null, null, "id desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex("id"));
                    String content = cursor.getString(cursor
                            .getColumnIndex("content"));
                    String date = cursor.getString(cursor
                            .getColumnIndex("date"));

                    UserProfile msg = new UserProfile();
                    msg.setToken(content);
                    msg.setNickname(date);
                    msg.setUserId(id);
                    list.add(msg);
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
            if (helper != null) {
                helper.close();
            }
        }

        return list;
    }

    /**
     * 删除所有消息
     */
    public static boolean deleteAllMessage(Context context) {
        // Clears messages one at a time: each deleteMessage call opens and closes its own
        // connection, so n messages take n+1 open/close cycles including the read. The method
        // returns true whatever the individual deletes report.
        List<UserProfile> list = getAllMessage(context);
        if (list != null && list.size() > 0) {
            for (UserProfile message : list) {
                deleteMessage(context, message);
            }

        }
        return true;
    }

}
