/*
 * Holds one story's values, from name, image and audio addresses to counts, price and tags, as
 * plain fields with paired getters and setters. Nothing here parses or checks values; other code
 * fills the fields and reads them back. Unset fields keep Java defaults: 0 for numbers and null
 * for strings, the price and the tag list.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseModel;
import cn.solvitia.gll.model.Tag;

import java.math.BigDecimal;
import java.util.List;

public class StoryPlay extends BaseModel{
	
	private static final long serialVersionUID = 1L;
	private int startage;
	private String name;
	private int zannum;
	private int endage;
	private String imgurl;
	private int styleId;
	private int themeId;
    private String url;
	private String content;
	/**
	 * A long rather than an int, so byte counts above Integer.MAX_VALUE, about 2.1 billion, still
	 * fit.
	 */
	private long audiobytes;
	private int collected;
	private String filesize;
	private String seconds;
	private int hits;
	private int pstartage;
	private int star;
	private String audiourl;
	private String pubdate;
	private String fromdate;
	private int record;
	private String timelen;
	/**
	 * Stays null until setTaglist is called, so code that loops over it must handle null first.
	 */
	private List<Tag> taglist;
	
	/**
	 * Null until set, so code doing arithmetic on the price must handle null first.
	 */
	private BigDecimal price;
	private int starCSS; //用于星级css转换
	
	public int getThemeId() {
		return themeId;
	}
	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}
	public int getStartage() {
		return startage;
	}
	public void setStartage(int startage) {
		this.startage = startage;
	}
	public int getStarCSS() {
		return starCSS;
	}
	public void setStarCSS(int starCSS) {
		this.starCSS = starCSS;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFromdate() {
		return fromdate;
	}
	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}
	public int getZannum() {
		return zannum;
	}
	public void setZannum(int zannum) {
		this.zannum = zannum;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getStyleId() {
		return styleId;
	}
	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}
	public int getCollected() {
		return collected;
	}
	public void setCollected(int collected) {
		this.collected = collected;
	}
	public String getPubdate() {
		return pubdate;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public int getPstartage() {
		return pstartage;
	}
	public void setPstartage(int pstartage) {
		this.pstartage = pstartage;
	}
	/**
	 * The stored value comes back as is, because the setter enforces no range.
	 */
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public long getAudiobytes() {
		return audiobytes;
	}
	public void setAudiobytes(long audiobytes) {
		this.audiobytes = audiobytes;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAudiourl() {
		return audiourl;
	}
	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getRecord() {
		return record;
	}
	public void setRecord(int record) {
		this.record = record;
	}
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public int getEndage() {
		return endage;
	}
	public void setEndage(int endage) {
		this.endage = endage;
	}
	public BigDecimal getPrice() {
		return price;
	}
	/**
	 * Stores the given BigDecimal directly; BigDecimal is immutable, so the caller cannot change
	 * the stored value afterwards.
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public String getSeconds() {
		return seconds;
	}
	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	public String getTimelen() {
		return timelen;
	}
	public void setTimelen(String timelen) {
		this.timelen = timelen;
	}
	public List<Tag> getTaglist() {
		return taglist;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list are seen through getTaglist.
	 */
	public void setTaglist(List<Tag> taglist) {
		this.taglist = taglist;
	}

}
