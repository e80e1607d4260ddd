package cn.solvitia.gll.model;

import java.math.BigDecimal;

/**
 * 语音故事
 * 
 */
public class AudioItem extends BaseResponse {

	/**
	 * Boxed so it can stay null; the list parser sets it only when the id key holds a value.
	 */
	private Integer id;

	// 语音名称
	private String name;

	// 主要内容
	private String description;

	/**
	 * Not filled by AudioItemList.parseResponse; it stays 0 unless setSortOrder is called.
	 */
	private int sortOrder;

	// 适合开始年龄
	private int pstartage;

	// 适合结束年龄
	private int pendage;

	// 语音作者
	private String author;

	// 语音播放总时长
	private String timeLen;

	// 语音图片地址路径
	private String imgUrl;

	// 语音下载路径
	private String audioUrl;

	/**
	 * Read through getRank; this class never assigns it, so it stays 0.
	 */
	private int rank;

	// 创建日期
	private String createDate;

	/**
	 * Set from the star key by the list parser; this class has no getter for it.
	 */
	private int star;

	private String recordName;

	// 语音是否免费
	private int isFree;

	/**
	 * The list parser fills zanNum from zannum and leaves likeCount at 0.
	 */
	private int likeCount;

	private int collected;

	// 语音价格
	private BigDecimal price;

	// 分享次数
	private int shareCount;

	private String digest;

	// 评论数目
	private int commentNum;

	// 文件大小
	private String fileSize;

	// 赞数目
	private int zanNum;

	// 收藏时间
	private String collectDate;

	/**
	 * An int from the praised key, 0 when absent; this class has no getter for it.
	 */
	private int praised;

	/**
	 * Not parsed from the list response; only setPlayCount assigns it.
	 */
	private int playCount;

	// 是否VIP故事
	private int isVip;

	public int getZanNum() {
		return zanNum;
	}

	public int getPlayCount() {
		return playCount;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(BigDecimal price) {
		// The list parser builds this with BigDecimal.valueOf(double), which goes through
		// Double.toString, so 9.9 becomes 9.9 rather than a long binary expansion.
		this.price = price;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param collected
	 *            the collected to set
	 */
	public void setCollected(int collected) {
		this.collected = collected;
	}

	/**
	 * @param commentNum
	 *            the commentNum to set
	 */
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * @param shareCount
	 *            the shareCount to set
	 */
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	/**
	 * @param isFree
	 *            the isFree to set
	 */
	public void setIsFree(int isFree) {
		// isFree and isVip are stored as ints; nothing here restricts them to 0 or 1.
		this.isFree = isFree;
	}

	/**
	 * @param isVip
	 *            the isVip to set
	 */
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	/**
	 * @param pendage
	 *            the pendage to set
	 */
	public void setPendage(int pendage) {
		// Age bounds are stored as sent; nothing checks that pstartage is not above pendage.
		this.pendage = pendage;
	}

	/**
	 * @return the audioUrl
	 */
	public String getAudioUrl() {
		return audioUrl;
	}

	/**
	 * @param praised
	 *            the praised to set
	 */
	public void setPraised(int praised) {
		this.praised = praised;
	}

	/**
	 * @return the collectDate
	 */
	public String getCollectDate() {
		return collectDate;
	}

	/**
	 * @param audioUrl
	 *            the audioUrl to set
	 */
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * @param pstartage
	 *            the pstartage to set
	 */
	public void setPstartage(int pstartage) {
		this.pstartage = pstartage;
	}

	/**
	 * @return the collected
	 */
	public int getCollected() {
		return collected;
	}

	/**
	 * @param collectDate
	 *            the collectDate to set
	 */
	public void setCollectDate(String collectDate) {
		this.collectDate = collectDate;
	}

	/**
	 * @param star
	 *            the star to set
	 */
	public void setStar(int star) {
		this.star = star;
	}

	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @return the digest
	 */
	public String getDigest() {
		return digest;
	}

	/**
	 * @param digest
	 *            the digest to set
	 */
	public void setDigest(String digest) {
		this.digest = digest;
	}

	/**
	 * @param likeCount
	 *            the likeCount to set
	 */
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * @return the shareCount
	 */
	public int getShareCount() {
		return shareCount;
	}

	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(String fileSize) {
		// Kept as the server's text; no unit conversion is done.
		this.fileSize = fileSize;
	}

	/**
	 * @param zanNum
	 *            the zanNum to set
	 */
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		// May be null; unboxing it into an int throws NullPointerException.
		return id;
	}

	/**
	 * @param imgUrl
	 *            the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * @param playCount
	 *            the playCount to set
	 */
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the isVip
	 */
	public int getIsVip() {
		return isVip;
	}

	/**
	 * @param recordName
	 *            the recordName to set
	 */
	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param timeLen
	 *            the timeLen to set
	 */
	public void setTimeLen(String timeLen) {
		this.timeLen = timeLen;
	}

	/**
	 * @return the pendage
	 */
	public int getPendage() {
		return pendage;
	}

	/**
	 * @return the pstartage
	 */
	public int getPstartage() {
		return pstartage;
	}

	/**
	 * @return the recordName
	 */
	public String getRecordName() {
		return recordName;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @return the timeLen
	 */
	public String getTimeLen() {
		return timeLen;
	}

	/**
	 * @return the sortOrder
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * @return the likeCount
	 */
	public int getLikeCount() {
		return likeCount;
	}

}
