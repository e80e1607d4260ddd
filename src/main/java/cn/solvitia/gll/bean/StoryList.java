/*
 * Builds a StoryList from a JSON array of story objects, with one Story per kept element, each
 * filled field by field from whichever keys carry a value. parse and parse_2 lead to the same
 * parsing, and parse_2 creates a fresh instance, so each call gives an independent result. Parsing
 * fills only the story list; pageSize, catalog and storyCount stay 0 until their setters are
 * called.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryList extends BaseResponse {

	private static final long serialVersionUID = 1L;
	 public final static int STORY_TYPE_FREE = 0;
	
	private int  pageSize;
	private int catalog;
	
	private int storyCount;
	
	/**
	 * Starts as an empty list, so an array with no usable entries gives an empty list rather than
	 * null.
	 */
	private List<Story> storyList = new ArrayList<Story>();

	/**
	 * Gives the same result as parse_2, typed as BaseResponse. It throws JSONException if s is not
	 * a JSON array or an element is not an object.
	 */
	public static BaseResponse parse(String s) throws JSONException {
		return StoryList.parse_2(s);
	}
	public int getCatalog() {
		return catalog;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStoryCount() {
		return storyCount;
	}
	
	/**
	 * Returns the list this object holds, so changes a caller makes to it show up here too.
	 */
	public List<Story> getStoryList() {
		return storyList;
	}
	
	/**
	 * Throws JSONException when backJson is not an array or an element is not an object; parsing
	 * stops there and returns nothing partial.
	 */
	public static StoryList parse_2(String backJson) throws JSONException{
		StoryList storyList = new StoryList();
		JSONArray jr = new JSONArray(backJson);
		if(jr!=null){
			for(int i=0;i<jr.length();i++){
				JSONObject story_obj = jr.getJSONObject(i);
				Story story = new Story();
				// skip only entries whose id is explicitly null
				if(!story_obj.has("id") || !story_obj.get("id").toString().equals("null")){
					// Every field below follows one rule: it is set only when the key exists and
					// its text is not "null", and otherwise the Story keeps its default; getInt on
					// a non-numeric value throws and aborts the whole parse.
					if(story_obj.has("isfree") && !story_obj.get("isfree").toString().equals("null")){
						story.setIsfree(story_obj.getInt("isfree"));
					}
					if(story_obj.has("createdate") && !story_obj.get("createdate").toString().equals("null")){
						story.setCreatedate(story_obj.getString("createdate"));
					}
					if(story_obj.has("star") && !story_obj.get("star").toString().equals("null")){
						story.setStar(story_obj.getInt("star"));
					}
					if(story_obj.has("pstartage") && !story_obj.get("pstartage").toString().equals("null")){
						story.setPstartage(story_obj.getInt("pstartage"));
					}
					if(story_obj.has("pendage") && !story_obj.get("pendage").toString().equals("null")){
						story.setPendage(story_obj.getInt("pendage"));
					}
					// Inside this block a present id is already known to be non-null, so this sets
					// the id whenever the key exists.
					if(story_obj.has("id") && !story_obj.get("id").toString().equals("null")){
						story.setId(story_obj.getInt("id"));
					}
					if(story_obj.has("commentnum") && !story_obj.get("commentnum").toString().equals("null")){
						story.setCommentnum(story_obj.getInt("commentnum"));
					}
					if(story_obj.has("filesize") && !story_obj.get("filesize").toString().equals("null")){
						story.setFilesize(story_obj.getString("filesize"));
					}
					if(story_obj.has("price") && !story_obj.get("price").toString().equals("null")){
						// BigDecimal.valueOf goes through the double's shortest decimal text, so a
						// price of 9.9 becomes exactly 9.9 rather than the long binary expansion
						// that new BigDecimal(9.9) would give.
						story.setPrice(BigDecimal.valueOf(story_obj.getDouble("price")));
					}
					if(story_obj.has("name") && !story_obj.get("name").toString().equals("null")){
						story.setName(story_obj.getString("name"));
					}
					if(story_obj.has("timelen") && !story_obj.get("timelen").toString().equals("null")){
						story.setTimelen(story_obj.getString("timelen"));
					}
					if(story_obj.has("zannum") && !story_obj.get("zannum").toString().equals("null")){
						story.setZannum(story_obj.getInt("zannum"));
					}
					if(story_obj.has("imgurl") && !story_obj.get("imgurl").toString().equals("null")){
						story.setImgurl(story_obj.getString("imgurl"));
					}
					if(story_obj.has("audiourl") && !story_obj.get("audiourl").toString().equals("null")){
						story.setAudiourl(story_obj.getString("audiourl"));
					}
					if(story_obj.has("digest") && !story_obj.get("digest").toString().equals("null")){
						story.setDigest(story_obj.getString("digest"));
					}
					if(story_obj.has("recordname") && !story_obj.get("recordname").toString().equals("null")){
						story.setRecordname(story_obj.getString("recordname"));
					}
					if(story_obj.has("collectdate") && !story_obj.get("collectdate").toString().equals("null")){
						story.setCollectdate(story_obj.getString("collectdate"));
					}
					if(story_obj.has("collected") && !story_obj.get("collected").toString().equals("null")){
						story.setCollected(story_obj.getInt("collected"));
					}
					if(story_obj.has("praised") && !story_obj.get("praised").toString().equals("null")){
						story.setPraised(story_obj.getInt("praised"));
					}
					if(story_obj.has("isvip") && !story_obj.get("isvip").toString().equals("null")){
						story.setIsvip(story_obj.getInt("isvip"));
					}
					// Entries are appended in array order, so once any are skipped, list index i
					// no longer matches input index i.
					storyList.storyList.add(story);
				}
			}
			return storyList;
		}else{
			return storyList;
		}
	}
	
	public void setCatalog(int catalog) {
		this.catalog = catalog;
	}


	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setStoryCount(int storyCount) {
		this.storyCount = storyCount;
	}

	

	/**
	 * Replaces the list reference outright, and the old list is no longer held.
	 */
	public void setStoryList(List<Story> storyList) {
		this.storyList = storyList;
	}


	
}
