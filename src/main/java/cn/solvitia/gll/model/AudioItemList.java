/*
 * Parses a JSON array of story objects into AudioItem entries and holds them together with page
 * and total counters. parseResponse reads each element and drops entries whose id is explicitly
 * null. It copies each listed key only when that key is present and not null-like, then appends
 * the entry to the live items list. Keys it does not read, and the page and total fields, keep
 * their defaults (0 or null).
 */
package cn.solvitia.gll.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音故事列表
 * 
 */
public class AudioItemList extends BaseResponse {

	private int page;

	private int total;

	/**
	 * Starts empty and is returned directly by getItems, so callers and parseResponse share and
	 * change the same list.
	 */
	private List<AudioItem> items = new ArrayList<AudioItem>();

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * @return the items
	 */
	public List<AudioItem> getItems() {
		return items;
	}

	public static AudioItemList parseResponse(String jsonData)
			throws JSONException {
		AudioItemList audioItems = new AudioItemList();
		// The input must be a top-level JSON array. An object or malformed text throws
		// JSONException, as does any element that is not an object.
		JSONArray results = new JSONArray(jsonData);
		for (int i = 0; i < results.length(); i++) {
			JSONObject item = results.getJSONObject(i);
			AudioItem audioItem = new AudioItem();
			// An id that is JSON null, or the text "null", skips the entry. A missing id does not,
			// so such an entry is kept with a null id.
			if (item.has("id")
					&& item.get("id").toString().equals("null")) {
				continue;
			}
			// Every field uses the same guard: an absent or null-like value leaves the AudioItem
			// default. A present value that getInt cannot convert throws and aborts the whole
			// parse.
			if (item.has("isfree")
					&& !item.get("isfree").toString().equals("null")) {
				audioItem.setIsFree(item.getInt("isfree"));
			}
			if (item.has("createdate")
					&& !item.get("createdate").toString().equals("null")) {
				audioItem.setCreateDate(item.getString("createdate"));
			}
			if (item.has("star")
					&& !item.get("star").toString().equals("null")) {
				audioItem.setStar(item.getInt("star"));
			}
			if (item.has("pstartage")
					&& !item.get("pstartage").toString().equals("null")) {
				audioItem.setPstartage(item.getInt("pstartage"));
			}
			if (item.has("pendage")
					&& !item.get("pendage").toString().equals("null")) {
				audioItem.setPendage(item.getInt("pendage"));
			}
			if (item.has("id")
					&& !item.get("id").toString().equals("null")) {
				audioItem.setId(item.getInt("id"));
			}
			if (item.has("commentnum")
					&& !item.get("commentnum").toString().equals("null")) {
				audioItem.setCommentNum(item.getInt("commentnum"));
			}
			if (item.has("filesize")
					&& !item.get("filesize").toString().equals("null")) {
				audioItem.setFileSize(item.getString("filesize"));
			}
			if (item.has("price")
					&& !item.get("price").toString().equals("null")) {
				// BigDecimal.valueOf goes through the double's string form, so a price of 9.9
				// becomes BigDecimal 9.9 instead of the long binary expansion that new
				// BigDecimal(double) would give.
				audioItem.setPrice(BigDecimal.valueOf(item.getDouble("price")));
			}
			if (item.has("name")
					&& !item.get("name").toString().equals("null")) {
				audioItem.setName(item.getString("name"));
			}
			if (item.has("timelen")
					&& !item.get("timelen").toString().equals("null")) {
				audioItem.setTimeLen(item.getString("timelen"));
			}
			if (item.has("zannum")
					&& !item.get("zannum").toString().equals("null")) {
				audioItem.setZanNum(item.getInt("zannum"));
			}
			if (item.has("imgurl")
					&& !item.get("imgurl").toString().equals("null")) {
				audioItem.setImgUrl(item.getString("imgurl"));
			}
			if (item.has("audiourl")
					&& !item.get("audiourl").toString().equals("null")) {
				audioItem.setAudioUrl(item.getString("audiourl"));
			}
			if (item.has("digest")
					&& !item.get("digest").toString().equals("null")) {
				audioItem.setDigest(item.getString("digest"));
			}
			if (item.has("recordname")
					&& !item.get("recordname").toString().equals("null")) {
				audioItem.setRecordName(item.getString("recordname"));
			}
			if (item.has("collectdate")
					&& !item.get("collectdate").toString().equals("null")) {
				audioItem.setCollectDate(item.getString("collectdate"));
			}
			if (item.has("collected")
					&& !item.get("collected").toString().equals("null")) {
				audioItem.setCollected(item.getInt("collected"));
			}
			if (item.has("praised")
					&& !item.get("praised").toString().equals("null")) {
				audioItem.setPraised(item.getInt("praised"));
			}
			if (item.has("isvip")
					&& !item.get("isvip").toString().equals("null")) {
				audioItem.setIsVip(item.getInt("isvip"));
			}
			audioItems.getItems().add(audioItem);
		}
		return audioItems;
	}
}
