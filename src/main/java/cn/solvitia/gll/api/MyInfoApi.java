/*
 * Static request helpers for the story app's account features: verification codes, login, profile
 * reading and editing, avatar upload, play counts, VIP ordering, password recovery, version
 * checks, order confirmation and usage statistics. Each method joins a base host with one of the
 * path templates below and sends the request through ApiClient as a GET, a form POST or a file
 * POST. It then turns the reply text into a response bean. Most methods catch AppException as a
 * server or network failure and JSONException as a parse failure. They record these on the
 * returned bean as an rc of "error" (or "error_net" in loginAction) with a user-facing message
 * instead of rethrowing. No state is kept between calls.
 */
package cn.solvitia.gll.api;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.bean.MyCount;
import cn.solvitia.gll.bean.OrderInfo;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.bean.VersionInfo;
import cn.solvitia.gll.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoApi {

    /**
     * Templates are relative to the host each method prepends. The %s placeholders are filled by
     * String.format in argument order, so CHECK_PhoneAndCode_URL with ("m", "c") becomes
     * "storyRoom/checkvalidcode.do?mobile=m&code=c". Values go in exactly as passed unless the
     * caller runs them through ApiClient.encodeParam first.
     */
    public static final String SEND_MESSAGE_CODE_URL = "storyRoom/sendCode_new.do?mobile=%s";
    public static final String CHECK_PhoneAndCode_URL = "storyRoom/checkvalidcode.do?mobile=%s&code=%s";
    public static final String LOGIN_URL = "storyRoom/storyLoginAjax.do?name=%s&pwd=%s&remember=true";
    /**
     * Templates without placeholders are POST endpoints whose parameters travel in a map. The
     * exception is UPDATE_URL, which getVersion fetches by GET.
     */
    public static final String GET_USERINFO_URL = "storyRoom/myAccountAjax.do";
    public static final String UPDATE_USER_INFO_URL = "storyRoom/myProfileModify.do";
    public static final String UPDATE_IMG_URL = "gllStory/uploadImg.do";
    public static final String MYACCOUNT_URL = "gllStory/myplayHisNum.do?account_id=%s";
    public static final String ORDER_VIP_URL = "storyRoom/haOrder.do";
    public static final String FIND_PWD_URL = "storyRoom/getPwd.do";
    public static final String ORDER_GETCODE_URL = "gllStory/haOrderSendCode.do?mobile=%s";
    public static final String ORDER_AUTHCODE_URL = "gllStory/haOrderAuthCode.do?mobile=%s&code=%s";
    public static final String UPDATE_URL = "apk/update.jsp";
    public static final String ORDER_NUMBER_URL = "gllStory/orderCardConfirm.do";
    public static final String SAVE_AcAndPwd_URL = "storyRoom/savePassword.do?accountId=%s&password=%s";
    public static final String TONGJI_URL = "gllStory/saveUserHis.do";

    /**
     * Sends the login verification code request by GET. A null reply leaves the freshly built
     * empty BaseResponse unchanged. Unlike most methods here it also catches any Exception after
     * AppException, so every other failure, parsing included, gets the parse-error message.
     */
    public static BaseResponse getNormalLoginCode(AppContext ac, String phonenum) {
        String url = "http://app2.storyapp.example/" + String.format(MyInfoApi.SEND_MESSAGE_CODE_URL, phonenum);
        BaseResponse object = new BaseResponse();
        String result = null;
        try {
            result = ApiClient.http_get(ac, url);
            if (result != null) {
                object = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            object.setRc("error");
            object.setMessage("网络不给力，请等待或稍后再试");
        } catch (Exception e) {
            object.setRc("error");
            object.setMessage("数据解析发生错误");
        }
        return object;
    }

    /**
     * Follows the same flow as getNormalLoginCode, including the catch-all Exception handler, but
     * against the order code endpoint.
     */
    public static BaseResponse getOrderCode(AppContext ac, String phonenum) {
        String url = "http://app2.storyapp.example/" + String.format(MyInfoApi.ORDER_GETCODE_URL, phonenum);
        BaseResponse object = new BaseResponse();
        String result = null;
        try {
            result = ApiClient.http_get(ac, url);
            if (result != null) {
                object = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            object.setRc("error");
            object.setMessage("网络不给力，请等待或稍后再试");
        } catch (Exception e) {
            object.setRc("error");
            object.setMessage("数据解析发生错误");
        }
        return object;
    }


    /**
     * Checks an order code for phoneNum. Only AppException and JSONException are caught here, so
     * any other runtime failure propagates to the caller.
     */
    public static BaseResponse authOrderCode(AppContext ac, String phoneNum, String code) {
        String url = "http://app2.storyapp.example/" + String
                .format(MyInfoApi.ORDER_AUTHCODE_URL, phoneNum, code);
        BaseResponse obj = new BaseResponse();
        try {
            String result = ApiClient.http_get(ac, url);
            if (result != null) {
                obj = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            obj.setRc("error");
            obj.setMessage("网络不给力，请等待或稍后再试");
        } catch (JSONException e) {
            obj.setRc("error");
            obj.setMessage("解析数据出现异常");
        }
        return obj;
    }

    /**
     * Sends the phone and code pair by GET. The caller reads acceptance from the rc and message
     * that BaseResponse.parseResponse fills in.
     */
    public static BaseResponse checkPhoneAndCode(AppContext ac, String phoneNum, String code) {
        String url = "http://app2.storyapp.example/" + String.format(MyInfoApi.CHECK_PhoneAndCode_URL, phoneNum, code);
        BaseResponse obj = new BaseResponse();
        String result = null;
        try {
            result = ApiClient.http_get(ac, url);
            if (result != null) {
                obj = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            obj.setRc("error");
            obj.setMessage("网络不给力，请等待或稍后再试");
        } catch (JSONException e) {
            obj.setRc("error");
            obj.setMessage("解析数据出现异常");
        }
        return obj;
    }

    public static BaseResponse saveAcAndPwd(AppContext ac, String account, String password) {
        // Only the password passes through ApiClient.encodeParam before formatting; account is
        // inserted into the query as given.
        String url = "http://app2.storyapp.example/" + String.format(MyInfoApi.SAVE_AcAndPwd_URL, account
                , ApiClient.encodeParam(password));
        BaseResponse obj = new BaseResponse();
        String result = null;
        try {
            result = ApiClient.http_get(ac, url);
            if (result != null) {
                obj = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            obj.setRc("error");
            obj.setMessage("服务器出现异常");
        } catch (JSONException e) {
            obj.setRc("error");
            obj.setMessage("解析数据出现异常");
        }
        return obj;
    }

    /**
     * Builds a Session by reading the reply's fields one by one rather than through
     * BaseResponse.parseResponse.
     */
    public static Session loginAction(AppContext ac, String account, String password) {
        String cpss = "http://app2.storyapp.example/";
        String url = cpss + String.format(MyInfoApi.LOGIN_URL, account, ApiClient.encodeParam(password));
        Session ul = new Session();
        String result = null;
        try {
            result = ApiClient.http_get(ac, url);
            if (result != null) {
                final JSONObject object = new JSONObject(result);
                // getString throws JSONException when "_rc" is absent, so such a reply ends in the
                // parse-error branch with rc "error" and resultCode 0.
                ul.setRc(object.getString("_rc"));
                if (object.has("resultCode"))
                    ul.setResultCode(object.getInt("resultCode"));
                if (object.has("resultMsg"))
                    ul.setMessage(object.getString("resultMsg"));
                // When a reply carries both resultMsg and reMsg, reMsg wins because it is set
                // last.
                if (object.has("reMsg"))
                    ul.setMessage(object.getString("reMsg"));
            }
        } catch (AppException e) {
            // Network failures get the distinct rc "error_net", which lets callers tell them apart
            // from parse failures. resultCode is reset to 0 in both branches.
            ul.setRc("error_net");
            ul.setResultCode(0);
            ul.setMessage("网络不给力，请等待或稍后再试");
        } catch (JSONException e) {
            ul.setRc("error");
            ul.setResultCode(0);
            ul.setMessage("解析数据出现问题");
        }
        return ul;
    }

    public static UserInfo getUserInfo(AppContext ac) {
        String url = "http://app2.storyapp.example/" + GET_USERINFO_URL;
        UserInfo userInfo = new UserInfo();
        try {
            // Posts an empty parameter map. Only the reply's accountMap entry is parsed; when it
            // is missing, a blank UserInfo with no rc or message is returned.
            String result = ApiClient._post(ac, url, new HashMap<String, Object>());
            if (result != null) {
                JSONObject job = new JSONObject(result);
                if (job.has("accountMap"))
                    userInfo = UserInfo.parseResponse(job.getString("accountMap"));
            }
        } catch (AppException e) {
            userInfo.setRc("error");
            userInfo.setMessage("服务端出现错误");
            e.printStackTrace();
        } catch (JSONException e) {
            userInfo.setRc("error");
            userInfo.setMessage("数据解析出现错误");
            e.printStackTrace();
        }
        return userInfo;
    }

    public static UserInfo updateUserInfo(AppContext ac, String babyName, String birthday, String signate, String gender) {
        UserInfo userInfo = new UserInfo();
        String url = "http://app2.storyapp.example/" + UPDATE_USER_INFO_URL;
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Only non-null arguments are sent, so passing null leaves that field out of the
            // request. babyName is sent under both the "nickname" and "babyname" keys.
            if (babyName != null) {
                params.put("nickname", babyName);
                params.put("babyname", babyName);
            }
            if (birthday != null)
                params.put("birthday", birthday);
            if (gender != null)
                params.put("gender", gender);
            String result = ApiClient._post(ac, url, params);
            if (result != null) {
                JSONObject job = new JSONObject(result);
                // Success needs _rc equal to "success" and an accountMap present. The bean is
                // rebuilt from accountMap and then given the reply's rc, because the parsed object
                // replaces the one created above.
                if (job.getString("_rc").equals("success") && job.has("accountMap")) {
                    userInfo = UserInfo.parseResponse(job.getString("accountMap"));
                    userInfo.setRc(job.getString("_rc"));
                } else {
                    // On failure, rc and message are copied only when resultMsg exists. A failure
                    // reply without resultMsg therefore returns a UserInfo with no rc set.
                    if (job.has("resultMsg")) {
                        userInfo.setMessage(job.getString("resultMsg"));
                        userInfo.setRc(job.getString("_rc"));
                    }
                }
            }
        } catch (AppException e) {
            userInfo.setRc("error");
            userInfo.setMessage("服务端出现错误");
            e.printStackTrace();
        } catch (JSONException e) {
            userInfo.setRc("error");
            userInfo.setMessage("数据解析出现错误:");
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Uploads the file at filePath through ApiClient._postFile under the field name "imgFile". The
     * optional name and content type go along as extra parameters and are left out when null.
     */
    public static BaseResponse updateUserImg(AppContext ac, String fileName, String fileType, String filePath) {
        BaseResponse rob = new BaseResponse();

        String url = "http://app2.storyapp.example/" + UPDATE_IMG_URL;
        try {
            Map<String, Object> params = new HashMap<String, Object>();

            if (fileName != null)
                params.put("imgFileFileName", fileName);
            if (fileType != null)
                params.put("imgFileContentType", fileType);

            String result = ApiClient._postFile(ac, url, filePath, params, "imgFile");
            if (result != null) {
                rob = BaseResponse.parseResponse(result);
            }

        } catch (JSONException e) {
            rob.setRc("error");
            rob.setMessage("网络不给力，请等待或稍后再试");
        } catch (AppException e) {
            rob.setRc("error");
            rob.setMessage("服务端出现问题");
        }
        return rob;
    }

    /**
     * Reads play counts for accountId by GET and assembles a MyCount from the dataMap, _rc,
     * resultCode and resultMsg entries, each only if present.
     */
    public static MyCount getMyCount(AppContext ac, String accountId) {
        MyCount myCount = new MyCount();

        String url = "http://app2.storyapp.example/" + String.format(MyInfoApi.MYACCOUNT_URL, accountId);
        try {
            String result = ApiClient.http_get(ac, url);
            if (result != null) {
                JSONObject job = new JSONObject(result);

                // dataMap must be parsed before rc, resultCode and message are set. The assignment
                // replaces myCount, so values set earlier on the old object would be lost.
                if (job.has("dataMap"))
                    myCount = MyCount.parseMyCount(job.getString("dataMap"));

                if (job.has("_rc"))
                    myCount.setRc(job.getString("_rc"));

                if (job.has("resultCode"))
                    myCount.setResultCode(job.getInt("resultCode"));

                if (job.has("resultMsg"))
                    myCount.setMessage(job.getString("resultMsg"));
            }
        } catch (AppException e) {
            myCount.setRc("error");
            myCount.setMessage("网络不给力，请等待或稍后再试");
        } catch (JSONException e) {
            myCount.setRc("error");
            myCount.setMessage("数据解析出现问题");
        }
        return myCount;
    }

    /*
     * 会员付费
     */
    public static BaseResponse orderVip(AppContext ac) {
        // Posts an empty parameter map to the VIP order endpoint and parses the whole reply as a
        // BaseResponse.
        String url = "http://app2.storyapp.example/" + ORDER_VIP_URL;
        BaseResponse rob = new BaseResponse();
        try {
            String result = ApiClient._post(ac, url, new HashMap<String, Object>());
            if (result != null) {
                rob = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            rob.setRc("error");
            rob.setMessage("服务器端错误");
        } catch (JSONException e) {
            rob.setRc("error");
            rob.setMessage("数据解析出现问题");
        }
        return rob;
    }

    /*
     * 找回密码
     */
    public static BaseResponse findPassWord(AppContext ac, String account, String phone) {

        // Sends the account name and phone number in a form POST; both are put into the map even
        // when null.
        String url = "http://app2.storyapp.example/" + FIND_PWD_URL;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("name", account);
        param.put("mobile", phone);
        BaseResponse rob = new BaseResponse();
        try {
            String result = ApiClient._post(ac, url, param);
            // Unlike the other methods, a null or empty reply is reported as an error with a
            // no-data message. It is not returned as a blank response.
            if (!StringUtils.isEmpty(result)) {
                rob = BaseResponse.parseResponse(result);
            } else {
                rob.setRc("error");
                rob.setMessage("暂无数据");
            }
        } catch (AppException e) {
            rob.setRc("error");
            rob.setMessage("服务器出现问题");
        } catch (JSONException e) {
            rob.setRc("error");
            rob.setMessage("数据解析出现错误");
        }
        return rob;
    }


    public static VersionInfo getVersion(AppContext ac) {
        // Uses a different host from the other methods and fetches through
        // ApiClient.default_http_get.
        String url = "http://app.storyapp.example/" + UPDATE_URL;

        VersionInfo vinfo = new VersionInfo();
        try {
            String result = ApiClient.default_http_get(ac, url);
            if (result != null) {
                // Every square bracket in the reply is removed before parsing, so a one-element
                // array "[{...}]" becomes the object "{...}". Brackets inside values are removed
                // as well.
                vinfo = VersionInfo.parse_2(result.replace("[", "").replace("]", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        }
        return vinfo;
    }

    public static OrderInfo getOrderInfo(AppContext ac, int id, int num, int payType) {
        //payType参数未使用，固定传1
        String url = "http://app2.storyapp.example/" + ORDER_NUMBER_URL;
        // cardId and buynum are put as Integer values, while payType is put as a String. The whole
        // reply is handed to OrderInfo.parseOrderInfo.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("cardId", id);
        param.put("buynum", num);
        param.put("payType", "1");
        OrderInfo rob = new OrderInfo();
        try {
            String result = ApiClient._post(ac, url, param);
            if (result != null) {
                rob = OrderInfo.parseOrderInfo(result);
            }
        } catch (AppException e) {
            rob.setRc("error");
            rob.setMessage("服务器出现问题");
        } catch (JSONException e) {
            rob.setRc("error");
            rob.setMessage("数据解析出现错误");
        }
        return rob;
    }

    /**
     * Sends all four values in the map even when they are null.
     */
    public static BaseResponse getTongJiInfo(AppContext ac, String oprateName, String startTime, String endTime, String activityName) {
        String url = "http://app2.storyapp.example/" + TONGJI_URL;
        BaseResponse rob = new BaseResponse();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("oprateName", oprateName);
        param.put("startTime", startTime);
        param.put("endTime", endTime);
        param.put("activityName", activityName);
        try {
            String result = ApiClient._post(ac, url, param);
            if (result != null) {
                rob = BaseResponse.parseResponse(result);
            }
        } catch (AppException e) {
            // Failures are recorded only through setError("error"); rc and message are left unset,
            // unlike the other methods in this class.
            rob.setError("error");
        } catch (JSONException e) {
            rob.setError("error");
        }
        return rob;
    }
}
