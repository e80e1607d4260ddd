/*
 * Holds one banner entry as filled by BannerList.parseResponse: an id, a start and end time kept
 * as raw strings, logo and banner picture URLs, a link, a name and an integer type.
 */
package cn.solvitia.gll.model;

public class Banner extends BaseModel {
	private int id;
	/**
	 * Holds the startT text unparsed; this class has a setter for it but no getter.
	 */
	private String startTime;
	private String endTime;
	private String logoPic;
	private String bannerPic;
	private String tLink;
	private String name;
	/**
	 * Raw t_type value; it stays 0 when the key is absent.
	 */
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public void setLogoPic(String logoPic) {
		this.logoPic = logoPic;
	}

	public String getTLink() {
		return tLink;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBannerPic() {
		return bannerPic;
	}

	public void setBannerPic(String bannerPic) {
		this.bannerPic = bannerPic;
	}

	public void setTLink(String tLink) {
		this.tLink = tLink;
	}

	public int getType() {
		return type;

	}

	public void setType(int type) {
		this.type = type;
	}

}
