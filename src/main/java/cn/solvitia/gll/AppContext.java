/*
 * Acts as the app's Application object and as one facade that screens call for server requests and
 * on-device data. Most methods pass this context to a static api class (StoryApi, AccountApi,
 * TokenService, ApiClient and others), then set count or paging fields on the result from its item
 * list. Several also write or read serialized objects in private app files through saveObject and
 * loadObject. The logged-in Session is stored in the file "user_key_save" plus the id held in
 * GlobalPrefs, so the login methods set that id before saving and getSession reads it back through
 * the same key. onCreate sets up push, the cache directory and the image loader that fills the
 * cache field.
 */
package cn.solvitia.gll;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.solvitia.gll.api.AccountApi;
import cn.solvitia.gll.api.ApiClient;
import cn.solvitia.gll.api.MyInfoApi;
import cn.solvitia.gll.api.FeedbackApiClient;
import cn.solvitia.gll.api.StoryApi;
import cn.solvitia.gll.api.StoryApiClient;
import cn.solvitia.gll.api.TokenService;
import cn.solvitia.gll.common.AppUtils;
import cn.solvitia.gll.common.FileUtil;
import cn.solvitia.gll.common.GlobalPrefs;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.db.DatabaseUtils;
import cn.solvitia.gll.db.StoryMessageDao;
import cn.solvitia.gll.bean.MyCount;
import cn.solvitia.gll.bean.SearchTagList;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.bean.StoryTypeList;
import cn.solvitia.gll.bean.TopList;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.AudioItemList;
import cn.solvitia.gll.model.BannerList;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.model.CategoryList;
import cn.solvitia.gll.model.ExtraResponse;
import cn.solvitia.gll.model.LoginInfo;
import cn.solvitia.gll.model.OrderInfo;
import cn.solvitia.gll.model.PageInfo;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.model.TagList;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.model.UserProfile;
import cn.solvitia.gll.model.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class AppContext extends Application {
    /**
     * Image loader with its disk cache; it is null until onCreate creates and configures it.
     */
    public FinalBitmap cache;

    /**
     * Checks for a file in the app's private files directory, the same place openFileInput and
     * openFileOutput use.
     */
    private boolean fileExists(String filename) {
        return getFileStreamPath(filename).exists();
    }

    /**
     * Deserializes the whole file to test it, so a file that exists but cannot be read counts as
     * no cache.
     */
    private boolean hasCache(String cachefile) {
        return loadObject(cachefile) != null;
    }

    /**
     * Sends the item through StoryApi.removeRecord, with no network check and no caching.
     */
    public BaseResponse postStory(AudioItem audioItem) {
        return StoryApi.removeRecord(this, audioItem);
    }

    /**
     * Passes the id and status straight to StoryApi.storyOperate; deleteStoryById makes the same
     * call.
     */
    public BaseResponse postStoryById(Integer id, int status) {
        return StoryApi.storyOperate(this, id, status);
    }

    /**
     * Forwards the idfa value to AccountApi.sendVerificationCode and returns its response
     * unchanged.
     */
    public BaseResponse getUserByToken(String idfa) {
        return AccountApi.sendVerificationCode(this, idfa);
    }

    /**
     * Uploads the profile image first; only when rc is "success" is the returned image path copied
     * into the saved session. This expects a Session already stored under the current user's key.
     */
    public BaseResponse loginWithKey(String nickname, String sex, String faceUrl) {
        BaseResponse updateFace = AccountApi.uploadImage(this, nickname, sex, faceUrl);
        if (updateFace.getRc().equals("success")) {
            Session session = (Session) loadObject("user_key_save"
                    + GlobalPrefs.getCurrentUser(this));
            UserInfo user = session.getUser();
            user.setFace(updateFace.getImgPath());
            session.setUser(user);
            saveObject(session, "user_key_save" + GlobalPrefs.getCurrentUser(this));
        }
        return updateFace;
    }

    /**
     * Reads the file that fetchIndexStoryCached writes, built from the same three values; for tag
     * 2, user 5 and page 1 the key is "index_story_type_2_5_1". Returns an empty list when nothing
     * is stored.
     */
    public AudioItemList getCachedStoryList(int tag, int userId, int pageNo) {
        AudioItemList storyList = (AudioItemList) loadObject("index_story_type_" + tag + "_"
                + userId + "_" + pageNo);
        if (storyList == null) {
            storyList = new AudioItemList();
        }
        return storyList;
    }

    /**
     * Offline this returns an empty list without calling the server. Online, page is set to the
     * number of items fetched, so 12 items give page 12.
     */
    public AudioItemList fetchStoryPage(int tag, int userId, int pageNo, int orderBy, boolean syncData) {
        AudioItemList myStorySquare = new AudioItemList();
        // Without a connection the request is skipped and the empty list from the previous line is
        // returned.
        if (isNetworkAvailable()) {
            myStorySquare = StoryApi.classifyStories(this, tag, userId,
                    pageNo, orderBy);
            myStorySquare.setPage(myStorySquare.getItems().size());
        }
        return myStorySquare;
    }

    /**
     * Makes no network check and writes no cache; page becomes currentPage and total becomes the
     * number of items returned.
     */
    public AudioItemList fetchIndexStories(int storyId, int currentPage, int pageCount, boolean syncData) throws AppException {
        AudioItemList storyList = null;

        // The result is used directly on the next lines, so this call must return a list object.
        storyList = StoryApiClient.fetchStoryList(this, storyId, currentPage, pageCount);
        storyList.setPage(currentPage);
        storyList.setTotal(storyList.getItems().size());

        return storyList;
    }

    /**
     * Online, both page and total are set to the number of items found; offline the result is an
     * empty list.
     */
    public AudioItemList fetchSearchStories(String tag, int currentPage, int pageCount, boolean syncData) {

        AudioItemList storySearchList = new AudioItemList();

        if (isNetworkAvailable()) {
            storySearchList = StoryApi.searchStories(this, tag,
                    currentPage, pageCount);
            storySearchList.setPage(storySearchList.getItems().size());
            storySearchList.setTotal(storySearchList.getItems().size());

        }
        return storySearchList;
    }

    /**
     * After a successful bind (result code above zero), it attaches a new Session holding the
     * login info to the response. It then loads the account; when that account has an id, it
     * records the id as the current user and saves a second Session under that id's key.
     */
    public ExtraResponse submitStory(UserDetailResponse storyDetail, String mobile, String idCard, String sms) {
        ExtraResponse ha_response = TokenService.bindAccount(this,
                mobile, idCard, sms);
        if (ha_response.getResultCode() > 0) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setUserName(storyDetail.getUsername());
            loginInfo.setPassword("");
            // User type 1 is the value each login path in this class stores.
            loginInfo.setUserType(1);

            ha_response.extraInfo = new Session();
            ha_response.extraInfo.setStory(loginInfo);

            // The account is fetched only after the bind succeeds, because the server is asked for
            // the account the bind set up.
            UserInfo ha_user = AccountApi.getMyAccount(this);
            if (ha_user.getId() != null) {
                Session session = new Session();
                session.setStory(loginInfo);
                session.setUser(ha_user);
                GlobalPrefs.setCurrentUser(this, "" + ha_user.getId());
                ha_response.extraInfo.setUser(ha_user);
                saveObject(session,
                        "user_key_save" + ha_user.getId());
            }
        }
        return ha_response;
    }

    /**
     * Calls TokenService.register and returns its response as it is.
     */
    public ExtraResponse queryStories(String mobile, String idCard) {
        ExtraResponse ha_response = TokenService.register(this, mobile, idCard);

        ha_response.getResultCode();

        return ha_response;
    }

    /**
     * Any rc other than "error" or "error_net" counts as a successful login. The mobile and idCard
     * values are then kept in the session's login info, and the session is saved under the account
     * id once that id is known.
     */
    public Session postComment(String mobile, String idCard, String sms, String source_id) {
        Session session = TokenService.loginAndBind(this, mobile, idCard,
                sms, source_id);
        if (!session.getRc().equals("error")
                && !session.getRc().equals("error_net")) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setUserName(mobile);
            loginInfo.setPassword(idCard);
            loginInfo.setUserType(1);

            session.setStory(loginInfo);

            // The current user and the saved session change only when the account lookup returns
            // an id; otherwise the session is returned but not stored.
            UserInfo ha_user = AccountApi.getMyAccount(this);
            if (ha_user.getId() != null) {
                GlobalPrefs.setCurrentUser(this, "" + ha_user.getId());
                session.setUser(ha_user);
                saveObject(session,
                        "user_key_save" + ha_user.getId());
            }
        }
        return session;
    }

    /**
     * Returns true only when the server returns an account with an id; that account then becomes
     * the current user and is saved as a fresh Session.
     */
    public boolean saveCurrentUser() {

        UserInfo userInfo = AccountApi.getMyAccount(this);

        Session session = new Session();

        if (userInfo.getId() != null) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setUserName(userInfo.getName());
            loginInfo.setUserType(1);
            session.setStory(loginInfo);
            session.setUser(userInfo);
            GlobalPrefs.setCurrentUser(this, "" + userInfo.getId());

            saveObject(session, "user_key_save" + userInfo.getId());
            return true;
        } else {

            return false;
        }
    }

    /**
     * Passes storyId and page to AccountApi.createCardOrder, with 1 as the last argument.
     */
    public OrderInfo fetchStoryDetail(int storyId, int page, int tag) {
        return AccountApi.createCardOrder(this, storyId, page, 1);
    }

    /**
     * Uses the cache when offline, or when a cached copy exists and syncData is false; otherwise
     * it fetches and overwrites the cache. The page size is fixed at 5, both in the request and in
     * the key, so id 7 and page 2 give "get_topic_story_list_7_2_5".
     */
    public AudioItemList fetchTopicStories(int id, int page, int size, boolean syncData) throws AppException {

        String cacheKey = "get_topic_story_list_" + id + "_" + page + "_5";
        Log.i("AppContext", cacheKey);
        AudioItemList storyList = null;

        // If there is no network and no file, the else branch falls back to an empty list instead
        // of null.
        if (isNetworkAvailable() && (!hasCache(cacheKey) || syncData)) {

            storyList = StoryApiClient.fetchTopicStories(this, id, 5, page);

            // When the fetch returns null, nothing is saved and null is returned.
            if (storyList != null) {
                storyList.setNote(cacheKey);
                storyList.setPage(5);

                storyList.setTotal(storyList.getItems().size());
                saveObject(storyList, cacheKey);
            }
        } else {
            storyList = (AudioItemList) loadObject(cacheKey);

            if (storyList == null) {
                storyList = new AudioItemList();
            }
        }
        return storyList;
    }

    /**
     * Follows the same cache-or-fetch rule as fetchTopicStories, under a key made from offset and
     * id only, such as "get_top_list_0_3"; limit is not part of the key.
     */
    public BannerList fetchTopListCached(int id, int offset, boolean syncData, int limit) throws AppException {
        String cacheKey = "get_top_list_" + offset + "_" + id;
        Log.i("AppContext", cacheKey);
        BannerList storyList = null;

        if (isNetworkAvailable() && (!hasCache(cacheKey) || syncData)) {
            storyList = StoryApiClient.fetchTopicList(this, offset, id,
                    limit);

            if (storyList != null) {
                storyList.setNote(cacheKey);
                // Total is stored as 5, and the page size is the number of banners fetched.
                storyList.setTotal(5);

                storyList.setPageSize(storyList.getItems().size());
                saveObject(storyList, cacheKey);
            }
        } else {
            storyList = (BannerList) loadObject(cacheKey);

            if (storyList == null) {
                storyList = new BannerList();
            }
        }
        return storyList;
    }

    /**
     * Makes no network check or caching; the page size becomes the number of banners returned.
     */
    public BannerList fetchTopList(int id, int offset) throws AppException {
        BannerList storyList = null;

        storyList = StoryApiClient.fetchBannerList(this, id, offset);
        storyList.setTotal(id);
        storyList.setPageSize(storyList.getItems().size());

        return storyList;
    }

    /**
     * Offline it builds its own error response, with rc "error" and a network-failure message, so
     * callers can treat both cases the same way through rc.
     */
    public BaseResponse fetchNetworkStatus() {

        BaseResponse ha_Response = new BaseResponse();
        if (isNetworkAvailable()) {
            ha_Response = AccountApi.getHaOrder(this);
        } else {
            ha_Response.setRc("error");
            ha_Response.setMessage("网络连接失败");
        }
        return ha_Response;
    }

    /**
     * Sends the item through StoryApi.uploadRecord and returns the server response.
     */
    public BaseResponse deleteStory(AudioItem audioItem) {
        return StoryApi.uploadRecord(this, audioItem);
    }

    public BaseResponse deleteStoryById(Integer id, int status) {
        return StoryApi.storyOperate(this, id, status);
    }


    /**
     * Forwards the idfa value to AccountApi.sendHaOrderCode.
     */
    public BaseResponse fetchStoryByToken(String idfa) {
        return AccountApi.sendHaOrderCode(this, idfa);
    }

    /**
     * Passes all four values to AccountApi.saveUserHistory in the same order.
     */
    public BaseResponse updateStory(String mobile, String sms, String smsId, String idcard) {

        return AccountApi.saveUserHistory(this, mobile, sms, smsId, idcard);
    }

    /**
     * Online, it always fetches, then saves the result under the key that getCachedStoryList
     * reads. Offline, it returns the cached copy, which is null when no file exists or it cannot
     * be read.
     */
    public AudioItemList fetchIndexStoryCached(int tag, int userId, int pageNo, boolean syncData) {
        String cachefile = "index_story_type_" + tag + "_" + userId + "_" + pageNo;
        AudioItemList storyList = new AudioItemList();
        if (isNetworkAvailable()) {
            storyList = StoryApi.getStoryList(this, tag, userId,
                    pageNo);
            // Page is set to the userId argument, and total to the number of items fetched.
            storyList.setPage(userId);
            storyList.setTotal((storyList.getItems().size()));
            saveObject(storyList, cachefile);
        } else {
            storyList = (AudioItemList) loadObject(cachefile);
        }
        return storyList;
    }

    /**
     * Returns TokenService.verifyToken's response for the given mobile and idCard.
     */
    public UserDetailResponse fetchUserDetail(String mobile, String idCard) {
        return TokenService.verifyToken(this, mobile, idCard);
    }

    /**
     * The contact value is sent under the "mobile" parameter name, next to "content".
     */
    public BaseResponse sendFeedback(String content, String contact) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("mobile", contact);

        return FeedbackApiClient.submitFeedback(this, params);
    }

    /**
     * On an rc of "success", the user returned by the server replaces the user in the saved
     * session. The UserInfo itself is the value returned to the caller.
     */
    public BaseResponse updateUserKey(String name, String sex, String birthday, String img) {

        UserInfo user = AccountApi.modifyProfile(this, name, sex, birthday,
                img);

        if (user.getRc().equals("success")) {
            Session session = (Session) loadObject("user_key_save"
                    + GlobalPrefs.getCurrentUser(this));
            session.setUser(user);
            saveObject(session, "user_key_save" + GlobalPrefs.getCurrentUser(this));
        }

        BaseResponse response = new BaseResponse();
        response.setAccountId(user.getError());
        response.setRc(user.getRc());
        response.setMessage(user.getMessage());

        return user;
    }

//    获取标签列表
    public TagList fetchStoryHolder() {

        // Offline this returns an empty TagList without a request.
        TagList tagList = new TagList();

        if (isNetworkAvailable()) {
            tagList = StoryApi.getTags(this);
        }
        return tagList;
    }
    /**
     * The arguments reach the api in the order offset, limit, count; count on the result is then
     * set to the number of categories received.
     */
    public CategoryList fetchLatestStories(int count, int offset, int limit, boolean syncData) {

        CategoryList jokeList = new CategoryList();

        if (isNetworkAvailable()) {
            jokeList = StoryApi.getStoryClassifyList(this, offset, limit, count);
            jokeList.setCount(jokeList.getCategories().size());
        }
        return jokeList;
    }

    /**
     * Returns null when the file is missing or cannot be opened or read. Callers cast the result
     * to the type they saved under that name.
     */
    public Serializable loadObject(String filename) {

        if (!fileExists(filename))
            return null;

        ObjectInputStream ois = null;
        Exception ec = null;
        FileInputStream fis = null;
        try {
            // FileNotFoundException is caught silently below, in case the file vanishes between
            // the exists check and this open.
            fis = openFileInput(filename);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            ec = e;
            e.printStackTrace();
            // a stale serialized class can no longer be read, so drop the file
            if (ec instanceof InvalidClassException) {
                File data = getFileStreamPath(filename);
                data.delete();
            }
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (Exception ec2) {
            }
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception ec3) {
            }
        }
        return null;
    }

    /**
     * Never returns null: when no session is stored for the current user id, a blank Session is
     * returned.
     */
    public Session getSession() {
        Session session = (Session) loadObject("user_key_save"
                + GlobalPrefs.getCurrentUser(this));
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    /**
     * Same flow as postComment but through AccountApi.login: on success it keeps the credentials
     * in the login info, loads the account and saves the session under the account id.
     */
    public Session loginUser(String mobile, String idCard) {
        Session session = AccountApi.login(this, mobile, idCard);

        if (!session.getRc().equals("error")
                && !session.getRc().equals("error_net")) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setUserName(mobile);
            loginInfo.setPassword(idCard);
            loginInfo.setUserType(1);

            session.setStory(loginInfo);

            UserInfo userInfo = AccountApi.getMyAccount(this);
            if (userInfo.getId() != null) {
                GlobalPrefs.setCurrentUser(this,
                        "" + userInfo.getId());
                session.setUser(userInfo);
                saveObject(session,
                        "user_key_save" + userInfo.getId());
            }
        }
        return session;
    }

    /**
     * Wraps StoryMessageDao.getMessages so callers get an empty list instead of null.
     */
    public List<UserProfile> getCategories() {

        List<UserProfile> categoryList = StoryMessageDao.getMessages(this);

        if (categoryList == null) {
            categoryList = new ArrayList<UserProfile>();
        }
        return categoryList;
    }

    /**
     * Returns false when writing fails, after printing the stack trace; closing errors are
     * ignored.
     */
    public boolean saveObject(Serializable ser, String file) {
        boolean result;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // Mode 0 opens a private file and replaces any earlier content under the same name.
            fos = openFileOutput(file, 0);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (Exception e2) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e3) {
            }
        }
        return result;

    }

    /**
     * Passes mobile and sms to AccountApi.checkValidCode.
     */
    public BaseResponse bindUser(String mobile, String sms) {
        return AccountApi.checkValidCode(this, mobile, sms);
    }

    /**
     * Forwards both values to AccountApi.getPassword in the same order.
     */
    public BaseResponse sendAccountRequest(String first, String second) {
        return AccountApi.getPassword(this, first, second);
    }

    /**
     * Forwards both values to AccountApi.savePassword in the same order.
     */
    public BaseResponse sendAccountUpdate(String first, String second) {
        return AccountApi.savePassword(this, first, second);
    }

    /**
     * Forwards both values to AccountApi.authorizeHaOrder in the same order.
     */
    public BaseResponse sendAccountCheck(String first, String second) {
        return AccountApi.authorizeHaOrder(this, first, second);
    }

    /**
     * Requests type 1 with up to 1000 items on page 1; any rc other than "success" gives an empty
     * list.
     */
    public List<AudioItem> getRecommendedStories() {
        AudioItemList storyList = StoryApi.getUserStoryList(this, 1, 1000,
                1);

        if (storyList.getRc().equals("success")) {
            return storyList.getItems();
        } else {
            return new ArrayList<AudioItem>();
        }
    }

    /**
     * True only for a logged-in flag, a saved user with an id, and a vip value different from
     * UserInfo.sequence.
     */
    public boolean isUserVerified() {
        if (GlobalPrefs.isUserIsLogin(this)) {
            Session session = getSession();
            if (session.getUser() != null && session.getUser().getId() != null) {
                if(session.getUser().getVip() != UserInfo.sequence)
                return true;
                else
                    return false;
            }
        }
        return false;
    }
    /**
     * Never returns null; with no saved user it returns a blank UserInfo.
     */
    public UserInfo currentUser(){
        Session session = getSession();
        if (session != null && session.getUser()!=null){
            return session.getUser();
        }
        return new UserInfo();
    }
    /**
     * Gathers four list sizes into a PageInfo with rc "success". Two of these lists, the merged
     * and the recommended ones, may make network requests, so this blocks for as long as those
     * calls take.
     */
    public PageInfo buildStats() {
        PageInfo pageinfo = new PageInfo();
        pageinfo.setRc("success");
        pageinfo.setTotalCount(getDuplicateFreeStories().size());
        pageinfo.setPage(getStoryList().size());
        pageinfo.setTotalPages(getMergedStories().size());
        pageinfo.setPageSize(getRecommendedStories().size());
        return pageinfo;
    }

    /**
     * Type 1 stories from the local store, or an empty list when the store returns null.
     */
    public List<AudioItem> getStoryList() {

        List<AudioItem> storyList = StoryMessageDao.getStories(this, 1);

        if (storyList == null) {
            storyList = new ArrayList<AudioItem>();
        }
        return storyList;
    }

    /**
     * Keeps the first story for each name and removes later ones with the same name, so names A,
     * B, A give two entries.
     */
    public List<AudioItem> getDuplicateFreeStories() {
        List<AudioItem> jokeList = StoryMessageDao.getStories(this, 0);

        // The loop walks this copy, so removing items from jokeList inside it does not disturb the
        // iteration.
        List<AudioItem> tempList = new ArrayList<AudioItem>(jokeList);

        if (jokeList != null) {

            Map<String, AudioItem> map = new HashMap<String, AudioItem>();
            for (AudioItem currentStory : tempList) {
//                判断文件名是否存在，如果不存在加入map
                if (!map.containsKey(currentStory.getName())) {
                    map.put(currentStory.getName(), currentStory);
                } else {
//                    已经存在  jokeList 移除当前故事
                    jokeList.remove(currentStory);
                }
            }
        }
        return jokeList;
    }

    /**
     * Type 1 stories come first, followed by type 0 stories, in one list.
     */
    public List<AudioItem> getAllStories() {
        List<AudioItem> storyList1 = StoryMessageDao.getStories(this, 1);

        storyList1.addAll(StoryMessageDao.getStories(this, 0));

        if (storyList1 == null) {
            storyList1 = new ArrayList<AudioItem>();
        }
        return storyList1;
    }

    /**
     * Offline or logged out, it returns only the local type 2 stories. Online and logged in, it
     * returns the online type 3 list followed by the local items whose audio url is not in it. If
     * the online request fails, it returns an empty list.
     */
    public List<AudioItem> getMergedStories() {
        List<AudioItem> allStories = new ArrayList<AudioItem>();
        List<AudioItem> folderStories = StoryMessageDao.getStories(this, 2);

        if (isNetworkAvailable() && GlobalPrefs.isUserIsLogin(this)) {

            AudioItemList onlineStoryList = StoryApi.getUserStoryList(this, 3,
                    1000, 1);
            // Example: online urls u1 and u2 with local urls u2 and u3 give u1, u2, u3, because
            // the local u2 is dropped.
            if (onlineStoryList.getRc().equals("success")) {
                allStories.addAll(onlineStoryList.getItems());
                if (folderStories != null) {
                    // drop local entries whose audio url is already in the online list
                    for (AudioItem onlineStory : allStories) {
                        for (AudioItem tmpStory : folderStories) {
                            if (!StringUtils.isEmpty(tmpStory.getAudioUrl())) {
                                if (tmpStory.getAudioUrl().trim()
                                        .equals(onlineStory.getAudioUrl().trim())) {
                                    // The break right after remove leaves the inner loop before it
                                    // can go on over the changed list, and it removes at most one
                                    // local match per online item.
                                    folderStories.remove(tmpStory);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                return allStories;
            }
        }
        // On the offline or logged-out path, allStories is still empty, so this adds only the
        // local list.
        allStories.addAll(folderStories);
        return allStories;
    }

    /**
     * Returns 0 for no network, 1 for wifi, 3 for mobile whose extra info is "cmnet" in any case,
     * and 2 for other mobile with extra info. Mobile without extra info, and any other type, stay
     * 0.
     */
    @SuppressLint("DefaultLocale")
    public int getNetworkType() {

        int netType = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The extra info is compared after lowercasing, so "CMNET" and "cmnet" both give 3.
            String extraInfo = networkInfo.getExtraInfo();
            if (!StringUtils.isEmpty(extraInfo)) {

                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }

        return netType;
    }


    /**
     * Never returns null; when the package lookup fails, it returns an empty PackageInfo whose
     * fields keep their defaults.
     */
    public PackageInfo getPackageInfoOrDefault() {

        PackageInfo info = null;
        try {

            info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (null == info) {
            info = new PackageInfo();
        }
        return info;
    }

    /**
     * Sets up push with debug off, creates the ".gululu" directory, and configures the image
     * loader with 3 loading threads and a disk cache of 10 * 1024 * 1024 = 10485760 bytes in the
     * app cache directory.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        b.b.a.a_2.b = true;
        b.b.a.a_2.a(this);
        b.b.a.a_2.a(true);
        //极光推送初始化
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        //创建应用缓存目录
        FileUtil fileUtil = new FileUtil();
        fileUtil.createDir(".gululu" + File.separator);
        // The cache field is assigned here and then configured before onCreate returns.
        cache = FinalBitmap.create(this);
        cache.configBitmapLoadThreadSize(3);
        cache.configDiskCachePath(AppUtils.getCacheDir() + File.separator );
        cache.configDiskCacheSize(10 * 1024 * 1024);
    }

    /**
     * Returns the version data from AccountApi.checkUpdate.
     */
    public VersionInfo getProfile() {
        return AccountApi.checkUpdate(this);
    }

    /**
     * Counts a network that is still connecting as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Gives the age in years as a fraction, from whole days since the epoch. A birthday 3650 days
     * before today gives 10.0. The result is -1 with no user, no birthday, or a birthday that does
     * not match "yyyy-MM-dd HH:mm:ss".
     */
    @SuppressLint("SimpleDateFormat")
    public double getUserAgeYears() {
        if (getSession().getUser() != null) {
            double age = -1;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String birthDay = getSession().getUser().getBirthday();
                // The division is done in long arithmetic before widening, so both day counts are
                // whole days.
                double nDate = new Date().getTime() / (24 * 60 * 60 * 1000);

                if (birthDay != null && nDate > 0) {
                    double bDate = formatter.parse(birthDay).getTime()
                            / (24 * 60 * 60 * 1000);

                    // A 365-day year is used, so leap days add a small excess over long spans.
                    age = (nDate - bDate) / 365;
                } else {
                    age = -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return age;
        } else {
            return -1;
        }

    }

    // The members below serve the screens' calls on ac that read the bean types, each handed to
    // the older api method for that job. Paged lists report their item count as the page size.

    public StoryList getIndexStoryList(int type, int pageSize, int page, boolean syncData) throws AppException {
        // Always fetches, then saves under "index_story_list_" plus type, pageSize and page, the
        // key getLocalIndexStroryList reads.
        StoryList storyList = StoryApi.getIndexStoryList(this, type, pageSize, page);
        saveObject(storyList, "index_story_list_" + type + "_" + pageSize + "_" + page);
        return storyList;
    }

    /**
     * Reads the copy saved by getIndexStoryList for the same three values, or gives an empty
     * StoryList.
     */
    public StoryList getLocalIndexStroryList(int type, int pageSize, int page) {
        StoryList storyList = (StoryList) loadObject("index_story_list_" + type + "_" + pageSize + "_" + page);
        return storyList == null ? new StoryList() : storyList;
    }

    /**
     * Fetches through ApiClient without caching; the page size is then set to the number of
     * stories returned.
     */
    public StoryList getIndexMoreStoryList(int type, int pageSize, int page, boolean syncData) throws AppException {
        return withPageSize(ApiClient.getIndexStoryList(this, type, pageSize, page));
    }

    /**
     * ApiClient receives pageSize before page, the opposite of this method's parameter order.
     */
    public StoryList getTopicStoryList(int topicId, int page, int pageSize, boolean syncData) throws AppException {
        return withPageSize(ApiClient.getTopicStoryList(this, topicId, pageSize, page));
    }

    /**
     * Passes type, ageStage, pageSize and page to StoryApi, then sets the page size from the
     * result.
     */
    public StoryList getTypeStoryList(int type, int ageStage, int pageSize, int page, boolean syncData) {
        return withPageSize(StoryApi.getTypeStoryList(this, type, ageStage, pageSize, page));
    }

    /**
     * Story count and page size both end up as the number of stories returned, so 8 hits set both
     * to 8.
     */
    public StoryList getSearchStoryList(String key, int pageSize, int page, boolean syncData) {
        StoryList storyList = withPageSize(StoryApi.getSeachStoryByKey(this, key, pageSize, page));
        // Copies the page size set by withPageSize, so this must run after that call.
        storyList.setStoryCount(storyList.getPageSize());
        return storyList;
    }

    /**
     * Sets page size to the list's length, e.g. 20 stories give 20, and returns the same object
     * for chaining.
     */
    private StoryList withPageSize(StoryList storyList) {
        storyList.setPageSize(storyList.getStoryList().size());
        return storyList;
    }

    /**
     * StoryApi receives pageSize, page, ageStage in that order; the page size then becomes the
     * number of groups returned.
     */
    public StoryTypeList getStoryTypeList(int ageStage, int pageSize, int page, boolean syncData) {
        StoryTypeList typeList = StoryApi.getStoryTypeList(this, pageSize, page, ageStage);
        typeList.setPageSize(typeList.getGroupList().size());
        return typeList;
    }

    /**
     * Topic count becomes the number of topics in the fetched TopList.
     */
    public TopList getIndexBannerList(int pageSize, int page) throws AppException {
        TopList topList = ApiClient.getTopList(this, pageSize, page);
        topList.setTopicCount(topList.getTopicList().size());
        return topList;
    }

    /**
     * ApiClient receives page before pageSize; the page size then becomes the number of topics
     * returned.
     */
    public TopList getTopList(int pageSize, int page, boolean syncData, int type) throws AppException {
        TopList topList = ApiClient.getMoreTopicList(this, page, pageSize, type);
        topList.setPageSize(topList.getTopicList().size());
        return topList;
    }

    public SearchTagList getChangeTagList() {
        return StoryApi.getChangeTagList(this);
    }

    /**
     * Collected stories come from the server, up to 1000 on page 1, of type STORY_TYPE_STORE.
     */
    public List<Story> getMyCollectStory() {
        return StoryApi.getMyStoryList(this, StoryApi.STORY_TYPE_STORE, 1000, 1).getStoryList();
    }

    /**
     * Listened stories are type 0 in the local database.
     */
    public List<Story> getMyListenStory() {
        return DatabaseUtils.getAllStory(this, 0);
    }

    public List<Story> getMyDownStory() {
        return DatabaseUtils.getAllStory(this, 1);
    }

    public List<Story> getMyRecordStory() {
        return DatabaseUtils.getAllStory(this, 2);
    }

    /**
     * Downloaded (type 1) stories come first, followed by listened (type 0) ones.
     */
    public List<Story> getMyOffStory() {
        List<Story> stories = DatabaseUtils.getAllStory(this, 1);
        stories.addAll(DatabaseUtils.getAllStory(this, 0));
        return stories;
    }

    /**
     * With no saved user, the id is null and String.valueOf turns it into the text "null".
     */
    public MyCount getMyCount() {
        return MyInfoApi.getMyCount(this, String.valueOf(currentUser().getId()));
    }

    public BaseResponse uploadAudio(Story story) {
        return StoryApi.uploadAudioFile(this, story);
    }

    public BaseResponse deleteAudio(Story story) {
        return StoryApi.deleteAudioFile(this, story);
    }

    /**
     * Uses the bean OrderInfo type, written in full because the model OrderInfo is imported.
     */
    public cn.solvitia.gll.bean.OrderInfo getOrderInfo(int cardId, int count, int payType) {
        return MyInfoApi.getOrderInfo(this, cardId, count, payType);
    }

    /**
     * Uses the bean VersionInfo type, written in full because the model VersionInfo is imported.
     */
    public cn.solvitia.gll.bean.VersionInfo getUpdateVersion() {
        return MyInfoApi.getVersion(this);
    }
}
