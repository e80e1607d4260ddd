/*
 * Base response model. parseResponse turns one JSON object into a BaseResponse, copying whichever
 * known keys are present, and toString dumps the declared fields by reflection. Subclasses such as
 * ExtraResponse override the result-code, message and rc accessors to use their own fields. Code
 * that reads these through the overridden getters therefore sees the subclass values.
 */
package cn.solvitia.gll.model;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends BaseModel {

	// 错误编码
	private String rc;

	// 异常消息
	private String error;

	// 操作结果
	private int resultCode;

	// 操作结果提示信息
	private String message;
	
  private String accountId;
	
	private String imgPath;
	
	private String audioPath;

	/**
	 * Always builds a plain BaseResponse. List classes declare their own static parseResponse,
	 * which hides this one instead of overriding it.
	 */
	public static BaseResponse parseResponse(String jsonData)
			throws JSONException {
		BaseResponse baseResponse = new BaseResponse();
		JSONObject result = new JSONObject(jsonData);
		// Keys are checked only for presence, not for JSON null. A resultCode that is not an
		// integer throws JSONException.
		if (result.has("_rc")) {
			baseResponse.setRc(result.getString("_rc"));
		}
		if (result.has("resultCode")) {
			baseResponse.setResultCode(result.getInt("resultCode"));
		}
		if (result.has("resultMsg")) {
			baseResponse.setMessage(result.getString("resultMsg"));
		}
		if (result.has("_error")) {
			baseResponse.setError(result.getString("_error"));
		}
		// Three keys feed message, and the later one wins: when both resultMsg and retMsg are
		// present, message ends up as the retMsg value.
		if (result.has("reMsg")) {
			baseResponse.setMessage(result.getString("reMsg"));
		}
		if (result.has("retMsg")) {
			baseResponse.setMessage(result.getString("retMsg"));
		}
		if (result.has("accountId")) {
			baseResponse.setAccountId(result.getString("accountId"));
		}
		if (result.has("imgPath")) {
			baseResponse.setImgPath(result.getString("imgPath"));
		}
		if (result.has("audioPath")) {
			baseResponse.setAudioPath(result.getString("audioPath"));
		}
		return baseResponse;
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * @return the audioPath
	 */
	public String getAudioPath() {
		return audioPath;
	}

	/**
	 * @return the imgPath
	 */
	public String getImgPath() {
		return imgPath;
	}

	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * @return the resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * @param audioPath the audioPath to set
	 */
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param imgPath the imgPath to set
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * @return the error
	 */
	public String getError() {
		return error;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the rc
	 */
	public String getRc() {
		return rc;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
		this.error = error;
	}

	/**
	 * @param rc the rc to set
	 */
	public void setRc(String rc) {
		this.rc = rc;
	}
	
	@Override
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		try {
			// getDeclaredFields covers only the runtime class's own fields. A Category therefore
			// prints its own fields, not rc, message or the other fields declared here.
			Field[] fields = this.getClass().getDeclaredFields();//获得类的成员属性
			for(int i=0;i<fields.length;i++){
				Field field = fields[i];
				// Needed to read private fields.
				field.setAccessible(true);
				// Each field is written as {name:value}, joined with no separator, e.g.
				// {rc:null}{error:null}.
				buffer.append("{");
				buffer.append(field.getName());
				buffer.append(":");
				if(field.getType() == Integer.class){
					buffer.append(field.getInt(this));
				}else if(field.getType() == Long.class){
					buffer.append(field.getLong(this));
				}else if(field.getType() == Boolean.class){
					buffer.append(field.getBoolean(this));
				}else if(field.getType() == char.class){
					buffer.append(field.getChar(this));
				}else if(field.getType() == Double.class){
					buffer.append(field.getDouble(this));
				}else if(field.getType() == Float.class){
					buffer.append(field.getFloat(this));
				}else{
					buffer.append(field.get(this));
				}
				buffer.append("}");
			}
		} catch (Exception e) {
			// Any reflection failure ends the loop, and the fields appended so far are returned.
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
