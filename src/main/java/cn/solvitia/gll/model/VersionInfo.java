/*
 * Reads the verCode, verName and VerDesc keys of a JSON object into a VersionInfo, with the
 * version code as an int and the name and description as strings.
 */
package cn.solvitia.gll.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo extends BaseResponse{

	private int  verCode;
	private String verName;
	private String verDesc;
	public static VersionInfo parseResponse(String result) throws JSONException{
		VersionInfo  versionInfo = new VersionInfo();
		// All three keys are required: a missing key or a non-integer verCode throws
		// JSONException, and the description key is spelled with a capital V.
		JSONObject verRoot = new JSONObject(result);
		versionInfo.setVerCode(verRoot.getInt("verCode"));
		final String verName = verRoot.getString("verName");
		versionInfo.setVerName(verName);
		versionInfo.setVerDesc(verRoot.getString("VerDesc"));
		
		
		return versionInfo;
    }
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	public int getVerCode() {
		return verCode;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}
	/**
	 * The name can be set but this class has no getter for it.
	 */
	public void setVerName(String verName) {
		this.verName = verName;
	}
	
}
