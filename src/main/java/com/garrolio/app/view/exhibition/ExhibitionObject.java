/*
 * Bean for one exhibition, holding its text, address, coordinates and start and end times as
 * strings. Beyond the getters and setters, getPics turns the packed pic field into an array of
 * picture entries.
 */
package com.garrolio.app.view.exhibition;

/** 展会 */
public class ExhibitionObject {
	private String ID;
	private String topic;
	private String img;
	/**
	 * Holds several pictures in one string, separated by |, unlike img, which is read as a single
	 * value.
	 */
	private String pic;
	private String cid;
	private String content;
	private String address;
	private String tetarea;
	/**
	 * Latitude and longitude are kept as strings, exactly as received, with no numeric parsing
	 * here.
	 */
	private String txtlatitude;
	private String txtLongitude;
	private String start_time;
	private String end_time;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/** 图片组：pic 里以 "|" 分隔，"0" 或空表示没有图片 */
	public String[] getPics() {
		// Trimming first means that " 0 " or an all-blank value also gives an empty array, so
		// callers never have to check for null.
		if (pic == null || pic.trim().length() == 0 || pic.trim().equals("0")) {
			return new String[] {};
		}
		// The bar is escaped because split takes a regular expression, where a bare | would split
		// between every character; "a.jpg|b.jpg" gives two entries, and trailing empty pieces such
		// as the one in "a|b|" are dropped.
		return pic.split("\\|");
	}
}
