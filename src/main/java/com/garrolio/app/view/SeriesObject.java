/*
 * Plain string bean for one series row; SeriesTable hands this class to BeanTable along with its
 * five field names as columns, so a field added or renamed here should be matched in that column
 * list.
 */
package com.garrolio.app.view;

/** 分类（系列） */
public class SeriesObject {
	private String ID;
	private String cid;
	private String name;
	private String img;
	private String price;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
