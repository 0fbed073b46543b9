/*
 * Plain bean for one company: fifteen string fields with getters and setters. BrandTable lists the
 * same fifteen names, in this order, as its columns, and BrandListAdapter reads topic, address,
 * tetarea and img.
 */
package com.garrolio.app.view.brand;

/** 公司（品牌） */
public class BrandObject {
	private String ID;
	private String topic;
	/**
	 * The list thumbnail source: BrandListAdapter builds the _120x120 URL from this field, not
	 * from pic.
	 */
	private String img;
	private String cid;
	private String content;
	private String address;
	/**
	 * Area text, which BrandListAdapter shows under the name when address is empty.
	 */
	private String tetarea;
	/**
	 * Latitude and longitude are kept as text with these exact spellings, lower-case l here and
	 * capital L below, matching BrandTable's column names.
	 */
	private String txtlatitude;
	private String txtLongitude;
	private String phone;
	private String mobile;
	private String webUrl;
	private String qq;
	private String linkMan;
	private String pic;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTetarea() {
		return tetarea;
	}

	public void setTetarea(String tetarea) {
		this.tetarea = tetarea;
	}

	public String getTxtlatitude() {
		return txtlatitude;
	}

	public void setTxtlatitude(String txtlatitude) {
		this.txtlatitude = txtlatitude;
	}

	public String getTxtLongitude() {
		return txtLongitude;
	}

	public void setTxtLongitude(String txtLongitude) {
		this.txtLongitude = txtLongitude;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
