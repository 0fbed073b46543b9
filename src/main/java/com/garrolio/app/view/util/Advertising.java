package com.garrolio.app.view.util;

/**
 * One carousel page: the id of the item it opens, its title and its picture.
 */
public class Advertising {
	/**
	 * Each of the three fields is null until its setter is called.
	 */
	private String Id;
	private String Name;
	private String ImgUrl;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}
