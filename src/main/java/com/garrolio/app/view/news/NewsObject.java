/*
 * Plain news bean: seven String fields, each with a getter and setter that store and return the
 * value unchanged, with no checks or conversion. Fields default to null until set.
 */
package com.garrolio.app.view.news;

/** 资讯 */
public class NewsObject {
	/**
	 * Field names match NewsTable.columnNames one to one and in the same order: ID, topic,
	 * subtitle, img, cid, addTime, content.
	 */
	private String ID;
	private String topic;
	private String subtitle;
	private String img;
	private String cid;
	private String addTime;
	private String content;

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
}
