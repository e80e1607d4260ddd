/*
 * Parses a JSON array of topic objects into Topic instances, turning relative image paths into
 * full addresses under one fixed host. parse and parse_2 lead to the same parsing, and pageSize,
 * catalog and topicCount are not read from the JSON, so they stay 0 unless set.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopList extends BaseResponse{

	private static final long serialVersionUID = 1L;
	
	private int  pageSize;
	private int catalog;
	
	private int topicCount;
	
	private List<Topic> topicList = new ArrayList<Topic>();
	
	public static BaseResponse parse(String s) throws JSONException {
		return TopList.parse_2(s);
	}
	public int getCatalog() {
		return catalog;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTopicCount() {
		return topicCount;
	}
	
	public List<Topic> getTopicList() {
		return topicList;
	}
	
	public void setCatalog(int catalog) {
		this.catalog = catalog;
	}


	
	public static TopList parse_2(String backJson) throws JSONException{
		TopList topList = new TopList();		
		JSONArray jsonArray = new JSONArray(backJson);
		// Every element becomes a Topic and is added, even one with none of the keys, and keys
		// that are absent leave the Topic's defaults.
		for(int i = 0 ; i < jsonArray.length() ; i ++){
			Topic topic = new Topic();
			JSONObject jb = jsonArray.getJSONObject(i);
			if(jb.has("t_link"))
				topic.setT_link(jb.getString("t_link"));
			if(jb.has("endT"))
				topic.setEndT(jb.getString("endT"));
			if(jb.has("id"))
				topic.setId(jb.getInt("id"));
			if(jb.has("startT"))
				topic.setStartT(jb.getString("startT"));
			if(jb.has("baner_pic")){
				// relative paths are prefixed with the server address
				if(jb.getString("baner_pic").contains("http://") || jb.getString("baner_pic").contains("https://")){
					topic.setBanner_pic(jb.getString("baner_pic"));
				}else{
					topic.setBanner_pic("http://images.example/" + jb.getString("baner_pic"));
				}
				
			}
			if(jb.has("name"))
				topic.setName(jb.getString("name"));
			// Unlike baner_pic, logo_pic gets the prefix whatever its content.
			if(jb.has("logo_pic"))
				topic.setLogo_pic("http://images.example/" + jb.getString("logo_pic"));
			if(jb.has("t_type"))
				topic.setT_type(jb.getInt("t_type"));
			topList.topicList.add(topic);			
		}
		return topList;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}

	
}
