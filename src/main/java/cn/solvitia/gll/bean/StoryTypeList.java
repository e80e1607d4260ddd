/*
 * Turns a JSON array of category groups into two parallel lists: groupList holds each group, and
 * childList holds that group's level2 children at the same index. A group whose parsed id is null
 * goes into neither list, which keeps the indexes aligned.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StoryTypeList extends BaseResponse {

	private static final long serialVersionUID = 1L;
	 public final static int STORY_TYPE_FREE = 0;
	
	private int  pageSize;
	private int catalog;
	private int storyCount;
    
	private List<StoryType> groupList = new ArrayList<StoryType>();
    /**
     * One inner list per kept group, possibly empty, in the same order as groupList.
     */
    private List<List<StoryType>> childList = new ArrayList<List<StoryType>>();

	public int getCatalog() {
		return catalog;
	}

	public void setCatalog(int catalog) {
		this.catalog = catalog;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getStoryCount() {
		return storyCount;
	}

	public void setStoryCount(int storyCount) {
		this.storyCount = storyCount;
	}
	
	public List<List<StoryType>> getChildList() {
        return childList;
    }

    public void setChildList(List<List<StoryType>> childList) {
        this.childList = childList;
    }

    public List<StoryType> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<StoryType> groupList) {
        this.groupList = groupList;
    }
	
    /**
     * Example: [{"id":1,"level2":[{"id":5},{"name":"b"}]},{"name":"x"}] gives groupList [1] and
     * childList [[5, b]]; the second group has no id and is dropped before its level2 is read.
     */
    public static StoryTypeList parseStoryType(String json) throws JSONException {
	    StoryTypeList sList = new StoryTypeList();
	    StoryType stype;
	    JSONArray joy = new JSONArray(json);
        for(int i=0;i<joy.length();i++){
            String node = joy.getString(i);
            stype = StoryType.parseStoryType(node);
            if(stype!=null && stype.getId()!=null){
                sList.groupList.add(stype);
                List<StoryType> child_stype = new ArrayList<StoryType>();
                // If a kept group has no level2 key, getString throws JSONException and the whole
                // parse stops.
                String result = joy.getJSONObject(i).getString("level2");
                if(result!=null){
                    JSONArray joy_child = new JSONArray(result);
                    if(joy_child!=null){
                        for ( int j = 0; j < joy_child.length(); ++j ) {
                        // Children are not filtered by id, so a child without one is still added,
                        // with a null id.
                        StoryType st = StoryType.parseStoryType(joy_child.getString(j));
                            child_stype.add(st);
                        }
                    }
                }
                sList.childList.add(child_stype);
            }
       }
        return sList;
	}
}
