/*
 * Holds a user's count figures and builds them from JSON object text: parseMyCount starts from a
 * new instance whose ints are all 0 and overwrites a count only when its key is present, so
 * missing keys read back as 0. Because the class extends BaseResponse, the same object can also
 * carry that class's response state.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCount extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * 下载数
	 */
	private int mydownload;
	/**
	 * 播放数
	 */
	private int played_num;
	/**
	 * 收藏的数字故事数量
	 */
	private int collect_num;
	/**
	 * 播放录数量
	 */
	private int myrecordnum;
	
	private int unNetwork_num;
	
	
	public int getMydownload() {
		return mydownload;
	}

	public void setMydownload(int mydownload) {
		this.mydownload = mydownload;
	}

	public int getPlayed_num() {
		return played_num;
	}

	public void setPlayed_num(int played_num) {
		this.played_num = played_num;
	}

	public int getCollect_num() {
		return collect_num;
	}

	public void setCollect_num(int collect_num) {
		this.collect_num = collect_num;
	}

	public int getMyrecordnum() {
		return myrecordnum;
	}

	public void setMyrecordnum(int myrecordnum) {
		this.myrecordnum = myrecordnum;
	}

	public int getUnNetwork_num() {
		return unNetwork_num;
	}

	public void setUnNetwork_num(int unNetwork_num) {
		this.unNetwork_num = unNetwork_num;
	}

	/**
	 * Parses the text as one JSON object. A key that exists but holds JSON null or non-numeric
	 * text makes getInt throw JSONException instead of falling back to 0.
	 */
	public static MyCount parseMyCount(String json) throws JSONException {
		MyCount mycount = new MyCount();
		JSONObject job = new JSONObject(json);
		if(job.has("mydownload"))
			mycount.setMydownload(job.getInt("mydownload"));
		if(job.has("played_num"))
			mycount.setPlayed_num(job.getInt("played_num"));
		if(job.has("collect_num"))
			mycount.setCollect_num(job.getInt("collect_num"));
		if(job.has("myrecortd"))
			mycount.setMyrecordnum(job.getInt("myrecortd"));
		return mycount;
	}
}
