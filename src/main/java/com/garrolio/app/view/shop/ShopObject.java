/*
 * Plain business-opportunity bean: eight String fields, each with a getter and setter that store
 * and return the value unchanged. It repeats NewsObject's seven fields in the same order and adds
 * gl_company_id.
 */
package com.garrolio.app.view.shop;

/** 商机（trade） */
public class ShopObject {
	/**
	 * Field names and their order match ShopTable.columnNames entry for entry.
	 */
	private String ID;
	private String topic;
	private String subtitle;
	private String img;
	private String cid;
	private String addTime;
	private String content;
	/**
	 * The only field beyond the news layout; it is also the last column of ShopTable.
	 */
	private String gl_company_id;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGl_company_id() {
		return gl_company_id;
	}

	public void setGl_company_id(String gl_company_id) {
		this.gl_company_id = gl_company_id;
	}
}
