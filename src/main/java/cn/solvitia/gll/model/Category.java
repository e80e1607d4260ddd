package cn.solvitia.gll.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title:来骨碌碌客户端
 * </p>
 * <p>
 * Description: 语音分类
 * </p>
 * 
 */
public class Category extends BaseResponse {

	// 分类编码
	private Integer id;

	// 分类名称
	private String name;

	// 创建日期
	private String createDate;

	// 分类下语音故事数量
	private int storyCount;

	// 图片
	private String imgUrl;

	/**
	 * Taken from the banner key; null when absent or JSON null.
	 */
	private String banner;

	/**
	 * @return the banner
	 */
	public String getBanner() {
		return banner;
	}

	/**
	 * Parses one category object; optional keys that are missing or JSON null leave their fields
	 * unset.
	 */
	public static Category parseCategory(String jsonData)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonData);
		Category category = new Category();
		// A missing or null id leaves id null, and CategoryList uses that to skip the entry.
		if (jsonObject.has("id") && !jsonObject.isNull("id")) {
			category.setId(Integer.valueOf(jsonObject.getInt("id")));
		}
		if (jsonObject.has("name")
				&& !jsonObject.isNull("name")) {
			category.setName(jsonObject.getString("name"));
		}
		if (jsonObject.has("createdate")
				&& !jsonObject.isNull("createdate")) {
			category.setCreateDate(jsonObject.getString("createdate"));
		}
		if (jsonObject.has("imgurl")
				&& !jsonObject.isNull("imgurl")) {
			category.setImgUrl(jsonObject.getString("imgurl"));
		}
		if (jsonObject.has("storycount")
				&& !jsonObject.isNull("storycount")) {
			// A missing storycount leaves 0; a non-numeric one throws.
			category.setStoryCount(jsonObject.getInt("storycount"));
		}
		if (jsonObject.has("banner")
				&& !jsonObject.isNull("banner")) {
			category.setBanner(jsonObject.getString("banner"));
		}
		return category;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param storyCount
	 *            the storyCount to set
	 */
	public void setStoryCount(int storyCount) {
		this.storyCount = storyCount;
	}

	/**
	 * @param banner
	 *            the banner to set
	 */
	public void setBanner(String banner) {
		this.banner = banner;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the storyCount
	 */
	public int getStoryCount() {
		return storyCount;
	}

	/**
	 * @param imgUrl
	 *            the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

}
