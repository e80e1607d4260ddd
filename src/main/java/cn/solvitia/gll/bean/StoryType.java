/*
 * Holds one story category with its id, name, date text, image, banner and story count, and parses
 * such a category from the text of a JSON object. StoryTypeList calls parseStoryType for every
 * group entry and every child entry.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryType extends BaseResponse{
    private static final long serialVersionUID = 1L;
    
    /**
     * An Integer rather than an int, so an unset id is null and can be told apart from an id of 0.
     */
    private Integer id;
	
	private String name;
	
	private String createdate;
	
	private String imgurl;
	
	private String banner;
	
	private int storycount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	
	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public int getStorycount() {
		return storycount;
	}

	public void setStorycount(int storycount) {
		this.storycount = storycount;
	}
	
	/**
	 * Throws JSONException if json is not an object or a present value has the wrong type, such as
	 * text in storycount. isNull treats a missing key and JSON null alike, and any other keys,
	 * level2 included, are not read here.
	 */
	public static StoryType parseStoryType(String json) throws JSONException{
	    StoryType stype = new StoryType();
	    JSONObject job = new JSONObject(json);
	    // An absent or JSON null id leaves id null, so the group is skipped.
	    if(job.has("id") && !job.isNull("id")){
	        stype.setId(job.getInt("id"));
	    }
	    if(job.has("name") && !job.isNull("name")){
	        stype.setName(job.getString("name"));
	    }
	    if(job.has("createdate") && !job.isNull("createdate")){
	        stype.setCreatedate(job.getString("createdate"));
	    }
	    if(job.has("imgurl") && !job.isNull("imgurl")){
	        stype.setImgurl(job.getString("imgurl"));
	    }
        if(job.has("storycount") && !job.isNull("storycount")){
            stype.setStorycount(job.getInt("storycount"));
        }
        if(job.has("banner") && !job.isNull("banner")){
            stype.setBanner(job.getString("banner"));
        }
        
	    return stype;
	}
}
