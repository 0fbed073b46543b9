/*
 * Bean for one entry of a custom section, holding its text, picture, time, link and cid fields as
 * plain strings with no logic of their own.
 */
package com.garrolio.app.view.custom;

/** 自定义栏目的条目（Link 类条目带 link_url） */
public class CustomObject {
	/**
	 * The eight field names here are the same eight names, in the same order, listed in
	 * CustomTable.columnNames.
	 */
	private String ID;
	private String topic;
	private String subtitle;
	private String img;
	private String addTime;
	private String content;
	private String link_url;
	private String cid;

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

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
