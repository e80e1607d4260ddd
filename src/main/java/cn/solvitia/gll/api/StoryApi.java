/*
 * Builds request URLs for a story service on one fixed host, sends them with ApiClient GET, form
 * POST or file-upload calls, and reads the JSON replies into result objects. Most list replies are
 * nested: a "container" value is parsed again as JSON, and its "resultList" holds the items.
 * Nearly every public method catches network (AppException) and JSON failures and returns an
 * object whose rc is "error" with a message, instead of throwing. getIndexStoryList is the
 * exception and lets AppException reach its caller. The methods after getChangeTagList repeat the
 * same requests but fill model types, through the shared helpers resultList, parseItems and
 * failed. No state is kept between calls.
 */
package cn.solvitia.gll.api;

import android.util.Log;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.bean.SearchTagList;
import cn.solvitia.gll.bean.Story;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.bean.StoryTypeList;
import cn.solvitia.gll.model.AudioItem;
import cn.solvitia.gll.model.AudioItemList;
import cn.solvitia.gll.model.CategoryList;
import cn.solvitia.gll.model.TagList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryApi {

    // 首页最新故事的接口地址
    public static final String NEW_STORY_INDEX_URL = "gllStory/newStoryList_index.do";
    // 我的故事中，我听过的故事、我收藏的故事、我下载的故事、我的录音，这几类故事的接口地址
    public static final String MY_LISTENER_URL = "gllStory/playedHis.do?pageSize=%s&page=%s";
    public static final String MY_STORE_URL = "gllStory/collectedStory.do?pageSize=%s&page=%s";
    public static final String MY_DOWN_URL = "gllStory/downloadedStoryList.do?pageSize=%s&page=%s";
    public static final String MY_RECORD_URL = "gllStory/myRecordList.do?pageSize=%s&page=%s";
    // 首页分类列表
    public static final String STORY_TYPE_URL = "gllStory/storyClassifyList.do?pageSize=%s&page=%s&age_stage=%s";
    // 故事收藏
    public static final String COLLECT_STORY_URL = "storyRoom/collectStory.do?storyId=%s";
    // 故事下载
    public static final String DOWN_STORY_URL = "storyRoom/downloadStory.do?storyId=%s";
    // 点赞
    public static final String PRAISE_STORY_RUL = "gllStory/praiseToStory.do?storyId=%s";
    //根据故事ID得到对应故事的信息
    public static final String GET_STORY_INFO = "storyRoom/getStoryInfoAjax.do?storyId=%s";
    // 根据分类id得到对应的故事列表的url
    public static final String TYPE_STORY_URL = "gllStory/classifyStory.do?classify_id=%s&age_stage=%s&page=%s&pageSize=%s";
    // 取消故事收藏
    public static final String CANCLE_STORY_STORE_URL = "storyRoom/removeCollectStory.do?storyId=%s";
    // 根据关键字搜索故事
    public static final String FIND_STORY_KEY_URL = "storyRoom/findStoryByKeyAjax.do";
    //小朋搜一搜
    public static final String CHANGE_TAG_URL = "storyRoom/changeTag.do";

    // ---------------这部分是绘本录音上传录音接口的连接处理---------------
    // 上传录音文件
    public static final String UPLOAD_AUDIO_URL = "gllStory/uploadRecord.do";
    // 取消或删除录音文件
    public static final String DELETE_AUDIO_URL = "gllStory/removeRecord.do";


    /**
     * Type codes 0–3 match the branches of getMyStoryList and the path order in getUserStoryList.
     * Codes 1, 2, 4 and 5 match the branches of storyOperate.
     */
    public final static int STORY_TYPE_LISTENER = 0;
    public final static int STORY_TYPE_STORE = 1;
    public final static int STORY_TYPE_DOWN = 2;
    public final static int STORY_TYPE_RECORD = 3;
    public final static int STORY_TYPE_ZAN = 4;
    /**
     * Code 5 shares the storyOperate dispatch with the collect, download and praise codes, so it
     * must not clash with them.
     */
    public final static int CACLE_STORY_STORE = 5; // 取消收藏


    /**
     * 首页的最新故事，热门故事，免费故事，以对应的接口地址的区分
     *
     * @param appContext
     * @return
     */
    public static StoryList getIndexStoryList(AppContext appContext,
                                              int type, int pageSize, int pageNumber) throws AppException {
        StoryList storyList = new StoryList();
        // 首页故事的接口地址
        String url = null;
        // type picks the endpoint: 0 is the newest list, 1 the hot list and 2 the free list.
        // Paging goes in the POST body, not in the URL.
        if (type == 0) {
            url = "http://api.story.example/" + NEW_STORY_INDEX_URL;
        } else if (type == 1) {
            url = "http://api.story.example/gllStory/hotStoryList.do";
        } else if (type == 2) {
            url = "http://api.story.example/gllStory/freeStoryList.do";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("page", pageNumber);

        // A null reply skips parsing, so the caller gets an empty StoryList with no rc set.
        // AppException is not caught here and reaches the caller.
        String rc = ApiClient._post(appContext, url, params);
        if (rc != null) {
            try {
                JSONObject object = new JSONObject(rc);
                // getString throws JSONException when "container" is absent. That is caught below
                // and becomes rc "error" with the parse message.
                String containerList = object.getString("container");
                JSONObject object_2 = new JSONObject(containerList);
                String resultList = object_2.getString("resultList");
                if (resultList != null) {
                    storyList = StoryList.parse_2(resultList);
                }
            } catch (JSONException e) {
                storyList.setRc("error");
                storyList.setMessage("数据解析出现错误");
                e.printStackTrace();
            }

        }

        return storyList;
    }

    /**
     * 我的故事，我听过的故事，我收藏的故事，我下载的故事，我的绘本，这些故事
     *
     * @param
     * @return
     */
    public static StoryList getMyStoryList(AppContext appContext, int type,
                                           int pageSize, int pageNumber) {

        StoryList storyList = new StoryList();
        // 展示页面对应着对应的url地址进行分页请求,我的故事中的"我听过的故事"
        String request_url = "";
        if (type == 0) {
            request_url = MY_LISTENER_URL;
        } else if (type == 1) {
            // 我收藏的故事
            request_url = MY_STORE_URL;
        } else if (type == 2) {
            // 我下载的故事
            request_url = MY_DOWN_URL;
        } else if (type == 3) {
            // 我的录音
            request_url = MY_RECORD_URL;
        }

        // For example, type 1 with pageSize 10 and pageNumber 2 gives
        // "gllStory/collectedStory.do?pageSize=10&page=2". All four patterns take pageSize first,
        // then page.
        String url = "http://api.story.example/"
                + String.format(request_url, pageSize, pageNumber);

        try {
            String rc = ApiClient.http_get(appContext, url);
            if (rc != null) {
                JSONObject object_0 = new JSONObject(rc);
                // The has() checks let a reply without "container" or "resultList" fall through to
                // an empty list instead of a parse error.
                if (object_0.has("container")) {
                    String containerList = object_0.getString("container");
                    if (containerList != null) {
                        JSONObject object_1 = new JSONObject(containerList);
                        if (object_1.has("resultList")) {
                            String resultList = object_1.getString("resultList");
                            if (resultList != null) {
                                storyList = StoryList.parse_2(resultList);
                            }
                        }
                    }
                }

                // _rc and resultMsg are read from the top level after the list is parsed. They are
                // set on whichever list object is current, so they survive the reassignment above.
                if (object_0.has("_rc")) {
                    String _rc = object_0.getString("_rc");
                    storyList.setRc(_rc);
                }
                if (object_0.has("resultMsg")) {
                    String resultMsg = object_0.getString("resultMsg");
                    storyList.setMessage(resultMsg);
                }
            }
        } catch (AppException e) {
            storyList.setRc("error");
            storyList.setMessage("服务器发生错误");
            e.printStackTrace();
        } catch (JSONException e) {
            storyList.setRc("error");
            storyList.setMessage("数据解析出现错误");
            e.printStackTrace();
        }


        return storyList;
    }

    /**
     * 根据故事的ID得到故事的详细信息
     *
     * @param appContext
     * @param story_id
     * @return
     */
    public static Story getStoryById(AppContext appContext, int story_id) {
        String url = "http://api.story.example/"
                + String.format(GET_STORY_INFO, story_id);
        Story story = new Story();
        try {
            String rc = ApiClient.http_get(appContext, url);
            if (rc != null) {
                JSONObject object = new JSONObject(rc);

                // When "storyInfo" is missing, the empty Story made above is returned. It can
                // still carry the reply's _rc.
                if (object.has("storyInfo")) {
                    String dataMapStr = object.getString("storyInfo");
                    story = Story.pauseStory(dataMapStr);
                }
                if (object.has("_rc")) {
                    String _rc = object.getString("_rc");
                    story.setRc(_rc);
                }
            }
        } catch (AppException e) {
            story.setRc("error");
            story.setMessage("服务器出现问题");
        } catch (JSONException e) {
            story.setRc("error");
            story.setMessage("数据解析出现问题");
        }
        return story;
    }


    /**
     * 收藏故事、下载故事，点赞的操作
     *
     * @param appContext
     * @param storyId
     * @param type
     * @return
     */
    public static BaseResponse storyOperate(AppContext appContext,
                                            Integer storyId, int type) {
        // 1、收藏故事，2、下载故事，4、故事点赞，5、取消收藏

        String type_url = "";
        // The codes match the class constants: 1 collect, 2 download, 4 praise, 5 cancel collect.
        // Each pattern takes only the story id.
        if (1 == type) {
            type_url = String.format(COLLECT_STORY_URL, storyId);
        } else if (2 == type) {
            type_url = String.format(DOWN_STORY_URL, storyId);
        } else if (4 == type) {
            type_url = String.format(PRAISE_STORY_RUL, storyId);
        } else if (5 == type) {
            type_url = String.format(CANCLE_STORY_STORE_URL, storyId);
        }
        String url = "http://api.story.example/" + type_url;
        BaseResponse rob = new BaseResponse();
        try {
            String string = ApiClient.http_get(appContext, url);
            if (string != null) {
                // BaseResponse.parseResponse reads the whole reply. A null reply leaves the
                // default BaseResponse with no rc.
                rob = BaseResponse.parseResponse(string);
            }
        } catch (AppException e) {
            rob.setRc("error");
            rob.setMessage("服务器出现问题");
            e.printStackTrace();
        } catch (JSONException e) {
            rob.setRc("error");
            rob.setMessage("数据解析出现问题");
        }

        return rob;
    }

    /**
     * 得到首页故事分类的标签接口
     *
     * @param appContext
     * @param pageSize
     * @param pageNum
     * @param type
     * @return
     */
    public static StoryTypeList getStoryTypeList(AppContext appContext,
                                                 int pageSize, int pageNum, int type) {
        // The inline pattern is the same as STORY_TYPE_URL. type fills the age_stage parameter.
        String url = "http://api.story.example/"
                + String.format(
                "gllStory/storyClassifyList.do?pageSize=%s&page=%s&age_stage=%s",
                pageSize, pageNum, type);
        StoryTypeList slit = new StoryTypeList();
        try {
            String strlist = ApiClient.http_get(appContext, url);
            if (strlist != null) {
                JSONObject job = new JSONObject(strlist);
                if (job.has("container")) {
                    JSONObject ob = new JSONObject(job.getString("container"));
                    if (ob.has("resultList")) {
                        String json = ob.getString("resultList");
                        slit = StoryTypeList.parseStoryType(json);
                    }

                }
                if (job.has("_rc")) {
                    String _rc = job.getString("_rc");
                    slit.setRc(_rc);
                }

            }

            // A null reply or a reply without "_rc" leaves rc null. It is forced to "error" here,
            // so callers always see an rc.
            if (slit.getRc() == null) {
                slit.setRc("error");
            }
        } catch (AppException e) {
            slit.setRc("error");
            slit.setMessage("服务器请求失败");
        } catch (JSONException e) {
            slit.setRc("error");
            slit.setMessage("解析数据失败");
        }
        return slit;
    }

    /**
     * 根据某个分类的id，首页分类根据某个标签，得到这个标签下的故事列表
     */

    public static StoryList getTypeStoryList(AppContext appContext,
                                             int type_id, int age_stage, int pageSize, int pageNum) {
        StoryList storyList = new StoryList();
        // Arguments follow the pattern's order, page before pageSize. For example, type_id 3,
        // age_stage 1, pageSize 10 and pageNum 2 give
        // "gllStory/classifyStory.do?classify_id=3&age_stage=1&page=2&pageSize=10".
        String url = "http://api.story.example/"
                + String.format(TYPE_STORY_URL, type_id, age_stage, pageNum,
                pageSize);
        try {
            String rc = ApiClient.http_get(appContext, url);
            // String.valueOf turns a null reply into the text "null" before logging.
            Log.i("chopin", String.valueOf(rc));

            if (rc != null) {
                JSONObject object = new JSONObject(rc);
                String containerList = object.getString("container");
                JSONObject object_2 = new JSONObject(containerList);
                String resultList = object_2.getString("resultList");
                if (resultList != null) {
                    storyList = StoryList.parse_2(resultList);
                    // rc is set to "success" only after a parse. A null reply returns a list with
                    // no rc.
                    storyList.setRc("success");
                }
            }

        } catch (AppException e) {
            storyList.setRc("error");
            storyList.setMessage("服务端出现错误");
        } catch (JSONException e) {
            storyList.setRc("error");
            storyList.setMessage("数据解析出现错误");
        }

        return storyList;
    }

    /**
     * 根据关键字搜索故事
     *
     * @param key
     * @param pageSize
     * @param pageNum
     * @return
     */
    public static StoryList getSeachStoryByKey(AppContext appContext,
                                               String key, int pageSize, int pageNum) {

        StoryList storyList = new StoryList();
        // FIND_STORY_KEY_URL has no format specifiers, so String.format ignores the three extra
        // arguments and the URL is the plain path. The query travels in the POST parameters below.
        String url = "http://api.story.example/"
                + String.format(FIND_STORY_KEY_URL, key, pageNum, pageSize);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyWord", key);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        try {
            String rc = ApiClient._post(appContext, url, params);
            if (rc != null) {
                JSONObject object = new JSONObject(rc);
                String containerList = object.getString("container");
                JSONObject object_2 = new JSONObject(containerList);
                String resultList = object_2.getString("resultList");
                if (resultList != null) {
                    storyList = StoryList.parse_2(resultList);
                    storyList.setRc("success");
                }
            }

        } catch (AppException e) {
            storyList.setRc("error");
            storyList.setMessage("服务端出现错误");
        } catch (JSONException e) {
            storyList.setRc("error");
            storyList.setMessage("数据解析出现错误");
        }
        return storyList;
    }

    /**
     * 绘本录音文件的上传操作
     *
     * @param appContext
     * @param story
     */
    public static BaseResponse uploadAudioFile(AppContext appContext,
                                               Story story) {

        BaseResponse rob = new BaseResponse();
        String url = "http://api.story.example/" + UPLOAD_AUDIO_URL;
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // The form fields sent with the file are the recording name and the fixed content type
        // ".mp3".
        hashMap.put("recordName", story.getName());
        hashMap.put("recordFileContentType", ".mp3");


        try {

            // The local file at getLocalurl() is posted under the multipart part name
            // "recordFile", together with the form fields.
            String rc = ApiClient._postFile(appContext, url,
                    story.getLocalurl(), hashMap, "recordFile");
            if (rc != null) {
                rob = BaseResponse.parseResponse(rc);
            } else {
                rob.setRc("error");
                rob.setMessage("服务器出现错误");
            }
        } catch (AppException e) {
            rob.setRc("error");
            rob.setMessage("服务器出现错误");
        } catch (JSONException e) {
            rob.setRc("error");
            rob.setMessage("数据解析出现错误");
        }
        return rob;
    }

    /**
     * 绘本录音文件——音频文件的删除操作
     *
     * @param appContext
     * @param story
     * @return
     */
    public static BaseResponse deleteAudioFile(AppContext appContext,
                                               Story story) {
        BaseResponse rob = new BaseResponse();
        String url = "http://api.story.example/" + DELETE_AUDIO_URL;
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // The recording to remove is identified only by its audio URL, sent as "audioPath".
        hashMap.put("audioPath", story.getAudiourl());
        try {
            String rc = ApiClient._post(appContext, url, hashMap);

            if (rc != null) {
                rob = BaseResponse.parseResponse(rc);
            } else {
                rob.setRc("error");
                rob.setMessage("服务器出现错误");
            }
        } catch (AppException e) {
            rob.setRc("error");
            rob.setMessage("服务器出现错误");
        } catch (JSONException e) {
            rob.setRc("error");
            rob.setMessage("数据解析出现错误");
        }
        return rob;
    }

    public static SearchTagList getChangeTagList(AppContext appContext){
        SearchTagList tagList = new SearchTagList();
        String url = "http://api.story.example/"+CHANGE_TAG_URL;
        try {
            String rc = ApiClient.http_get(appContext,url);
            if (rc != null){
                JSONObject object = new JSONObject(rc);
                // The tag reply is read from the top-level "dataList", not from the
                // "container"/"resultList" nesting that the story lists use.
                String datalist = object.getString("dataList");
                if (datalist != null){
                    tagList = SearchTagList.parse(datalist);
                }
            }
        }catch (Exception e){
            // 出错时返回空的标签列表
        }
        return tagList;
    }

    // The members below give AppContext the same requests read into the model types.

    private static String resultList(String reply) throws JSONException {
        // Unwraps the "container"/"resultList" nesting in one step. getString followed by a fresh
        // JSONObject accepts a container sent as JSON text. A missing key throws JSONException to
        // the caller.
        return new JSONObject(new JSONObject(reply).getString("container")).getString("resultList");
    }

    /**
     * A null reply means the request returned nothing and is reported as a server failure.
     * Otherwise rc is "success" when parsing works, or "error" with the parse message.
     */
    private static AudioItemList parseItems(String reply) {
        if (reply == null) {
            return failed();
        }
        AudioItemList list = new AudioItemList();
        try {
            list = AudioItemList.parseResponse(resultList(reply));
            list.setRc("success");
        } catch (JSONException e) {
            list.setRc("error");
            list.setMessage("数据解析出现错误");
        }
        return list;
    }

    /**
     * Builds the shared server-error result. uploadRecord and removeRecord also return it as a
     * BaseResponse, so AudioItemList must be a BaseResponse subtype.
     */
    private static AudioItemList failed() {
        AudioItemList list = new AudioItemList();
        list.setRc("error");
        list.setMessage("服务端出现错误");
        return list;
    }

    /**
     * type indexes paths directly and must be 0, 1 or 2. Any other value throws
     * ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public static AudioItemList getStoryList(AppContext appContext, int type, int pageSize, int pageNumber) {
        String[] paths = {NEW_STORY_INDEX_URL, "gllStory/hotStoryList.do", "gllStory/freeStoryList.do"};
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("page", pageNumber);
        try {
            return parseItems(ApiClient._post(appContext, "http://api.story.example/" + paths[type], params));
        } catch (AppException e) {
            return failed();
        }
    }

    /**
     * type must be 0–3, in the same order as the STORY_TYPE_LISTENER…STORY_TYPE_RECORD constants.
     * Each pattern takes pageSize, then page.
     */
    public static AudioItemList getUserStoryList(AppContext appContext, int type, int pageSize, int pageNumber) {
        String[] paths = {MY_LISTENER_URL, MY_STORE_URL, MY_DOWN_URL, MY_RECORD_URL};
        try {
            return parseItems(ApiClient.http_get(appContext, "http://api.story.example/"
                    + String.format(paths[type], pageSize, pageNumber)));
        } catch (AppException e) {
            return failed();
        }
    }

    /**
     * Same URL as getTypeStoryList, including its page-before-pageSize argument order. The reply
     * is read through parseItems.
     */
    public static AudioItemList classifyStories(AppContext appContext, int typeId, int ageStage, int pageSize, int pageNum) {
        try {
            return parseItems(ApiClient.http_get(appContext, "http://api.story.example/"
                    + String.format(TYPE_STORY_URL, typeId, ageStage, pageNum, pageSize)));
        } catch (AppException e) {
            return failed();
        }
    }

    /**
     * Posts to the plain search path with the query in the body. This avoids the ignored format
     * arguments of getSeachStoryByKey.
     */
    public static AudioItemList searchStories(AppContext appContext, String key, int pageSize, int pageNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyWord", key);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        try {
            return parseItems(ApiClient._post(appContext, "http://api.story.example/" + FIND_STORY_KEY_URL, params));
        } catch (AppException e) {
            return failed();
        }
    }

    /**
     * Any exception, including a null reply reaching resultList, gives rc "error" and the
     * request-failed message. Only a full parse sets "success".
     */
    public static CategoryList getStoryClassifyList(AppContext appContext, int pageSize, int pageNum, int ageStage) {
        CategoryList list = new CategoryList();
        try {
            list = CategoryList.parseCategories(resultList(ApiClient.http_get(appContext,
                    "http://api.story.example/" + String.format(STORY_TYPE_URL, pageSize, pageNum, ageStage))));
            list.setRc("success");
        } catch (Exception e) {
            list.setRc("error");
            list.setMessage("服务器请求失败");
        }
        return list;
    }

    /**
     * Any failure, including a missing "dataList", returns an empty TagList with nothing set.
     */
    public static TagList getTags(AppContext appContext) {
        try {
            String reply = ApiClient.http_get(appContext, "http://api.story.example/" + CHANGE_TAG_URL);
            return TagList.parseTags(new JSONObject(reply).getString("dataList"));
        } catch (Exception e) {
            return new TagList();
        }
    }

    /**
     * The file argument passed to _postFile comes from record.getDescription(). Name and content
     * type go as form fields, as in uploadAudioFile.
     */
    public static BaseResponse uploadRecord(AppContext appContext, AudioItem record) {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("recordName", record.getName());
        hashMap.put("recordFileContentType", ".mp3");
        try {
            return BaseResponse.parseResponse(ApiClient._postFile(appContext, "http://api.story.example/"
                    + UPLOAD_AUDIO_URL, record.getDescription(), hashMap, "recordFile"));
        } catch (Exception e) {
            return failed();
        }
    }

    /**
     * Like deleteAudioFile, but any exception, parse errors included, returns the shared
     * server-error result.
     */
    public static BaseResponse removeRecord(AppContext appContext, AudioItem record) {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("audioPath", record.getAudioUrl());
        try {
            return BaseResponse.parseResponse(ApiClient._post(appContext, "http://api.story.example/"
                    + DELETE_AUDIO_URL, hashMap));
        } catch (Exception e) {
            return failed();
        }
    }
}
