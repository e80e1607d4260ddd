/*
 * Builds a user profile from a JSON object string through parseResponse, copying each known key
 * into its field. A key is copied only when it is present and its string form is not "null", so a
 * JSON null and the text "null" both leave the field at its default. After the top-level keys are
 * read, a nested bindInfo object may replace the mobile number. Many fields have only setters, so
 * callers can read back a subset.
 */
package cn.solvitia.gll.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends BaseResponse {

	/** The isvip value of an account that is not VIP. */
	public static final int VIP_TYPE_NO = 0;

	public static int sequence;

	private String nickname;

	private String signature;

	/**
	 * Copied from isvip; comparing it with VIP_TYPE_NO tells whether the account is a VIP.
	 */
	private int vip;

	private String babyBirthday;

	private int age;

	private String mobile;

	private int authen;

	private String face;

	private int fruit;

	private String name;

	private String birthday;

	private String sex;

	private String createDate;

	private String expiryDate;

	private String email;

	private String babyName;

	/**
	 * Integer from the gendar key, kept apart from the string sex field.
	 */
	private int gendar;

	private String appUserDate;

	/**
	 * Integer from the isappuser key; its date comes from appuserdate.
	 */
	private int appUser;

	private int status;

	/**
	 * A boxed Integer, so it stays null when the JSON has no usable id, while the int fields
	 * default to 0.
	 */
	private Integer id;

	/**
	 * Throws JSONException when the text is not a JSON object, or when an integer key holds a
	 * value getInt cannot convert.
	 */
	public static UserInfo parseResponse(String result) throws JSONException {
		// Writes the whole raw input to the Android log at info level before parsing.
		Log.i("UserInfo----", "开始处理Json--" + result);

		JSONObject object = new JSONObject(result);
		UserInfo userInfo = new UserInfo();

		// org.json returns "null" from getString for a JSON null, so this test skips both JSON
		// null and the literal text; {"babyname":null} leaves babyName null.
		if (object.has("babyname") && (!object.getString("babyname").equals("null"))) {
			userInfo.setBabyName(object.getString("babyname"));

		}
		if (object.has("face") && (!object.getString("face").equals("null"))) {
			userInfo.setFace(object.getString("face"));

		} 
		if (object.has("birthday") && (!object.getString("birthday").equals("null"))) {
			userInfo.setBirthday(object.getString("birthday"));

		}
		if (object.has("sex") && (!object.getString("sex").equals("null"))) {
			userInfo.setSex(object.getString("sex"));

		}
		// For int keys getString serves only the null test and getInt supplies the value:
		// {"fruit":"7"} gives 7, while {"fruit":"seven"} throws.
		if (object.has("fruit") && (!object.getString("fruit").equals("null"))) {
			userInfo.setFruit(object.getInt("fruit"));

		}
		if (object.has("nickname") && (!object.getString("nickname").equals("null"))) {
			userInfo.setNickname(object.getString("nickname"));

		}
		if (object.has("status") && (!object.getString("status").equals("null"))) {
			userInfo.setStatus(object.getInt("status"));

		}

		if (object.has("createdate") && (!object.getString("createdate").equals("null"))) {
			userInfo.setCreateDate(object.getString("createdate"));

		}
		if (object.has("expirydate") && (!object.getString("expirydate").equals("null"))) {
			userInfo.setExpiryDate(object.getString("expirydate"));

		}
		// The int from getInt is boxed into the Integer field here.
		if (object.has("id") && (!object.getString("id").equals("null"))) {
			userInfo.setId(object.getInt("id"));

		}
		if (object.has("email") && (!object.getString("email").equals("null"))) {
			userInfo.setEmail(object.getString("email"));

		}
		if (object.has("authen") && (!object.getString("authen").equals("null"))) {
			userInfo.setAuthen(object.getInt("authen"));

		}
		if (object.has("age") && (!object.getString("age").equals("null"))) {
			userInfo.setAge(object.getInt("age"));

		}
		if (object.has("name") &&(!object.getString("name").equals("null"))) {
			userInfo.setName(object.getString("name"));

		}
		if (object.has("gendar") &&(!object.getString("gendar").equals("null"))) {
			userInfo.setGendar(object.getInt("gendar"));

		}
		if (object.has("appuserdate") &&(!object.getString("appuserdate").equals("null"))) {
			userInfo.setAppUserDate(object.getString("appuserdate"));

		}
		if (object.has("isappuser") &&(!object.getString("isappuser").equals("null"))) {
			userInfo.setAppUser(object.getInt("isappuser"));

		}
		if (object.has("signature") &&(!object.getString("signature").equals("null"))) {
			userInfo.setSignature(object.getString("signature"));

		}
		if (object.has("isvip") &&(!object.getString("isvip").equals("null"))) {
			userInfo.setVip(object.getInt("isvip"));

		}
		if (object.has("babybirthday") &&(!object.getString("babybirthday").equals("null"))) {
			userInfo.setBabyBirthday(object.getString("babybirthday"));

		}
		if (object.has("mobile") &&(!object.getString("mobile").equals("null"))) {
			userInfo.setMobile(object.getString("mobile"));

		}

		// a bound mobile number replaces the plain one
		if (object.has("bindInfo") && (!object.getString("bindInfo").equals("null"))) {
			// The value is read as a string and parsed again, so a nested object and a string
			// holding JSON both work; other text throws JSONException.
			JSONObject bindObjcet = new JSONObject(object.getString("bindInfo"));
			// Example: with mobile "111" and bindInfo {"mobileBindInfo":"222"} the result is
			// "222"; without mobileBindInfo it stays "111".
			if (bindObjcet.has("mobileBindInfo"))
				userInfo.setMobile(bindObjcet.getString("mobileBindInfo"));

		}
		return userInfo;

	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAuthen(int authen) {
		this.authen = authen;
	}

	public void setFruit(int fruit) {
		this.fruit = fruit;
	}

	public void setGendar(int gendar) {
		this.gendar = gendar;
	}

	public void setAppUser(int appUser) {
		this.appUser = appUser;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getAge() {
		return age;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBabyName() {
		return babyName;
	}

	public void setAppUserDate(String appUserDate) {
		this.appUserDate = appUserDate;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBabyBirthday(String babyBirthday) {
		this.babyBirthday = babyBirthday;
	}

	public String getFace() {
		return face;
	}

	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}

	public Integer getId() {
		return id;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getVip() {
		return vip;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getName() {
		return name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getSignature() {
		return signature;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
