/*
 * Turns a JSON array of banner objects into a list of Banner instances, one per element, in array
 * order. A key missing from an element leaves the matching Banner field at its default. The parser
 * never sets total and pageSize, so they stay 0 unless a caller sets them.
 */
package cn.solvitia.gll.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerList extends BaseResponse {
	private int total;
	private int pageSize;
	private List<Banner> items = new ArrayList<Banner>();
	
	public static BannerList parseResponse(String json) throws JSONException{
		BannerList bannerList = new BannerList();
		
		// The input must be a top-level JSON array; an object or malformed text throws
		// JSONException, and an empty array gives an empty item list.
		JSONArray array = new JSONArray(json);
		for(int i=0;i<array.length();i++){
			Banner info = new Banner();
			// getJSONObject throws if an element is not an object, which ends the whole parse.
			JSONObject object = array.getJSONObject(i);
			
			if (object.has("t_link")) {
				info.setTLink(object.getString("t_link"));

			}
			if (object.has("endT")) {
				info.setEndTime(object.getString("endT"));

			}
			if (object.has("id")) {
				info.setId(object.getInt("id"));

			} 
			if (object.has("startT")) {
				info.setStartTime(object.getString("startT"));

			}
			if (object.has("baner_pic")) {
				// relative picture paths are resolved against the image host
				info.setBannerPic(object.getString("baner_pic").contains("http://") || object.getString("baner_pic").contains("https://") ? object.getString("baner_pic") :"http://media.example/" +object.getString("baner_pic"));

			}
			if (object.has("name") ) {
				info.setName(object.getString("name"));

			} 
			if (object.has("logo_pic") ) {
				// Unlike baner_pic, the logo path gets the host prefix with no scheme check.
				info.setLogoPic("http://media.example/" +object.getString("logo_pic"));
			}
			if (object.has("t_type")) {
				info.setType(object.getInt("t_type"));

			} 
			
			bannerList.items.add(info);
		}
		return bannerList;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotal() {
		return total;
	}
	public int getPageSize() {
		return pageSize;
	}
	public List<Banner> getItems() {
		return items;
	}
	
	
}
