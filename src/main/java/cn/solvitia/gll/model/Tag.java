package cn.solvitia.gll.model;

/**
 * 标签
 * 
 */
public class Tag {
	// 标签编码
	private int id;

	// 标签名称
	private String tagName;

	// 标签ID
	private int tagId;

	// 标签类型
	private int tagType;

	/**
	 * Filled from the status key by TagList.parseTags; it stays 0 when the key is absent or null.
	 */
	private int status;

	// 标签创建日期
	private String createDate;

	/**
	 * @return the tagName
	 */
	public String getTagName() {
		// tagName is the only value this class exposes; the other fields are write-only here.
		return tagName;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param tagName
	 *            the tagName to set
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * @param tagId
	 *            the tagId to set
	 */
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	/**
	 * @param tagType
	 *            the tagType to set
	 */
	public void setTagType(int tagType) {
		this.tagType = tagType;
	}
}
