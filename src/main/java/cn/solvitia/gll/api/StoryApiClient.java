/*
 * Talks to the story web service over Apache HttpClient and turns its JSON replies into banner and
 * audio lists. Each request builds a fresh client, checks for status 200, reads the body as a
 * string and shuts the connection manager down in finally. The POST helpers and buildGet share two
 * static values: the cached User-Agent and the JSESSIONID that getAndSaveSession stores, so a real
 * session cookie is only sent once a session GET has recorded it. The list methods fall back to an
 * empty list when the JSON cannot be parsed, except fetchTopicList, which rethrows.
 */
package cn.solvitia.gll.api;

import android.util.Log;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.common.BannerConfig;
import cn.solvitia.gll.common.ConfigPrefs;
import cn.solvitia.gll.model.AudioItemList;
import cn.solvitia.gll.model.BannerList;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client for the story web service.
 */
public class StoryApiClient{

    /**
     * Built once by buildUserAgent and reused for every later request for the life of the class.
     */
    private static String userAgent = null; // cached User-Agent header value
    /**
     * Written only by getAndSaveSession and read by buildGet and buildPost for the Cookie header,
     * so it is null until a session GET has found a JSESSIONID cookie.
     */
    static String sessionId; // JSESSIONID taken from the last session GET


    // Loads the banner list and caches its raw JSON in the preferences when it is not empty
    public static BannerList fetchBannerList(AppContext context,int pageSize, int page) throws AppException {
        Map<String,Object> params = new HashMap<String,Object>();

        BannerList bannerList = new BannerList();

        params.put("pageSize",pageSize);
        params.put("page",page);

        try {
            String stroyContent = postForm(context, "http://story-api.example/gllStory/indexBannerList.do", params);
            if(stroyContent != null) {
                JSONObject storyResponse = new JSONObject(stroyContent);
                // The banners sit under dataList as a string, which BannerList parses.
                String container = storyResponse.getString("dataList");
                if(container != null) {
                    bannerList = BannerList.parseResponse(container);

                    // An empty reply therefore never overwrites banners already saved in
                    // preferences.
                    if(bannerList != null && bannerList.getItems().size()>0) {
                        ConfigPrefs.putString2(context, BannerConfig.bannerPrefName, container);
                    }
                }
            }
        } catch (JSONException e) {
        // A parse error is swallowed and the empty BannerList created above is returned.
        e.printStackTrace();
    }

        return bannerList;
    }


    /**
     * Composes gululu/versionName_versionCode/Android/release/model; for example version 1.2, code
     * 7, release 4.4 and model M give gululu/1.2_7/Android/4.4/M. The result is stored in
     * userAgent, so later calls return it without rebuilding it.
     */
    private static String buildUserAgent(AppContext context) {
        if (userAgent == null || userAgent == "") {
            StringBuilder ua = new StringBuilder("gululu");
            ua.append('/'+context.getPackageInfoOrDefault().versionName+'_'+context.getPackageInfoOrDefault().versionCode);
            ua.append("/Android");
            ua.append("/" + android.os.Build.VERSION.RELEASE);
            ua.append("/"+android.os.Build.MODEL);
            userAgent = ua.toString();
        }
        return userAgent;
    }

    /**
     * Plain GET request without custom headers.
     *
     * @param url request URL
     * @return response body
     * @throws AppException on a non-200 status or an I/O error
     */
    public static String httpGet(AppContext appContext, String url) throws AppException {
        DefaultHttpClient httpClient = null;
        HttpGet httpGet = null;
        String responseBody = "";
        try {
            // Uses a default client, so unlike the other requests this one sets no timeouts and
            // sends no session cookie.
            httpClient = new DefaultHttpClient();

            httpGet = new HttpGet(url);

            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 becomes AppException.http, which reaches the caller
            // because the catch only handles IOException.
            if (statusCode != HttpStatus.SC_OK) {
                throw AppException.http(statusCode);
            }

            responseBody = EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.network(e);
        } finally {
            // Releases the client's connections on every exit path, including after a thrown
            // AppException.
            httpClient.getConnectionManager().shutdown();
        }
        return responseBody;
    }


    /**
     * Multipart POST sending the given fields and one file.
     *
     * @param url request URL
     * @param filePath path of the file to upload
     * @param params text fields
     * @param partName name of the file part
     * @return response body
     * @throws AppException on a non-200 status or an I/O error
     */
    public static String postMultipart(AppContext appContext, String url, String filePath, Map<String, Object> params, String partName) throws AppException {
        String userAgent = buildUserAgent(appContext);
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        MultipartEntity multipartEntity = new MultipartEntity();

        // Each value is sent through toString as a UTF-8 text part; an encoding error only drops
        // that field's part and the loop continues.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                multipartEntity.addPart(entry.getKey(), new StringBody((String) entry.getValue().toString(), Charset.forName(HTTP.UTF_8)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        try {
            httpClient = createClient();
            httpPost = buildPost(url, userAgent);

            File photoFile = new File(filePath);

            // The file part is added after all text fields, under the caller's partName.
            multipartEntity.addPart(partName, new FileBody(photoFile));

            httpPost.setEntity(multipartEntity);
            HttpResponse response = httpClient.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw AppException.http(statusCode);
            }

            // The body is read before finally shuts the connection manager down.
            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.network(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }




    /**
     * Form-encoded POST; null values are sent as empty strings.
     *
     * @param url request URL
     * @param params form fields
     * @return response body
     * @throws AppException on a non-200 status or an I/O error
     */
    public static String postForm(AppContext appContext, String url, Map<String, Object> params) throws AppException {
        String userAgent = buildUserAgent(appContext);
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;

        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // For example {page=1, name=null} sends page=1 and name= in one UTF-8 form body, in
            // the map's iteration order.
            String value = entry.getValue()!=null ? String.valueOf(entry.getValue()) : "";
            formParams.add(new BasicNameValuePair(entry.getKey(), value));
        }

        try {
            httpClient = createClient();
            httpPost = buildPost(url, userAgent);
            httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));

            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw AppException.http(statusCode);
            }
            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.network(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Adds the fixed Host, keep-alive, User-Agent and session cookie headers; buildPost below sets
     * the same four for POSTs.
     */
    private static HttpGet buildGet(String url, String userAgent) {
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Host", "story-api.example");
        httpGet.addHeader("Connection", "Keep-Alive");
        httpGet.addHeader("User-Agent", userAgent);
        httpGet.addHeader("Cookie", "JSESSIONID="+sessionId);
        return httpGet;
    }

    private static HttpPost buildPost(String url, String userAgent) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Host", "story-api.example");
        httpPost.addHeader("Connection", "Keep-Alive");
        httpPost.addHeader("User-Agent", userAgent);
        httpPost.addHeader("Cookie", "JSESSIONID="+sessionId);
        return httpPost;
    }

    /**
     * Each call gets a new client with 5000 ms limits on connecting and on waiting for data, and
     * UTF-8 as the default content charset.
     */
    private static DefaultHttpClient createClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        return httpClient;
    }

    /**
     * GET request that remembers the first JSESSIONID cookie of the response.
     *
     * @param url request URL
     * @return response body
     * @throws AppException on a non-200 status or an I/O error
     */
    public static String getAndSaveSession(AppContext appContext, String url) throws AppException {
        String userAgent = buildUserAgent(appContext);
        DefaultHttpClient httpClient = null;
        HttpGet httpGet = null;

        try {
            httpClient = createClient();
            httpGet = buildGet(url, userAgent);
            HttpResponse response = httpClient.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw AppException.http(statusCode);
            }

            // The client is new, so its cookie store holds only cookies set during this request;
            // the first JSESSIONID found replaces sessionId, and without one the old value stays.
            List<Cookie> cookies = httpClient.getCookieStore().getCookies();
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    if (cookie.getName().equals("JSESSIONID")) {
                        sessionId = cookie.getValue();
                        break;
                    }
                }
            }

            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            throw AppException.network(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }



    /**
     * Chooses the endpoint by channelType: 0 newStoryList, 1 hotStoryList, 2 freeStoryList; any
     * other value leaves url null when postForm is called. The reply's container string holds
     * another JSON object whose resultList string is parsed into an AudioItemList; a JSONException
     * is logged and the empty list returned.
     */
    public static AudioItemList fetchStoryList(AppContext appContext, int channelType,int pageSize, int page) throws AppException {
        String url = null;
        AudioItemList storyList = new AudioItemList();
        if(channelType == 0) {
            url = "http://story-api.example/gllStory/newStoryList.do";
        } else if(channelType==1) {
            url = "http://story-api.example/gllStory/hotStoryList.do";
        } else if(channelType==2) {
            url = "http://story-api.example/gllStory/freeStoryList.do";
        }

        Map<String,Object> params = new HashMap<String,Object>();

        params.put("pageSize",pageSize);
        params.put("page",page);

        try {
            String stroyContent = postForm(appContext, url, params);
            if(stroyContent != null) {
                JSONObject storyResponse = new JSONObject(stroyContent);

                String container = storyResponse.getString("container");
                if(container != null) {
                    JSONObject containerResult = new JSONObject(container);
                    String result = containerResult.getString("resultList");
                    if(result != null) {
                        storyList = AudioItemList.parseResponse(result);
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("APICLIENT","getIndexStoryList\u65b9\u6cd5\u4e2dJSON\u89e3\u6790\u5f02\u5e38"+e.getMessage());
            e.printStackTrace();
        }
        return storyList;
    }

    /**
     * Fetches topics through getAndSaveSession, so each call also refreshes sessionId. Paging and
     * type go into the query string: page 2, pageSize 10 and topicType 3 give
     * storyRoom/storyTopicList.do?page=2&pageSize=10&t_type=3. Unlike the other list methods, a
     * JSONException is rethrown as AppException.network.
     */
    public static BannerList fetchTopicList(AppContext appContext, int pageSize, int page, int topicType) throws AppException {
        String url = "http://story-api.example/";
        BannerList topicList = new BannerList();
        url = url + String.format("storyRoom/storyTopicList.do?page=%s&pageSize=%s&t_type=%s", page, pageSize, topicType);
        try {
            String jsonContent = getAndSaveSession(appContext, url);
            if(jsonContent != null) {
                JSONObject storyResponse = new JSONObject(jsonContent);
                String container = storyResponse.getString("container");
                if(container != null) {
                    JSONObject containerResult = new JSONObject(container);
                    String result = containerResult.getString("resultList");
                    if(result != null) {
                        topicList = BannerList.parseResponse(result);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw AppException.network(e);
        }

        return topicList;
    }

    /**
     * Loads the stories of one topic, sending topicPtype as topic_id together with page and
     * pageSize; it also goes through getAndSaveSession and so refreshes sessionId. The container
     * and resultList unwrapping matches fetchStoryList, and a parse error leaves the empty list.
     */
    public static AudioItemList fetchTopicStories(AppContext appContext, int topicPtype, int pageSize, int page) throws AppException {
        String url = "http://story-api.example/";
        AudioItemList storyList = new AudioItemList();
        url = url + String.format("storyRoom/storyList_Topic.do?topic_id=%s&page=%s&pageSize=%s",topicPtype, page, pageSize);
        Log.i("topic_debug",url);
        String jsonContent = getAndSaveSession(appContext, url);
        if(jsonContent != null) {
            try {
                JSONObject storyResponse = new JSONObject(jsonContent);
                String container = storyResponse.getString("container");
                Log.i("topic_debug",container);
                if(container != null) {
                    JSONObject containerResult = new JSONObject(container);
                    String result = containerResult.getString("resultList");
                    if(result != null) {
                        storyList = AudioItemList.parseResponse(result);
                    }
                }
            } catch (JSONException e) {
                Log.i("APICLIENT","getTopicStoryList\u65b9\u6cd5\u4e2dJSON\u89e3\u6790\u5f02\u5e38"+e.getMessage());
                e.printStackTrace();
            }
        }

        return storyList;
    }

}
