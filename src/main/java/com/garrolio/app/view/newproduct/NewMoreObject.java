/*
 * Bean for one entry in the newest-products "more" list, holding ID, time, content, price,
 * picture, topic and subtitle as plain strings, with no logic beyond the getters and setters.
 */
package com.garrolio.app.view.newproduct;

/** 最新产品“更多”列表的条目 */
public class NewMoreObject {
	private String ID;
	private String addTime;
	private String content;
	/**
	 * Price is kept as the string received, with no numeric check here.
	 */
	private String price;
	private String img;
	private String topic;
	private String subtitle;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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
}
