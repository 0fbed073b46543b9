/*
 * Plain row bean that the list-style views display after each section converts its own objects
 * into this shape.
 */
package com.garrolio.app.view.liststyle;

/** 列表样式控件共用的一行：各栏目的对象转成它再显示，position 为原列表中的位置 */
public class ListCommonObject {
	private String id;
	private String title;
	private String subTitle;
	private String imgUrl;
	private String price;
	/**
	 * Index of the source object in its own list, so a click on this row can be mapped back to
	 * that object.
	 */
	private int position;

	/**
	 * Sets every field except price, which stays null until setPrice is called separately.
	 */
	public void setObject(String id, String title, String subTitle, String imgUrl, int position) {
		this.id = id;
		this.title = title;
		this.subTitle = subTitle;
		this.imgUrl = imgUrl;
		this.position = position;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getPosition() {
		return position;
	}
}
