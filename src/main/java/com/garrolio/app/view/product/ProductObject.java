/*
 * Product bean whose only logic is getPics, which splits the pic string on "|". Every other member
 * stores or returns a string as given. proNum is written by the buy-now screen just before an
 * order is submitted.
 */
package com.garrolio.app.view.product;

/** 产品（列表、详情、购物车、收藏共用）；键名与接口 JSON、表的列名相同 */
public class ProductObject {
	private String ID;
	private String topic;
	private String subtitle;
	private String img;
	private String pic;
	/**
	 * price may be empty or non-numeric. The buy-now screen shows a fixed label when it is empty
	 * and totals it as 0 when it cannot be parsed.
	 */
	private String price;
	private String cid;
	private String addTime;
	private String content;
	private String gl_product_id;
	private String cartId;
	private String proNum;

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

	public String getGl_product_id() {
		return gl_product_id;
	}

	public void setGl_product_id(String gl_product_id) {
		this.gl_product_id = gl_product_id;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getProNum() {
		return proNum;
	}

	public void setProNum(String proNum) {
		this.proNum = proNum;
	}

	/** 图片组：pic 里以 "|" 分隔，"0" 或空表示没有图片 */
	public String[] getPics() {
		// A pic that is null, blank, or "0" after trimming gives an empty array, never null, so
		// callers can loop without a null check.
		if (pic == null || pic.trim().length() == 0 || pic.trim().equals("0")) {
			return new String[] {};
		}
		// The split uses the untrimmed pic, so "a.jpg| b.jpg" gives "a.jpg" and " b.jpg" with the
		// space kept. A trailing "|" adds no entry, since String.split drops trailing empties, but
		// "a||b" yields an empty middle entry.
		return pic.split("\\|");
	}
}
