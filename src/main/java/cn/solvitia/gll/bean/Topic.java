/*
 * Holds one entry of a topic list: id, start and end text, banner and logo addresses, a link, a
 * name, a type code and a digest, each with a getter and a setter. TopList.parse_2 fills all of
 * these except digest.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseModel;

public class Topic extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The values for t_type; no setter checks that t_type is one of them.
	 */
	public static final int T_TYPE_TOPIC = 0;
	public static final int T_TYPE_ACTIVITY = 1;
	
	private int id; //专题主键
	
	private String endT;
	
	private String startT;
	
	/**
	 * TopList fills this from the JSON key baner_pic, adding the host prefix when the path is
	 * relative.
	 */
	private String banner_pic;
	
	private String t_link;
	
	private String name;
	
	private int t_type;//0专题 1活动
	
	private String digest;//专题介绍

	
	private String logo_pic;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEndT() {
		return endT;
	}

	public void setEndT(String endT) {
		this.endT = endT;
	}

	public String getStartT() {
		return startT;
	}

	public void setStartT(String startT) {
		this.startT = startT;
	}

	public String getBanner_pic() {
		return banner_pic;
	}

	public void setBanner_pic(String banner_pic) {
		this.banner_pic = banner_pic;
	}

	public String getT_link() {
		return t_link;
	}

	public void setT_link(String t_link) {
		this.t_link = t_link;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getT_type() {
		return t_type;
	}

	public void setT_type(int t_type) {
		this.t_type = t_type;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getLogo_pic() {
		return logo_pic;
	}

	public void setLogo_pic(String logo_pic) {
		this.logo_pic = logo_pic;
	}
}
