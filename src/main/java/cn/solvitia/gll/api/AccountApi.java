/*
 * Wraps the server calls for the account screens: card orders, SMS codes, image upload, history,
 * profile read and edit, update check, password recovery, login and password saving. Each method
 * builds a URL or form, sends it through StoryApiClient (form post, multipart post, or a GET via
 * getAndSaveSession), and parses the reply into a result object. Nothing is thrown to the caller.
 * AppException and JSONException are turned into an rc of "error" and a message on the object made
 * before the call. A null reply returns that blank object unchanged.
 */
package cn.solvitia.gll.api;

import cn.solvitia.gll.AppContext;
import cn.solvitia.gll.AppException;
import cn.solvitia.gll.common.StringUtils;
import cn.solvitia.gll.model.BaseResponse;
import cn.solvitia.gll.model.OrderInfo;
import cn.solvitia.gll.model.Session;
import cn.solvitia.gll.model.UserInfo;
import cn.solvitia.gll.model.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***********************************************
 * @ function 用户的注册、登陆等处理
 ***********************************************/
public class AccountApi {
	/**
	 * 创建卡片订单
	 * 
	 * @param quantity
	 *            购买数量
	 */
	public static OrderInfo createCardOrder(final AppContext ac, int goodsId,
			int quantity, int payId) {
		String url = "http://app2.storyhost.example/gllStory/orderCardConfirm.do";
		Map<String, Object> params = new HashMap<String, Object>();
		// goodsId goes to the server as cardId and quantity as buynum, with payType fixed at "1".
		params.put("cardId", goodsId);
		params.put("buynum", quantity);
		params.put("payType", "1");
		String response;
		// Created before the request so the catch blocks have an object to mark; a parsed reply
		// replaces it, so the error fields only ever appear on this blank instance.
		OrderInfo orderInfo = new OrderInfo();
		try {
			response = StoryApiClient.postForm(ac, url, params);
			if (response != null) {
				orderInfo = OrderInfo.parseOrder(response);
			}

		} catch (AppException e) {
			orderInfo.setRc("error");
			orderInfo.setMessage("服务器出现问题");
		} catch (JSONException e) {
			orderInfo.setRc("error");
			orderInfo.setMessage("数据解析出现错误");
		}
		return orderInfo;
	}

	/**
	 * 向服务器获取验证码
	 */
	public static BaseResponse sendVerificationCode(final AppContext ac,
			String phone) {
		String url = "http://app2.storyhost.example/"
				+ String.format("storyRoom/sendCode_new.do?mobile=%s", phone);
		String response;
		BaseResponse resultMap = new BaseResponse();
		try {
			// This uses getAndSaveSession, a GET, rather than postForm, and the phone number
			// travels in the query string.
			response = StoryApiClient.getAndSaveSession(ac, url);
			if (response != null) {
				resultMap = BaseResponse.parseResponse(response);
			}
		} catch (AppException e) {
			resultMap.setRc("error");
			resultMap.setMessage("网络不给力，请等待或稍后再试");
		} catch (Exception e) {
			resultMap.setRc("error");
			resultMap.setMessage("数据解析发生错误");
		}
		return resultMap;
	}

	/**
	 * 校验HA订单的验证码
	 * 
	 * @param code
	 *            : 验证码
	 */
	public static BaseResponse authorizeHaOrder(final AppContext ac,
			String phone, String code) {
		String url = "http://app2.storyhost.example/"
				+ String.format(
						"gllStory/haOrderAuthCode.do?mobile=%s&code=%s", phone,
						code);
		BaseResponse result = new BaseResponse();
		String response;
		try {
			response = StoryApiClient.getAndSaveSession(ac, url);
			if (null != response) {
				result = BaseResponse.parseResponse(response);
			}
		} catch (AppException ex) {
			result.setRc("error");
			result.setMessage("网络不给力，请等待或稍后再试");
		} catch (JSONException ex) {
			result.setRc("error");
			result.setMessage("解析数据出现异常");
		}
		return result;
	}

	/**
	 * 图片上传到服务器
	 */
	public static BaseResponse uploadImage(final AppContext ac, String FileName,
			String content, String filePath) {
		BaseResponse baseResponse = new BaseResponse();
		try {
			String url = "http://app2.storyhost.example/" + "gllStory/uploadImg.do";
			Map<String, Object> formData = new HashMap<String, Object>();
			// The name and content type are only added when non-null, so the server may get the
			// file with neither field; the file part itself is sent under the field name imgFile.
			if (FileName != null) {
				formData.put("imgFileFileName", FileName);
			}
			if (content != null) {
				formData.put("imgFileContentType", content);
			}
			String response = StoryApiClient.postMultipart(ac, url, filePath,
					formData, "imgFile");
			if (response != null) {
				baseResponse = BaseResponse.parseResponse(response);
			}
		} catch (JSONException ex) {
			// Here the parse failure is given the network wording and the AppException the server
			// wording.
			baseResponse.setRc("error");
			baseResponse.setMessage("网络不给力，请等待或稍后再试");
		} catch (AppException ex) {
			baseResponse.setRc("error");
			baseResponse.setMessage("服务端出现问题");
		}
		return baseResponse;
	}

	/**
	 * 保存访问故事单辑的历史记录
	 * 
	 * @param oprateName
	 *            要访问专辑的名称
	 * @param start_time
	 *            开始访问的时间
	 * @param end_time
	 *            结束访问的时间
	 * @param version
	 *            作为activityName提交
	 */
	public static BaseResponse saveUserHistory(final AppContext ac,
			String oprateName, String start_time, String end_time, String version) {
		BaseResponse baseResponse = new BaseResponse();
		String url = "http://app2.storyhost.example/" + "gllStory/saveUserHis.do";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oprateName", oprateName);
		params.put("startTime", start_time);
		params.put("endTime", end_time);
		// The version argument is submitted under the activityName field.
		params.put("activityName", version);
		String response;
		try {
			response = StoryApiClient.postForm(ac, url, params);
			if (response != null) {
				baseResponse = BaseResponse.parseResponse(response);
			}
		} catch (AppException e) {
			// Failures are recorded through setError only, not through setRc and setMessage as in
			// the other methods, so rc stays as the blank object left it.
			baseResponse.setError("error");
		} catch (JSONException e) {
			baseResponse.setError("error");
		}
		return baseResponse;
	}

	/**
	 * 获取账号的个人信息
	 */
	public static UserInfo getMyAccount(final AppContext ac) {
		UserInfo userInfo = new UserInfo();
		try {
			String url = "http://app2.storyhost.example/"
					+ "storyRoom/myAccountAjax.do";
			Map<String, Object> params = new HashMap<String, Object>();
			String response = StoryApiClient.postForm(ac, url, params);
			if (response != null) {
				JSONObject obj = new JSONObject(response);
				// The profile sits under the accountMap key as a nested value passed to UserInfo
				// as a string; without that key a blank UserInfo with no rc comes back.
				if (obj.has("accountMap")) {
					userInfo = UserInfo.parseResponse(obj
							.getString("accountMap"));
				}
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

	/**
	 * 获取HA订单的验证码
	 */
	public static BaseResponse sendHaOrderCode(final AppContext ac, String phone) {
		String url = "http://app2.storyhost.example/"
				+ String.format("gllStory/haOrderSendCode.do?mobile=%s", phone);
		String response;
		BaseResponse result = new BaseResponse();
		try {
			response = StoryApiClient.getAndSaveSession(ac, url);
			if (null != response) {
				result = BaseResponse.parseResponse(response);
			}
		} catch (AppException ex) {
			result.setRc("error");
			result.setMessage("网络不给力，请等待或稍后再试");
		} catch (Exception ex) {
			result.setRc("error");
			result.setMessage("数据解析发生错误");
		}
		return result;
	}

	/**
	 * 检查验证码与手机号是否一致
	 */
	public static BaseResponse checkValidCode(final AppContext ac,
			String phone, String validCode) {
		String url = "http://app2.storyhost.example/"
				+ String.format(
						"storyRoom/checkvalidcode.do?mobile=%s&code=%s", phone,
						validCode);
		String response;
		BaseResponse result = new BaseResponse();
		try {
			response = StoryApiClient.getAndSaveSession(ac, url);
			if (null != response) {
				result = BaseResponse.parseResponse(response);
			}
		} catch (AppException ex) {
			result.setRc("error");
			result.setMessage("网络不给力，请等待或稍后再试");
		} catch (JSONException ex) {
			result.setRc("error");
			result.setMessage("解析数据出现异常");
		}
		return result;
	}

	/**
	 * 修改个人信息
	 */
	public static UserInfo modifyProfile(final AppContext ac, String nickname,
			String birthday, String clazz, String gender) {
		String url = "http://app2.storyhost.example/"
				+ "storyRoom/myProfileModify.do";
		UserInfo userInfo = new UserInfo();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			if (null != nickname) {
				params.put("nickname", nickname);
				params.put("babyname", nickname);// 宝宝昵称和用户昵称一致
			}
			if (null != birthday) {
				params.put("birthday", birthday);
			}
			if (null != gender) {
				params.put("gender", gender);
			}
			String response = StoryApiClient.postForm(ac, url, params);
			if (null != response) {
				JSONObject obj = new JSONObject(response);
				// getString throws JSONException when _rc is missing, which lands in the
				// parse-error catch. On success the parsed profile replaces the blank one and
				// takes the server's rc.
				if (obj.getString("_rc").equals("success")
						&& obj.has("accountMap")) {
					userInfo = UserInfo.parseResponse(obj
							.getString("accountMap"));
					userInfo.setRc(obj.getString("_rc"));
				} else {
					// A failure reply without resultMsg leaves rc and message unset, so the caller
					// gets a blank UserInfo.
					if (obj.has("resultMsg")) {
						userInfo.setMessage(obj.getString("resultMsg"));
						userInfo.setRc(obj.getString("_rc"));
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
	 * 向服务器检查最新版本
	 */
	public static VersionInfo checkUpdate(final AppContext ac) {
		String url = "http://app.storyhost.example/apk/update.jsp";
		VersionInfo result = new VersionInfo();
		try {
			String response = StoryApiClient.httpGet(ac, url);
			if (null != response) {
				// Every '[' and ']' is stripped so a one-element array reply like [{"v":2}]
				// becomes {"v":2}; brackets inside values are removed too.
				result = VersionInfo.parseResponse(response
						.replace("[", "").replace("]", ""));
			}
		} catch (JSONException ex) {
			// Both failures are only printed, so on error the caller gets a blank VersionInfo with
			// nothing set and cannot tell it from a missing reply.
			ex.printStackTrace();
		} catch (AppException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取到HA订单
	 */
	public static BaseResponse getHaOrder(final AppContext ac) {
		BaseResponse result = new BaseResponse();
		String url = "http://app2.storyhost.example/"
				+ "storyRoom/haOrder.do";
		Map<String, Object> params = new HashMap<String, Object>();
		String response;
		try {
			response = StoryApiClient.postForm(ac, url, params);
			if (null != response) {
				result = BaseResponse.parseResponse(response);
			}
		} catch (AppException ex) {
			result.setRc("error");
			result.setMessage("服务器端错误");
		} catch (JSONException ex) {
			result.setRc("error");
			result.setMessage("数据解析出现问题");
		}
		return result;
	}

	/**
	 * 找回密码
	 */
	public static BaseResponse getPassword(final AppContext ac,
			String userName, String phone) {
		String url = "http://app2.storyhost.example/"
				+ "storyRoom/getPwd.do";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", userName);
		params.put("mobile", phone);
		String response;
		BaseResponse result = new BaseResponse();
		try {
			response = StoryApiClient.postForm(ac, url, params);
			// Unlike the other methods, an empty reply as judged by StringUtils.isEmpty is
			// reported as an error with a no-data message instead of returning the blank object.
			if (!StringUtils.isEmpty(response)) {
				result = BaseResponse.parseResponse(response);
			} else {
				result.setRc("error");
				result.setMessage("暂无数据");
			}
		} catch (AppException ex) {
			result.setRc("error");
			result.setMessage("服务器出现问题");
		} catch (JSONException ex) {
			result.setRc("error");
			result.setMessage("数据解析出现错误");
		}
		return result;
	}

	/**
	 * 登录
	 */
	public static Session login(final AppContext ac, String name, String pwd) {
		String url = "http://app2.storyhost.example/"
				+ String.format(
						"storyRoom/storyLoginAjax.do?name=%s&pwd=%s&remember=true",
						name, ApiClient.encodeParam(pwd));
		String response;
		Session result = new Session();
		try {
			response = StoryApiClient.getAndSaveSession(ac, url);
			if (null != response) {
				JSONObject obj = new JSONObject(response);
				// _rc is required and a missing one throws into the parse branch, while resultCode
				// and the messages are optional.
				result.setRc(obj.getString("_rc"));
				if (obj.has("resultCode")) {
					result.setResultCode(obj.getInt("resultCode"));
				}
				if (obj.has("resultMsg")) {
					result.setMessage(obj.getString("resultMsg"));
				}
				// reMsg is read after resultMsg, so when a reply carries both, reMsg is the
				// message the caller sees.
				if (obj.has("reMsg")) {
					result.setMessage(obj.getString("reMsg"));
				}
			}
		} catch (AppException ex) {
			// Network failures get "error_net" rather than "error", so callers can tell them from
			// parse failures; both paths reset resultCode to 0.
			result.setRc("error_net");
			result.setResultCode(0);
			result.setMessage("网络不给力，请等待或稍后再试");
		} catch (JSONException ex) {
			result.setRc("error");
			result.setResultCode(0);
			result.setMessage("解析数据出现问题");
		}
		return result;
	}

	/**
	 * 将注册的新用户信息保存到服务端
	 */
	public static BaseResponse savePassword(final AppContext ac,
			String userName, String password) {
		String url = "http://app2.storyhost.example/"
				+ String
						.format("storyRoom/savePassword.do?accountId=%s&password=%s",
								userName, ApiClient.encodeParam(password));
		String response;
		BaseResponse result = new BaseResponse();
		try {
			response = StoryApiClient.getAndSaveSession(ac, url);
			if (null != response) {
				result = BaseResponse.parseResponse(response);
			}
		} catch (AppException ex) {
			result.setRc("error");
			result.setMessage("服务器出现异常");
		} catch (JSONException ex) {
			result.setRc("error");
			result.setMessage("解析数据出现异常");
		}
		return result;
	}

}
