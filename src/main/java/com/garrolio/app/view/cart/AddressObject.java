/*
 * Plain bean for one delivery address, all strings. ModifyAddressActivity fills it on submit: ID
 * is empty for a new address, and province, city and area hold list positions into the place table
 * written as text, such as "2", not place names.
 */
package com.garrolio.app.view.cart;

/** 收货地址 */
public class AddressObject {
	private String ID;
	private String name;
	private String phone;
	/**
	 * ModifyAddressActivity never sets content; the typed street text goes into addressLast.
	 */
	private String content;
	private String province;
	private String city;
	private String area;
	private String addressLast;
	/**
	 * ModifyAddressActivity requires exactly six digits here before it builds the object.
	 */
	private String zipCode;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddressLast() {
		return addressLast;
	}

	public void setAddressLast(String addressLast) {
		this.addressLast = addressLast;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
