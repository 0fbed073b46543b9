/*
 * Supply-and-demand record: twenty String fields and one boolean, each with a plain getter and
 * setter. There is no logic, parsing or validation. Every String is null and flg is false until a
 * setter runs.
 */
package com.garrolio.app.view.supply;

/** 供求信息（VipproTable 以反射读其 getter） */
public class SupplyObj {
	private String ID;
	private String topic;
	private String vid;
	private String cid;
	private String img;
	/**
	 * pic is kept as one raw string. ProductObject splits its field of the same name on "|", but
	 * this class has no such helper.
	 */
	private String pic;
	/**
	 * price, hits and sort hold numbers as strings. Parse them before any arithmetic or ordering,
	 * because string order puts "10" before "9".
	 */
	private String price;
	private String content;
	/**
	 * content1 is a second text field kept apart from content; neither is derived from the other.
	 */
	private String content1;
	private String subtitle;
	private String addTime;
	private String mobile;
	private String uname;
	private String commend;
	private String source;
	private String memberID;
	private String status;
	private String hits;
	private String sort;
	/**
	 * is_ad is a String, unlike flg, so callers compare its text rather than test a boolean.
	 */
	private String is_ad;
	/**
	 * The only non-String field. Its getter is isFlg rather than getFlg, and it reads false until
	 * setFlg(true) is called.
	 */
	private boolean flg;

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

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getCommend() {
		return commend;
	}

	public void setCommend(String commend) {
		this.commend = commend;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIs_ad() {
		return is_ad;
	}

	public void setIs_ad(String is_ad) {
		this.is_ad = is_ad;
	}

	public boolean isFlg() {
		return flg;
	}

	public void setFlg(boolean flg) {
		this.flg = flg;
	}
}
