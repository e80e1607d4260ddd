/*
 * Requests for the more screen that never throw: each call goes through ApiClient's GET or POST
 * helper and turns failures into an rc of "error" with a message on the returned object.
 * getActivityTopic reads container then resultList from the topic-list reply and copies the
 * top-level _rc and resultMsg. addOptions posts feedback fields and parses the reply into a
 * BaseResponse.
 */
package cn.solvitia.gll.api;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.bean.TopList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 更多界面功能
 */
public class MoreFunApi {
    /**
     * %S upper-cases the converted text, which leaves an integer unchanged, so pageSize 10,
     * pageNum 1 and t_type 2 give page=1&pageSize=10&t_type=2.
     */
    private static final String REQ_ACTIVITY_TOPIC_URL = "/storyRoom/storyTopicList.do?page=%s&pageSize=%s&t_type=%S";
    private static final String SUB_OPTIONS_URL = "/storyRoom/feedbackAjax.do";

    public static TopList getActivityTopic(AppContext context, int pageSize, int pageNum, int t_type){
        TopList toplist = new TopList();
        String req_url = ApiClient.API_URL + String.format(REQ_ACTIVITY_TOPIC_URL,pageNum,pageSize,t_type);
        try {
            String result = ApiClient.http_get(context, req_url);
            if (result != null){
                JSONObject  job = new JSONObject(result);
                // Each level is checked with has, so a reply without container or resultList keeps
                // the empty TopList instead of failing.
                if (job.has("container")){
                    String container = job.getString("container");
                    if (container != null){
                        JSONObject jobs = new JSONObject(container);
                        if (jobs.has("resultList")){
                            String resultList = jobs.getString("resultList");
                            if (resultList != null){
                               toplist =  TopList.parse_2(resultList);
                            }
                        }
                    }
                }
                // _rc and resultMsg are copied from the top level even when no list was found, so
                // the caller still sees the server's status.
                if (job.has("_rc")){
                    toplist.setRc(job.getString("_rc"));
                }
                if (job.has("resultMsg")){
                    toplist.setMessage(job.getString("resultMsg"));
                }
            }
        } catch (AppException e) {
            // Transport or status failures and parse failures both set rc to "error"; only the
            // message tells them apart.
            toplist.setRc("error");
            toplist.setMessage("服务器发生错误");
            e.printStackTrace();
        } catch (JSONException e) {
            toplist.setRc("error");
            toplist.setMessage("数据解析出现错误");
            e.printStackTrace();
        }
        return toplist;
    }

    public static BaseResponse addOptions(AppContext context, Map<String,Object> params){
        BaseResponse res_obj = new BaseResponse();
        String sub_url = ApiClient.API_URL + SUB_OPTIONS_URL;
        try {
            // params go to _post unchanged, so null values are sent as empty form fields.
            String result = ApiClient._post(context,sub_url,params);
            if (result != null){
                res_obj = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            res_obj.setRc("error");
            res_obj.setMessage("服务器出现问题");
            e.printStackTrace();
        } catch (JSONException e) {
            res_obj.setRc("error");
            res_obj.setMessage("数据解析出现问题");
            e.printStackTrace();
        }
        return  res_obj;
    }
}
