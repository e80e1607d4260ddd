/*
 * Wraps HTTP access to the story server: the GET and form or multipart POST helpers build a client
 * with 5-second timeouts, add host, keep-alive, user-agent and session cookie headers, reject any
 * status other than 200 and return the body text. The session id is shared through
 * StoryApiClient.sessionId: http_get stores the JSESSIONID cookie from a response, and getHttpGet
 * and getHttpPost send it back, so a session set by a reply read through http_get is carried into
 * later requests. The endpoint methods fill URL templates, call a helper, then unwrap the JSON,
 * mostly container then resultList, into bean objects. Transport failures and most parse failures
 * surface as AppException.
 */
package cn.solvitia.gll.api;

import android.os.Build;
import android.util.Log;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.bean.StoryList;
import cn.solvitia.gll.bean.TopList;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.common.Constant;
import cn.solvitia.gll.common.ConfigPrefs;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： API客户端接口，用于访问网络数据
 */
public class ApiClient {
    private static final String TAG = "APICLIENT";
    public final static String UTF_8 = "UTF-8";
    public static final String ASC = "ascend";
    public static final String DESC = "descend";
    private static final String IP_URL = "http://ip.taobao.com/service/getIpInfo.php?ip=";

    private static final String URL_SPLITTER = "/";
    public static final String API_URL = "http://api.story-host.example/";
    private static final String HTTP = "http://";
    private static final String HOST = "api.story-host.example";
    private static final String OPTIONS_URL = "/storyRoom/feedbackAjax.do";
    private static String SESSION_ID;
    //普通登录接口
    public static final String NORMAL_LOGIN_RESULT_URL = "storyRoom/storyLoginAjax.do?name=%s&pwd=%s&remember=true";
    //快速登录接口
    public static final String PHONE_LOGIN_RESULT_URL = "storyRoom/haLogin.do?mobile=%s&code=%s&remember=true";
    //找回密码接口
    public static final String FIND_PASSWORD_URL = "";
    //快速登录动态密码接口
    public static final String PHONE_LOGIN_CODE_URL = "gllStory/haLoginSendCode.do?mobile=%s";
    //获取用户信息
    public static final String GET_USERINFO_URL = "storyRoom/myAccountAjax.do";
    //首页新品上架接口
    public static final String NEW_STORY_URL = "gllStory/newStoryList.do";
    //首页热销接口
    public static final String HOT_STORY_URL = "gllStory/hotStoryList.do";
    //首页免费故事接口
    public static final String FREE_STORY_URL = "gllStory/freeStoryList.do";
    //获取首页BANNER图及连接的接口
    public static final String INDEX_BANNER_URL = "gllStory/indexBannerList.do";
    //获取全部活动主题列表接口 入参为：page / pageSize / t_type
    public static final String TOPIC_LIST_URL = "storyRoom/storyTopicList.do?page=%s&pageSize=%s&t_type=%s";
    //获取某话题下所有故事列表接口 入参为：page / pageSize / topic_id
    public static final String TOPIC_STORY_LIST_URL = "storyRoom/storyList_Topic.do?topic_id=%s&page=%s&pageSize=%s";


    /**
     * Cached user-agent string, built on first use by getUserAgent and reused for later requests.
     */
    private static String appUserAgent;
    /**
     * Both timeouts are in milliseconds, so 5000 allows five seconds to connect and five seconds
     * of waiting for data.
     */
    private static final int TIMEOUT_CONNECTION = 5000;
    private static final int TIMEOUT_SOCKET = 5000;

    /**
     * Builds the agent from fixed parts joined by slashes. For example, versionName 1.2,
     * versionCode 5, release 4.4 and model X give gululu/1.2_5/Android/4.4/X.
     */
    private static String getUserAgent(AppContext context) {
        if (appUserAgent == null || appUserAgent == ""){
            StringBuilder ua = new StringBuilder("gululu");
            ua.append(URL_SPLITTER);
            ua.append(context.getPackageInfoOrDefault().versionName + "_" + context.getPackageInfoOrDefault().versionCode);
            ua.append(URL_SPLITTER + "Android");
            ua.append(URL_SPLITTER+Build.VERSION.RELEASE);
            ua.append(URL_SPLITTER + Build.MODEL);
            appUserAgent = ua.toString();
        }
        return appUserAgent;
    }

    /**
     * Each call makes a new client with an empty cookie store, so nothing carries between requests
     * except the session id sent by hand. Callers shut its connection manager down in finally.
     */
    private static DefaultHttpClient getHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);
        HttpProtocolParams.setContentCharset(params, UTF_8);
        return  client;
    }

    private static HttpGet getHttpGet(String url, String userAgent) {
        HttpGet get = new HttpGet(url);
        // Host is set to HOST whatever the URL says, and the Cookie header sends whatever
        // StoryApiClient.sessionId holds when the request is built.
        get.addHeader("Host", HOST);
        get.addHeader("Connection", "Keep-Alive");
        get.addHeader("User-Agent", userAgent);
        get.addHeader("Cookie", "JSESSIONID=" + StoryApiClient.sessionId);
        return get;
    }

    private static HttpPost getHttpPost(String url, String userAgent) {
        HttpPost post = new HttpPost(url);
        // Same headers as getHttpGet, applied to a POST.
        post.addHeader("Host", HOST);
        post.addHeader("Connection", "Keep-Alive");
        post.addHeader("User-Agent",userAgent);
        post.addHeader("Cookie", "JSESSIONID=" + StoryApiClient.sessionId);
        return post;
    }

    // 对URL查询参数做编码，null 保持原样
    static String encodeParam(String value) {
        // A null value comes back as the text "null" from String.valueOf. Otherwise "a b&c", for
        // example, is encoded as "a+b%26c".
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, UTF_8);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Bare GET with a default client: it sets no timeouts, no custom headers and no session
     * cookie. A status other than 200 throws AppException.http before the body is read, and I/O
     * failures become AppException.network.
     */
    public static String default_http_get(AppContext appContext,String url) throws  AppException{
        DefaultHttpClient	httpClient = null;
        try{
            httpClient = new DefaultHttpClient();
            HttpGet hg = new HttpGet(url);
            HttpResponse hr = httpClient.execute(hg);
            int statusCode = hr.getStatusLine().getStatusCode();
            if (statusCode != 200){
                throw AppException.http(statusCode);
            }
            String	responseBody = EntityUtils.toString(hr.getEntity());
            return responseBody;
        }catch(IOException e){
            e.printStackTrace();
            throw AppException.network(e);
        }finally{
            // Runs on success and on failure alike, so the connection manager is released each
            // time.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public static String http_get(AppContext appContext,String url) throws AppException{
        DefaultHttpClient httpClient = null;
        String userAgent = getUserAgent(appContext);
        try {
            httpClient = getHttpClient();
            HttpGet hg = getHttpGet(url, userAgent);
            HttpResponse response = httpClient.execute(hg);
            int statusCode = response.getStatusLine().getStatusCode();
            // The status is checked before the body is read, so an error page's body is never
            // returned.
            if (statusCode != 200) {
                throw AppException.http(statusCode);
            }
            // This runs only on a 200 response. The first cookie named JSESSIONID replaces the
            // shared session id, so later GETs and POSTs send the new session; the POST helpers
            // never update it.
            List<Cookie> cookies = httpClient.getCookieStore().getCookies();
            if (cookies != null) {
                for (Cookie c : cookies){
                    if(c.getName().equals("JSESSIONID")){
                        StoryApiClient.sessionId = c.getValue();
                        break;
                    }
                }
            }
            String responseBody = EntityUtils.toString(response.getEntity());
            return responseBody;
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.network(e);
        }finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Form-encoded POST with the shared headers. Null map values are sent as empty strings and
     * other values go through String.valueOf, so {"page":2,"q":null} posts page as 2 and q as
     * empty.
     */
    public static String _post(AppContext appContext,String url,Map<String, Object> params) throws AppException{
        DefaultHttpClient httpClient = null;
        String userAgent = getUserAgent(appContext);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        for (Map.Entry<String , Object> entry : params.entrySet()){
            String value = "";
            if (entry.getValue() != null){
                value = String.valueOf(entry.getValue());
            }
            param.add(new BasicNameValuePair(entry.getKey(), value));
        }
        try {
            httpClient = getHttpClient();
            HttpPost hp = getHttpPost(url,userAgent);
            // The form body is encoded in UTF-8 to match the client's content charset.
            hp.setEntity(new UrlEncodedFormEntity(param, UTF_8));
            HttpResponse hps = httpClient.execute(hp);
            int statusCode = hps.getStatusLine().getStatusCode();
            if (statusCode != 200){
                throw AppException.http(statusCode);
            }
            String responseBody = EntityUtils.toString(hps.getEntity());

            return responseBody;
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.network(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    //以post方式上传文件
    public static String _postFile(AppContext appContext, String url, String path,Map<String, Object> params,String paramName) throws AppException {
        // Multipart POST. Each params value becomes a UTF-8 text part, and toString is called on
        // it, so no value may be null. The file at path is then added as one more part named
        // paramName.
        DefaultHttpClient httpClient = null;
        String userAgent = getUserAgent(appContext);
        MultipartEntity mpEntity = new MultipartEntity(); //文件传输
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                mpEntity.addPart(entry.getKey(),new StringBody(entry.getValue().toString(), Charset.forName("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        try {
            httpClient = getHttpClient();
            HttpPost hp = getHttpPost(url, userAgent);
            File file = new File(path);
            // The file is not checked before the request is built; read problems during the send
            // surface as IOException and become AppException.network.
            ContentBody cd = new FileBody(file);
            mpEntity.addPart(paramName, cd);
            hp.setEntity(mpEntity);
            HttpResponse hps = httpClient.execute(hp);
            int statusCode = hps.getStatusLine().getStatusCode();
            if (statusCode != 200){
                throw AppException.http(statusCode);
            }
            String responseBody = EntityUtils.toString(hps.getEntity());
            return responseBody;
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.network(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 获取登陆用户信息
     * @param appContext
     * @return
     * @throws AppException
     */
    public static UserInfo getLoginUserInfo(AppContext appContext) throws AppException {
        // Posts an empty form, so the only request data is the session cookie header. When the
        // reply lacks accountMap, the blank UserInfo created below is returned.
        String url = API_URL+GET_USERINFO_URL;
        String reStr = _post(appContext, url, new HashMap<String, Object>());
        UserInfo ui = new UserInfo();
        if (reStr != null){
            try {
                final JSONObject job = new JSONObject(reStr);
                if (job.has("accountMap")){
                    ui = UserInfo.parseResponse(job.getString("accountMap"));
                }
            } catch (Exception e) {
                // Any exception from JSON or from UserInfo.parseResponse is wrapped as a network
                // AppException.
                throw AppException.network(e);
            }
        }
        return ui;
    }

    /**
     * 获得用户登陆结果
     * @param appContext
     * @param username
     * @param pwd
     * @return
     * @throws AppException
     */
    public static Session getUserLoginResult (AppContext appContext,String username,String pwd) throws AppException{
        // Username and password are URL-encoded into the query, so a name "a b" becomes name=a+b.
        // The request goes through http_get, so a JSESSIONID in the login reply becomes the shared
        // session.
        String url = API_URL + String.format(NORMAL_LOGIN_RESULT_URL, encodeParam(username), encodeParam(pwd));
        String result = http_get(appContext,url);
        Session ul = new Session();
        if(result != null){
            // _rc is required. If it is missing or the body is not JSON, the catch turns the
            // session into rc "error" with resultCode 0 and a fixed message. Network failures from
            // http_get are outside this try and reach the caller.
            try {
                JSONObject object = new JSONObject(result);
                ul.setRc(object.getString("_rc"));
                if (object.has("resultCode")){
                    ul.setResultCode(object.getInt("resultCode"));
                }
                if (object.has("resultMsg")){
                    ul.setMessage(object.getString("resultMsg"));
                }
            } catch (Exception e) {
               ul.setRc("error");
                ul.setResultCode(0);
               ul.setMessage("服务端出现错误");
            }
        }
        return ul;
    }

    /**
     * 话题列表
     * @param ac
     * @param pageSize
     * @param pagenum
     * @return
     * @throws AppException
     */
    public static TopList getTopList(AppContext ac, int pageSize, int pagenum) throws AppException{
        // Posts page and pageSize to the index banner endpoint and parses the dataList field of
        // the reply.
        String url = API_URL + INDEX_BANNER_URL;
        Map<String, Object> params = new HashMap<String, Object>();
        TopList topLit = new TopList();
        params.put("pageSize",pageSize);
        params.put("page",pagenum);
        try {
            String result = _post(ac,url,params);
            if(result != null){
                JSONObject jObj = new JSONObject(result);
                String dataList = jObj.getString("dataList");
                if(dataList != null) {
                    topLit = TopList.parse_2(dataList);
                    // The raw dataList text is cached in preferences under Constant.SP_BANNER only
                    // when it parsed into at least one topic, so an empty reply leaves any earlier
                    // cached banners in place.
                    if(topLit != null && topLit.getTopicList().size() >0){
                        ConfigPrefs.putString2(ac,Constant.SP_BANNER,dataList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw AppException.network(e);
        }
        return topLit;
    }

    public static TopList getMoreTopicList(AppContext ac, int pageNum, int pageSize, int t_type) throws AppException {
        TopList topList = new TopList();
        // Arguments fill the template in the order page, pageSize, t_type, so pageNum 2, pageSize
        // 10 and t_type 1 give page=2&pageSize=10&t_type=1. Because it goes through http_get, the
        // call can also refresh the session id.
        String url = API_URL + String.format(TOPIC_LIST_URL,pageNum,pageSize,t_type);
        try {
            String	result = http_get(ac,url);
            if(result != null){
                JSONObject jobs = new JSONObject(result);
                String container = jobs.getString("container");
                // The container value is parsed again as its own JSON object before resultList is
                // read from it.
                JSONObject jobj = new JSONObject(container);
                String resultList = jobj.getString("resultList");
                if(resultList != null){
                    topList = TopList.parse_2(resultList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw AppException.network(e);
        }
        return topList;
    }

    /**
     * 获得话题故事列表
     * @param appContext
     * @param topicId
     * @param pageSize
     * @param pageNum
     * @return
     * @throws AppException
     */
    public static StoryList getTopicStoryList(AppContext appContext, int topicId, int pageSize, int pageNum) throws AppException{
        StoryList storyList = new StoryList();
        // The template order is topic_id, page, pageSize, so the arguments go in as topicId,
        // pageNum, pageSize even though the parameters arrive with pageSize first. For example,
        // topicId 7, pageSize 10 and pageNum 2 give topic_id=7&page=2&pageSize=10.
        String url = API_URL + String.format(TOPIC_STORY_LIST_URL,topicId,pageNum,pageSize);
        Log.i("chopin",url);
        // http_get is called outside the try, so its AppException reaches the caller directly,
        // while JSON errors below are logged and wrapped.
        String result  = http_get(appContext,url);
        if (result != null){
            try {
                JSONObject jobs = new JSONObject(result);
                String	container = jobs.getString("container");
                Log.i("chopin", container);
                JSONObject jobj = new JSONObject(container);
                String resultList = jobj.getString("resultList");
                if (resultList != null){
                    storyList = StoryList.parse_2(resultList);
                }
            } catch (JSONException e) {
                Log.i(TAG,"getTopicStoryList方法中JSON解析异常"+e.getMessage());
                e.printStackTrace();
                throw AppException.network(e);
            }
        }
        return storyList;
    }

    /**
     * 获取首页故事类表
     * @param appContext
     * @param type        0:新品，1：热销，2：免费
     * @param pageSize
     * @param pageNum
     * @return
     * @throws AppException
     */
    public static StoryList getIndexStoryList(AppContext appContext, int type, int pageSize, int pageNum) throws AppException{
        // type picks the endpoint: 0 for new, 1 for hot and 2 for free. Any other value leaves url
        // null when it is handed to _post.
        StoryList storyList = new StoryList();
        String url = null;
        if (type == 0){
            url = API_URL + NEW_STORY_URL;
        }else if (type == 1){
            url = API_URL + HOT_STORY_URL;
        }else if (type == 2){
            url = API_URL + FREE_STORY_URL;
        }
        // Paging goes as form fields here, not in the URL as in the topic requests.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize",pageSize);
        params.put("page",pageNum);
        String result = _post(appContext,url,params);
        if (result != null){
            try {
                JSONObject jobs = new JSONObject(result);
                String	container = jobs.getString("container");
                JSONObject jobj = new JSONObject(container);
                String resultList = jobj.getString("resultList");
                if (resultList != null){
                    storyList = StoryList.parse_2(resultList);
                }
            } catch (JSONException e) {
                Log.i(TAG,"getIndexStoryList方法中JSON解析异常"+e.getMessage());
                e.printStackTrace();
                throw AppException.network(e);
            }
        }
        return storyList;
    }

    /**
     * 意见反馈请求
     * @param ac
     * @param opt_tit
     * @param opt_cont
     * @return    ResultObject对象
     * @throws AppException
     */
    public static BaseResponse optionsSubmit(AppContext ac,String opt_tit,String opt_cont) throws AppException{
        // Title and content are sent under the form keys "1" and "2". The reply is parsed into a
        // BaseResponse, and any parse exception is wrapped as AppException.network.
        String url = API_URL + OPTIONS_URL;
        BaseResponse ro = new BaseResponse();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("1",opt_tit);
        params.put("2",opt_cont);
        String result = _post(ac, url, params);
        if (result != null){
            try {
                ro = BaseResponse.parseResponse(result);
            }catch (Exception e){
                e.printStackTrace();
                throw AppException.network(e);
            }
        }
        return ro;
    }

    /**
     * 找回密码
     * @param ac
     * @param mobile
     * @return
     * @throws AppException
     */
    public BaseResponse getUserLostPassword(AppContext ac,String mobile) throws AppException {
        // Posts the mobile number straight to the API root URL. Unlike the other calls this is an
        // instance method, so it needs an ApiClient object.
        String url = API_URL;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile",mobile);
        String result = _post(ac, url, params);
        BaseResponse rtObject = new BaseResponse();
        if (result != null) {
            try {
                rtObject = BaseResponse.parseResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
                throw AppException.network(e);
            }
        }
        return rtObject;
    }

    /**
     * 判断用户ip是否在河南
     * @param ac
     * @return
     */
    public static boolean isHeNanIp(AppContext ac){
        // Never throws: any network or JSON error is logged and leaves the result false. It
        // returns true only when the lookup at IP_URL answers 200 with code "0" and a data object
        // whose region_id equals the fixed string compared below.
        boolean isHeNan = false;
        String ip = null;
        // The lookup query always carries this fixed value.
        ip = "myip";
        if (ip != null) {
            String url = IP_URL + ip;
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                HttpGet hg = new HttpGet(url);
                HttpResponse hr = httpClient.execute(hg);
                if (hr.getStatusLine().getStatusCode() == 200) {
                    String responseBody = EntityUtils.toString(hr.getEntity());
                    JSONObject job = new JSONObject(responseBody);
                    if (job.getString("code").equals("0")){
                        // data is read as a string and parsed again as its own object before
                        // region_id is read.
                        JSONObject jobb = new JSONObject(job.getString("data"));
                        if (jobb.getString("region_id").equals("410000")){
                            isHeNan = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // httpClient stays null if construction threw, hence the guard before shutdown.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return isHeNan;
    }
}
