/*
 * Wraps four account calls to the story server: each builds a GET URL from its arguments, fetches
 * it through StoryApiClient.getAndSaveSession, and copies fields of the JSON reply into a fresh
 * response object. Failures are not thrown to the caller. A network AppException or a
 * JSONException is folded into that same object with resultCode 0, an rc of "error_net" or
 * "error", and a message for the user. The methods share no state, and only verifyToken reads the
 * nested user fields.
 */
package cn.solvitia.gll.api;

import android.util.Log;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.model.ExtraResponse;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.model.UserDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关服务
 */
public class TokenService {

	/**
	 * 注册
	 */
	public static ExtraResponse register(AppContext context, String token,
			String entry) {
		// token and entry go into the query exactly as passed; only loginAndBind runs its values
		// through ApiClient.encodeParam.
		String urlString = String.format(
				"http://app2.story-api.example/gllStory/ybtReg.do?ybtId=%s&entry=%s",
				token, entry);
		Log.d("ybt-gsw", "TokenRegAction:" + urlString);
		final ExtraResponse res = new ExtraResponse();

		try {
			final String response = StoryApiClient.getAndSaveSession(context,
					urlString);
			// A null reply skips parsing, so the caller gets a response whose fields were never
			// set rather than an error.
			if (response != null) {
				final JSONObject json = new JSONObject(response);
				// _rc is required: getString throws JSONException when it is missing, which lands
				// in the parse-error branch, while resultCode and resultMsg are read only if
				// present.
				res.setRc(json.getString("_rc"));
				if (json.has("resultCode")) {
					res.setResultCode(json.getInt("resultCode"));
				}
				if (json.has("resultMsg")) {
					res.setMessage(json.getString("resultMsg"));
				}
			}
			// Success returns here; both catch branches instead fill in error fields and fall
			// through to the final return.
			return res;
		} catch (AppException e) {
			// A network failure is reported as rc error_net with resultCode 0, so callers can tell
			// it from a parse failure, which uses rc error.
			res.setRc("error_net");
			res.setResultCode(0);
			res.setMessage("网络不给力，请等待或稍后再试");
		} catch (JSONException e) {
			res.setRc("error");
			res.setResultCode(0);
			res.setMessage("解析数据出现问题");
		}

		return res;
	}

	/**
	 * 账户绑定
	 */
	public static ExtraResponse bindAccount(AppContext context,
			String token, String accountId, String entry) {
		String urlString = String
				.format("http://app2.story-api.example/gllStory/ybtBind.do?accountId=%s&ybtId=%s&entry=%s",
						accountId, token, entry);
		Log.d("ybt-gsw", "TokenBindAction:" + urlString);
		final ExtraResponse res = new ExtraResponse();

		try {
			final String response = StoryApiClient.getAndSaveSession(context,
					urlString);
			// The raw reply is logged before the null check, so a missing reply shows up in the
			// log as null.
			Log.d("ybt-gsw", "TokenBindAction:" + response);
			if (response != null) {
				final JSONObject json = new JSONObject(response);
				res.setRc(json.getString("_rc"));
				if (json.has("resultCode")) {
					res.setResultCode(json.getInt("resultCode"));
				}
				if (json.has("resultMsg")) {
					res.setMessage(json.getString("resultMsg"));
				}
			}
			return res;
		} catch (AppException e) {
			res.setRc("error_net");
			res.setResultCode(0);
			res.setMessage("网络不给力，请等待或稍后再试");
		} catch (JSONException e) {
			res.setRc("error");
			res.setResultCode(0);
			res.setMessage("解析数据出现问题");
		}

		return res;
	}

	/**
	 * 登录且绑定
	 */
	public static Session loginAndBind(AppContext context, String username,
			String pwd, String token, String entry) {
		String urlString = String
				.format("http://app2.story-api.example/gllStory/ybtLoginBind.do?name=%s&pwd=%s&ybtId=%s&entry=%s",
						ApiClient.encodeParam(username), ApiClient.encodeParam(pwd), token, entry);
		// the password is masked before logging
		Log.d("ybt-gsw", "TokenLoginAction:"
				+ urlString.replace("pwd=" + ApiClient.encodeParam(pwd), "pwd=***"));
		final Session res = new Session();

		try {
			final String response = StoryApiClient.getAndSaveSession(context,
					urlString);
			Log.d("AppStart", String.valueOf(response));
			if (response != null) {
				final JSONObject json = new JSONObject(response);
				res.setRc(json.getString("_rc"));
				if (json.has("resultCode")) {
					res.setResultCode(json.getInt("resultCode"));
				}
				if (json.has("resultMsg")) {
					res.setMessage(json.getString("resultMsg"));
				}
				// reMsg is checked after resultMsg, so when a reply carries both, reMsg is the
				// message the caller sees.
				if (json.has("reMsg")) {
					res.setMessage(json.getString("reMsg"));
				}
			}
			return res;
		} catch (AppException e) {
			res.setRc("error_net");
			res.setResultCode(0);
			res.setMessage("网络不给力，请等待或稍后再试");
		} catch (JSONException e) {
			res.setRc("error");
			res.setResultCode(0);
			res.setMessage("解析数据出现问题");
		}

		return res;
	}

	/**
	 * 验证token
	 */
	public static UserDetailResponse verifyToken(AppContext context,
			String token, String entry) {
		String urlString = String.format(
				"http://app2.story-api.example/gllStory/ybtToken.do?userToken=%s&entry=%s",
				token, entry);
		// the user token is masked before logging
		Log.d("ybt-gsw", "TokenVerifyAction:"
				+ urlString.replace("userToken=" + token, "userToken=***"));
		final UserDetailResponse res = new UserDetailResponse();

		try {
			final String response = StoryApiClient.getAndSaveSession(context,
					urlString);
			if (response != null) {
				final JSONObject json = new JSONObject(response);
				res.setRc(json.getString("_rc"));
				if (json.has("resultCode")) {
					res.setResultCode(json.getInt("resultCode"));
				}
				if (json.has("resultMsg")) {
					res.setMessage(json.getString("resultMsg"));
				}

				// The jsonResult object is optional, and each field inside it is copied only when
				// present, so absent fields keep whatever UserDetailResponse starts with.
				if (json.has("jsonResult")) {
					final JSONObject jsonResult = json
							.getJSONObject("jsonResult");
					if (jsonResult.has("face")) {
						res.setFace(jsonResult.getString("face"));
					}
					if (jsonResult.has("username")) {
						res.setUsername(jsonResult.getString("username"));
					}
					if (jsonResult.has("accountId")) {
						res.setAccountId(jsonResult.getString("accountId"));
					}
					if (jsonResult.has("ybtId")) {
						res.setYbtId(jsonResult.getString("ybtId"));
					}
					if (jsonResult.has("isvip")) {
						// If isvip cannot be read as a number, getInt throws and the parse-error
						// branch overwrites rc, resultCode and message, but fields copied before
						// this point stay set on res.
						res.setIsVip(jsonResult.getInt("isvip"));
					}
					if (jsonResult.has("mobile")) {
						res.setMobile(jsonResult.getString("mobile"));
					}
					if (jsonResult.has("platName")) {
						res.setPlatName(jsonResult.getString("platName"));
					}
					if (jsonResult.has("platImg")) {
						res.setPlatImg(jsonResult.getString("platImg"));
					}
					if (jsonResult.has("accountName")) {
						res.setAccountName(jsonResult.getString("accountName"));
					}
					if (jsonResult.has("pwd")) {
						res.setPwd(jsonResult.getString("pwd"));
					}
				}
			}
			return res;
		} catch (AppException e) {
			res.setRc("error_net");
			res.setResultCode(0);
			res.setMessage("网络不给力，请等待或稍后再试");
		} catch (JSONException e) {
			res.setRc("error");
			res.setResultCode(0);
			res.setMessage("解析数据出现问题");
		}

		return res;
	}
}
