/*
 * Parses a JSON array of categories, each of which carries its sub-categories under "level2".
 * categories and subCategories stay index-aligned: every kept category adds exactly one sub-list,
 * which may be empty, at the same position.
 */
package cn.solvitia.gll.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title:来骨碌碌客户端
 * </p>
 * <p>
 * Description:语音分类列表
 * </p>
 * 
 */
public class CategoryList extends BaseResponse {

	// 分类列表
	private List<Category> categories = new ArrayList<Category>();

	// 子分类列表
	private List<List<Category>> subCategories = new ArrayList<List<Category>>();

	private int count;

	public static CategoryList parseCategories(String jsonData)
			throws JSONException {
		CategoryList categories = new CategoryList();
		JSONArray results = new JSONArray(jsonData);
		for (int i = 0; i < results.length(); i++) {
			// The element is read as text and parsed again by Category.parseCategory, which leaves
			// id null when it is missing or null. Such entries are skipped together with their
			// sub-categories.
			Category category = Category
					.parseCategory(results.getString(i));
			if (category == null || category.getId() == null) {
				continue;
			}
			categories.getCategories().add(category);
			List<Category> subCategoryList = new ArrayList<Category>();
			JSONObject item = results.getJSONObject(i);
			// A missing level2 key throws JSONException and fails the whole parse. Sub-entries are
			// added without the id check.
			String subCategories = item.getString("level2");
			if (subCategories != null) {
				JSONArray results2 = new JSONArray(subCategories);
				for (int j = 0; j < results2.length(); j++) {
					Category category2 = Category
							.parseCategory(results2.getString(j));
					subCategoryList.add(category2);
				}
			}
			categories.getSubCategories().add(subCategoryList);
		}
		return categories;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the subCategories
	 */
	public List<List<Category>> getSubCategories() {
		return subCategories;
	}

	/**
	 * @return the categories
	 */
	public List<Category> getCategories() {
		return categories;
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

}
