/*
 * Models one digital story, both as sent by the server and as tracked locally for downloads,
 * playback records and uploads. pauseStory fills the server-side fields from JSON object text,
 * checking each key's presence before reading it. Fields it never reads, such as _id, type, sdate,
 * imgid, localurl, downFlag and uploadFlag, keep their defaults until a setter changes them.
 * Through BaseResponse a story also carries that class's response state.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class Story extends BaseResponse {

	// ----------- 是否上传数字故事，播放录时使用
	public static final int STORY_UPLOAD_FLAG_NO = 0;
	/**
	 * With STORY_UPLOAD_FLAG_NO these are the two uploadFlag values; a freshly parsed story has
	 * uploadFlag 0, which equals NO.
	 */
	public static final int STORY_UPLOAD_FLAG_YES = 1;
	
	// ----------- 在下载数字故事列表中使用--------------------
	public static final int STORY_DOWN_FLAG_NODOWN = 0;
	/**
	 * The downFlag values are 0 NODOWN, 1 DOWNING and 2 DONW_FLAG_DOWNED; a freshly parsed story
	 * has downFlag 0, matching NODOWN.
	 */
	public static final int STORY_DOWN_FLAG_DOWNING = 1;
	public static final int STORY_DONW_FLAG_DOWNED = 2;

	private static final long serialVersionUID = 1L;
	/**
	 * This and the other int fields stay 0 when their key is absent from the JSON.
	 */
	private int isfree;
	private String createdate;
	private int star;

	private int pstartage;
	private int pendage;

	/**
	 * Kept apart from id and never read from JSON, so it stays 0 unless set_id is called.
	 */
	private int _id;
	/**
	 * Boxed, so a story parsed without an id key keeps id null and getId returns null; unboxing
	 * that into an int throws NullPointerException.
	 */
	private Integer id;
	private int commentnum;
	private String filesize;
	/**
	 * Null when the price key is absent, so arithmetic on it needs a null check.
	 */
	private BigDecimal price;
	private String name;
	private String timelen;
	private int zannum;
	private String imgurl;
	private String audiourl;
	private int imgid;
	private int type;
	private String sdate;
	private int isvip;
	
	// 下载状态
	private int downFlag;
	private String digest;
	private int collected;
	private int praised;
	private String collectdate;
	// 播放录所属数字故事
	private String recordname;
	// 播放录存放地址
	private String localurl;
	
	// -------在上传文件时使用--------------------------
	private int uploadFlag;

	public int getIsfree() {
		return isfree;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getPstartage() {
		return pstartage;
	}

	public void setPstartage(int pstartage) {
		this.pstartage = pstartage;
	}

	public int getPendage() {
		return pendage;
	}

	public void setPendage(int pendage) {
		this.pendage = pendage;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimelen() {
		return timelen;
	}

	public void setTimelen(String timelen) {
		this.timelen = timelen;
	}

	public int getZannum() {
		return zannum;
	}

	public void setZannum(int zannum) {
		this.zannum = zannum;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	public int getImgid() {
		return imgid;
	}

	public void setImgid(int imgid) {
		this.imgid = imgid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getIsvip() {
		return isvip;
	}

	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}

	public int getDownFlag() {
		return downFlag;
	}

	public void setDownFlag(int downFlag) {
		this.downFlag = downFlag;
	}
	
	
	public int getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(int uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}



	public int getPraised() {
		return praised;
	}

	public void setPraised(int praised) {
		this.praised = praised;
	}

	public String getCollectdate() {
		return collectdate;
	}

	public void setCollectdate(String collectdate) {
		this.collectdate = collectdate;
	}

	public String getRecordname() {
		return recordname;
	}

	public void setRecordname(String recordname) {
		this.recordname = recordname;
	}

	public String getLocalurl() {
		return localurl;
	}

	public void setLocalurl(String localurl) {
		this.localurl = localurl;
	}

	/**
	 * Only isfree also screens out JSON null: {"isfree":null} parses with isfree 0, while
	 * {"star":null} makes getInt throw JSONException. Each call builds a new Story, so no state is
	 * shared between parses.
	 */
	public static Story pauseStory(String json) throws JSONException {
		JSONObject story_obj = new JSONObject(json);
		Story story = new Story();
		if (story_obj.has("isfree") && !story_obj.get("isfree").toString().equals("null"))
			story.setIsfree(story_obj.getInt("isfree"));
		if (story_obj.has("createdate"))
			story.setCreatedate(story_obj.getString("createdate"));
		if (story_obj.has("star"))
			story.setStar(story_obj.getInt("star"));
		if (story_obj.has("pstartage"))
			story.setPstartage(story_obj.getInt("pstartage"));
		if (story_obj.has("pendage"))
			story.setPendage(story_obj.getInt("pendage"));
		// The int from getInt is autoboxed, so a present id key always gives a non-null id.
		if (story_obj.has("id"))
			story.setId(story_obj.getInt("id"));
		if (story_obj.has("commentnum"))
			story.setCommentnum(story_obj.getInt("commentnum"));
		if (story_obj.has("filesize"))
			story.setFilesize(story_obj.getString("filesize"));
		// getDouble also accepts numeric text, and BigDecimal.valueOf goes through the double's
		// shortest decimal string, so 19.9 becomes exactly 19.9 instead of the long binary
		// expansion new BigDecimal(double) would give.
		if (story_obj.has("price"))
			story.setPrice(BigDecimal.valueOf(story_obj.getDouble("price")));
		if (story_obj.has("name"))
			story.setName(story_obj.getString("name"));
		if (story_obj.has("timelen"))
			story.setTimelen(story_obj.getString("timelen"));
		if (story_obj.has("zannum"))
			story.setZannum(story_obj.getInt("zannum"));
		if (story_obj.has("imgurl"))
			story.setImgurl(story_obj.getString("imgurl"));
		if (story_obj.has("audiourl"))
			story.setAudiourl(story_obj.getString("audiourl"));
		if (story_obj.has("digest"))
			story.setDigest(story_obj.getString("digest"));
		// Of the two playback-record fields only recordname comes from JSON; localurl is not read
		// here.
		if (story_obj.has("recordname"))
			story.setRecordname(story_obj.getString("recordname"));
		if (story_obj.has("collectdate"))
			story.setCollectdate(story_obj.getString("collectdate"));
		// Copied as plain ints; nothing here limits collected or praised to 0 or 1.
		if(story_obj.has("collected"))
			story.setCollected(story_obj.getInt("collected"));
		if(story_obj.has("praised"))
			story.setPraised(story_obj.getInt("praised"));
		if(story_obj.has("isvip"))
			story.setIsvip(story_obj.getInt("isvip"));
		return story;

	}

}
