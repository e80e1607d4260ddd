/*
 * Converts a JSON array of tag objects into SearchTag instances kept in a list that starts empty;
 * getTagList hands out that same list, so additions by callers change this object.
 */
package cn.solvitia.gll.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTagList{
	private List<SearchTag> tagList=new ArrayList<SearchTag>();

	public List<SearchTag> getTagList() {
		return tagList;
	}
	public void setTagList(List<SearchTag> tagList) {
		this.tagList = tagList;
	}
	/**
	 * Throws JSONException if the text is not an array or an element is not an object;
	 * {"id":3,"tag_name":null} yields a tag with id 3 and a null name.
	 */
	public static SearchTagList parse(String backJson) throws JSONException{
		SearchTagList tagList=new SearchTagList();
		JSONArray jr=new JSONArray(backJson);
		if(jr!=null){
			for (int i = 0; i < jr.length(); i++) {
				JSONObject tag_obj=jr.getJSONObject(i);
				SearchTag tag=new SearchTag();
				// 跳过 id 为 null 的标签
				if(tag_obj.has("id") && tag_obj.get("id").toString().equals("null")){
					continue;
				}
				if(tag_obj.has("createdate") && !tag_obj.get("createdate").toString().equals("null"))
					tag.setCreatedate(tag_obj.getString("createdate"));
			    if(tag_obj.has("id") && !tag_obj.get("id").toString().equals("null"))
			    	tag.setId(tag_obj.getInt("id"));
			    if(tag_obj.has("tag_name") && !tag_obj.get("tag_name").toString().equals("null"))
			    	tag.setTag_name(tag_obj.getString("tag_name"));
			    if(tag_obj.has("tag_id") && !tag_obj.get("tag_id").toString().equals("null"))
			    	tag.setTag_id(tag_obj.getInt("tag_id"));
			    if(tag_obj.has("tagtype") && !tag_obj.get("tagtype").toString().equals("null"))
			    	tag.setTagtype(tag_obj.getInt("tagtype"));
			    if(tag_obj.has("status") && !tag_obj.get("status").toString().equals("null"))
			    	tag.setStatus(tag_obj.getInt("status"));
			    // An element with no id key at all is still added, with id left at 0.
			    tagList.getTagList().add(tag);
			  
			}
		}
		return tagList;
	}

}
