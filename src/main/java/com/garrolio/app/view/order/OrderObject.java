/*
 * Plain order bean: fourteen String fields, each with a getter and setter that store and return
 * the value unchanged. There is no logic, validation or conversion, and every field is null until
 * set.
 */
package com.garrolio.app.view.order;

/** 订单 */
public class OrderObject {
	private String ID;
	private String orderNo;
	/**
	 * pay_money and total_price are kept as strings, so any sum or comparison needs parsing first,
	 * for example with BigDecimal as the buy-now screen does for prices.
	 */
	private String pay_money;
	/**
	 * pay_time and addTime are plain strings as well; no date format is checked or imposed here.
	 */
	private String pay_time;
	private String addTime;
	/**
	 * status is stored as given; this class attaches no meaning to its values.
	 */
	private String status;
	private String subject;
	private String total_price;
	private String uname;
	private String phone;
	private String shipping;
	private String postid;
	/**
	 * type and typeId are two separate strings; setting one never changes the other.
	 */
	private String type;
	private String typeId;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
