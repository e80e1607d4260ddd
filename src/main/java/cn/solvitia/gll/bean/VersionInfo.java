/*
 * Reads a version code, name and description from one JSON object.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	private int verCode;
	private String verName;
	private String VerDesc;
	
	public static BaseResponse parse(String s) throws JSONException {
		return VersionInfo.parse_2(s);
	}
	
	public int getVerCode() {
		return verCode;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	public String getVerName() {
		return verName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public String getVerDesc() {
		return VerDesc;
	}
	public void setVerDesc(String verDesc) {
		VerDesc = verDesc;
	}
	
	/**
	 * All three keys are required: a missing key or a non-numeric verCode makes getInt or
	 * getString throw JSONException, so no partial object is returned. The key VerDesc is matched
	 * with its capital V.
	 */
	public static VersionInfo parse_2(String json) throws JSONException {
		VersionInfo vinfo = new VersionInfo();
		JSONObject job = new JSONObject(json);
		vinfo.setVerCode(job.getInt("verCode"));
		vinfo.setVerName(job.getString("verName"));
		vinfo.setVerDesc(job.getString("VerDesc"));
		
		return vinfo;
	}
	
	
}
