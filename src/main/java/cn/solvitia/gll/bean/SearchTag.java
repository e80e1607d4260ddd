/*
 * Represents one search tag and builds it from a JSON object text in parseTag, which copies each
 * field only when its key exists. A missing key keeps the Java default of 0 for the ints or null
 * for the strings.
 */
package cn.solvitia.gll.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTag {
	private int id;
	/**
	 * 0:文本标签
	 * 1:类型标签
	 */
	private int tagtype;
	/**
	 * 状态，1可用，2为禁用
	 */
	private int status;
	/**
	 * Read from its own tag_id key; nothing here relates it to id.
	 */
	private int tag_id;
	private String tag_name;
	private String createdate;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTagtype() {
		return tagtype;
	}

	public void setTagtype(int tagtype) {
		this.tagtype = tagtype;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	/**
	 * Only has() is checked here, unlike SearchTagList.parse, so a key holding JSON null reaches
	 * getInt: for example {"id":null} makes this method throw JSONException.
	 */
	public static SearchTag parseTag(String json) throws JSONException {
		JSONObject tag_obj=new JSONObject(json);
		SearchTag tag=new SearchTag();
		if(tag_obj.has("id"))
			tag.setId(tag_obj.getInt("id"));
		if(tag_obj.has("tagtype"))
			tag.setTagtype(tag_obj.getInt("tagtype"));
		if(tag_obj.has("status"))
			tag.setStatus(tag_obj.getInt("status"));
		if(tag_obj.has("tag_id"))
			tag.setTag_id(tag_obj.getInt("tag_id"));
		if(tag_obj.has("createdate"))
			tag.setCreatedate(tag_obj.getString("createdate"));
		if(tag_obj.has("tag_name"))
			tag.setTag_name(tag_obj.getString("tag_name"));
		return tag;
	}
	
	
}
