/*
 * Bean for one supplier member, filled from the list reply by JsonToBeanUtil, holding only its ID
 * and user name.
 */
package com.garrolio.app.view.company;

/** 企业会员（供应商） */
public class SuperUserObj {
	private String ID;
	private String uname;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
