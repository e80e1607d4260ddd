/*
 * Calls four token-related GET endpoints on the same host and copies the reply fields into
 * response objects. Each method fills a URL pattern, logs it (masking the token or password where
 * one is present), fetches it with ApiClient.http_get, then reads the top-level "_rc",
 * "resultCode" and "resultMsg". Only TokenVerifyAction reads the nested "jsonResult" user fields.
 * Failures never throw: AppException becomes rc "error_net" and JSON errors become rc "error",
 * both with resultCode 0 and a user-facing message.
 */
package cn.solvitia.gll.api;

import android.util.Log;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.ExtraResponse;
import cn.solvitia.gll.model.UserDetailResponse;
import cn.solvitia.gll.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有牙通令牌相关处理
 *
 */
public class TokenApi {

	private static final String HTTP = "http://";
	private static final String HOST = "api.story.example";
	private static final String URL_SPLITTER = "/";
	public static final String TOKEN_V_URL = HTTP + HOST + URL_SPLITTER
			+ "gllStory/ybtToken.do?userToken=%s&entry=%s";
	public static final String TOKEN_BIND_URL = HTTP + HOST + URL_SPLITTER
			+ "gllStory/ybtBind.do?accountId=%s&ybtId=%s&entry=%s";
	public static final String TOKEN_REG_URL = HTTP + HOST + URL_SPLITTER
			+ "gllStory/ybtReg.do?ybtId=%s&entry=%s";
	public static final String TOKEN_LOGIN_URL = HTTP + HOST + URL_SPLITTER
			+ "gllStory/ybtLoginBind.do?name=%s&pwd=%s&ybtId=%s&entry=%s";
	
	private static final String TAG = "ybt-gsw";
	
	/**
	 * 通过Token验证，获取ybtid及用户信息
	 * 
	 * @param appContext
	 *            应用上下文
	 * @param token
	 *            Token密钥
	 * @param entry
	 *            Token入口
	 * @return
	 */
	public static UserDetailResponse TokenVerifyAction(AppContext appContext,
			String token, String entry) {
		// The real token fills the request URL. The log line below formats the same pattern with
		// "***" in its place.
		String url = String.format(TOKEN_V_URL, token, entry);
		// 日志中不输出Token
		Log.d(TAG,"TokenVerifyAction:" + String.format(TOKEN_V_URL, "***", entry));
		UserDetailResponse re = new UserDetailResponse();
		try {
			String result = ApiClient.http_get(appContext,url);
			if (result != null) {
				JSONObject object = new JSONObject(result);
				// getString throws when "_rc" is absent, so such a reply is handled as a parse
				// error with rc "error".
				re.setRc(object.getString("_rc"));
				if (object.has("resultCode")) {
					re.setResultCode(object.getInt("resultCode"));
				}
				if (object.has("resultMsg")) {
					re.setMessage(object.getString("resultMsg"));
				}
				if (object.has("jsonResult")) {
					// getJSONObject needs "jsonResult" to be a real nested object. A string value
					// throws JSONException and the whole reply becomes a parse error.
					JSONObject jsonResult = object.getJSONObject("jsonResult");
					if (jsonResult.has("face")) {
						re.setFace(jsonResult.getString("face"));
					}
					if (jsonResult.has("username")) {
						re.setUsername(jsonResult.getString("username"));
					}
					if (jsonResult.has("accountId")) {
						re.setAccountId(jsonResult.getString("accountId"));
					}
					if (jsonResult.has("ybtId")) {
						re.setYbtId(jsonResult.getString("ybtId"));
					}
					if (jsonResult.has("isvip")) {
						// getInt coerces numeric strings, but a non-numeric "isvip" throws and
						// turns the result into a parse error.
						re.setIsVip(jsonResult.getInt("isvip"));
					}
					if (jsonResult.has("mobile")) {
						re.setMobile(jsonResult.getString("mobile"));
					}
					if (jsonResult.has("platName")) {
						re.setPlatName(jsonResult.getString("platName"));
					}
					if (jsonResult.has("platImg")) {
						re.setPlatImg(jsonResult.getString("platImg"));
					}
					if (jsonResult.has("accountName")) {
						re.setAccountName(jsonResult.getString("accountName"));
					}
					if (jsonResult.has("pwd")) {
						re.setPwd(jsonResult.getString("pwd"));
					}
				}
			}
		} catch (AppException e) {
			// "error_net" separates network failures from parse failures ("error"), so callers can
			// tell them apart.
			re.setRc("error_net");
			re.setResultCode(0);
			re.setMessage("" + "网络"+"不给力，请等待或"+"稍后再试");
		} catch (JSONException e) {
			re.setRc("error");
			re.setResultCode(0);
			re.setMessage("解析数据"+"出现问题");
		}
		return re;
	}

	public static ExtraResponse TokenBindAction(AppContext appContext,
			String ybtid, String gllid, String entry) {
		// The arguments are reordered: gllid fills accountId and ybtid fills ybtId, whatever order
		// the method receives them in.
		String url = String.format(TOKEN_BIND_URL, gllid, ybtid, entry);
		Log.d(TAG,"TokenBindAction:" + url);
		ExtraResponse re = new ExtraResponse();
		try {
			String result = ApiClient.http_get(appContext,url);
			// The raw reply is logged before parsing. A null reply is passed to the log as-is.
			Log.d(TAG,"TokenBindAction:" + result);
			if (result != null) {
				JSONObject object = new JSONObject(result);
				re.setRc(object.getString("_rc"));
				if (object.has("resultCode")) {
					re.setResultCode(object.getInt("resultCode"));
				}
				if (object.has("resultMsg")) {
					re.setMessage(object.getString("resultMsg"));
				}
			}
		} catch (AppException e) {
			re.setRc("error_net");
			re.setResultCode(0);
			re.setMessage("" + "网络"+"不给力，请等待或"+"稍后再试");
		} catch (JSONException e) {
			re.setRc("error");
			re.setResultCode(0);
			re.setMessage("解析数据"+"出现问题");
		}
		return re;
	}

	public static ExtraResponse TokenRegAction(AppContext appContext,
			String ybtId, String entry) {
		// The pattern takes ybtId, then entry. Neither value is URL-encoded here.
		String url = String.format(TOKEN_REG_URL, ybtId, entry);
		Log.d(TAG,"TokenRegAction:" + url);
		ExtraResponse re = new ExtraResponse();
		try {
			String result = ApiClient.http_get(appContext,url);
			if (result != null) {
				JSONObject object = new JSONObject(result);
				re.setRc(object.getString("_rc"));
				if (object.has("resultCode")) {
					re.setResultCode(object.getInt("resultCode"));
				}
				if (object.has("resultMsg")) {
					re.setMessage(object.getString("resultMsg"));
				}
			}
		} catch (AppException e) {
			re.setRc("error_net");
			re.setResultCode(0);
			re.setMessage("" + "网络"+"不给力，请等待或"+"稍后再试");
		} catch (JSONException e) {
			re.setRc("error");
			re.setResultCode(0);
			re.setMessage("解析数据"+"出现问题");
		}
		return re;
	}

	public static Session TokenLoginAction(AppContext appContext,
			String name, String pwd, String ybtId, String entry) {
		// Only name and pwd go through ApiClient.encodeParam. ybtId and entry are inserted as
		// given.
		String url = String.format(TOKEN_LOGIN_URL, ApiClient.encodeParam(name), ApiClient.encodeParam(pwd), ybtId, entry);
		// 日志中不输出密码
		Log.d(TAG,"TokenLoginAction:" + String.format(TOKEN_LOGIN_URL, name, "***", ybtId, entry));
		Session ul = new Session();
		try {
			String result = ApiClient.http_get(appContext, url);
			Log.d("AppStart", String.valueOf(result));
			if (result != null) {
				JSONObject object = new JSONObject(result);
				ul.setRc(object.getString("_rc"));
				if (object.has("resultCode")) {
					ul.setResultCode(object.getInt("resultCode"));
				}
				if (object.has("resultMsg")) {
					ul.setMessage(object.getString("resultMsg"));
				}
				// When both "resultMsg" and "reMsg" are present, "reMsg" is written last and wins.
				if (object.has("reMsg")) {
					ul.setMessage(object.getString("reMsg"));
				}
			}
		} catch (AppException e) {
			ul.setRc("error_net");
			ul.setResultCode(0);
			ul.setMessage("" + "网络"+"不给力，请等待或"+"稍后再试");
		} catch (JSONException e) {
			ul.setRc("error");
			ul.setResultCode(0);
			ul.setMessage("解析数据"+"出现问题");
		}
		return ul;
	}
}
