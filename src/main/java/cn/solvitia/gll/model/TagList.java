/*
 * Parses a JSON array of tag objects into Tag entries with the same rules as AudioItemList: an
 * explicit null id skips the entry, and each other key is copied only when present and not
 * null-like.
 */
package cn.solvitia.gll.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签列表
 * 
 */
public class TagList {

	/**
	 * Returned directly by getTags, so parseTags appends to the same list that callers receive.
	 */
	private List<Tag> tags = new ArrayList<Tag>();

	/**
	 * @return the tags
	 */
	public List<Tag> getTags() {
		return tags;
	}

	/**
	 * 解析标签列表
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static TagList parseTags(String jsonData) throws JSONException {
		TagList taglist = new TagList();
		JSONArray results = new JSONArray(jsonData);
		for (int i = 0; i < results.length(); i++) {
			// A non-object element, or a value that getInt cannot convert, throws JSONException
			// and discards the tags parsed so far.
			JSONObject item = results.getJSONObject(i);
			Tag tag = new Tag();
			if (item.has("id")
					&& item.get("id").toString().equals("null")) {
				continue;
			}
			if (item.has("createdate")
					&& !item.get("createdate").toString().equals("null")) {
				tag.setCreateDate(item.getString("createdate"));
			}
			if (item.has("id")
					&& !item.get("id").toString().equals("null")) {
				tag.setId(item.getInt("id"));
			}
			if (item.has("tag_name")
					&& !item.get("tag_name").toString().equals("null")) {
				tag.setTagName(item.getString("tag_name"));
			}
			if (item.has("tag_id")
					&& !item.get("tag_id").toString().equals("null")) {
				tag.setTagId(item.getInt("tag_id"));
			}
			if (item.has("tagtype")
					&& !item.get("tagtype").toString().equals("null")) {
				tag.setTagType(item.getInt("tagtype"));
			}
			if (item.has("status")
					&& !item.get("status").toString().equals("null")) {
				tag.setStatus(item.getInt("status"));
			}
			taglist.getTags().add(tag);
		}
		return taglist;
	}
}
