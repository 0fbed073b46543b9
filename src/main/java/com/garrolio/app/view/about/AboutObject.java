/*
 * Plain bean for the about-us content: nine string fields with getters and setters, saved and read
 * through AboutModel and AboutTable.
 */
package com.garrolio.app.view.about;

/** “关于我们”的内容：简介、网址、电话、标题、地址、地区、经纬度、宣传图 */
public class AboutObject {
	private String content;
	private String website;
	private String phone;
	private String title;
	private String companyAddress;
	private String txtarea;
	/**
	 * Latitude and longitude are held as text; nothing here parses or checks them, so a caller
	 * building a map point must convert them and cope with empty or bad values.
	 */
	private String txtlatitude;
	/**
	 * The capital L here differs from the lower-case txtlatitude above; keep each spelling as it
	 * stands wherever fields are matched by name.
	 */
	private String txtLongitude;
	private String pic;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getTxtarea() {
		return txtarea;
	}

	public void setTxtarea(String txtarea) {
		this.txtarea = txtarea;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
