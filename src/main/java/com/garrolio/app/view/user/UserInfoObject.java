/*
 * Holds one account-call reply as plain fields, each with a getter and a setter; nothing is
 * checked or derived.
 */
package com.garrolio.app.view.user;

/** 账户类接口的应答 {flg, msg, ...}；msg 默认为空串，调用处直接 endsWith */
public class UserInfoObject {
	private boolean flg;
	/**
	 * Starting at "" lets callers test msg without a null check, but setMsg(null) can still put
	 * null back.
	 */
	private String msg = "";
	private String session_id;
	private String vid;
	private String orderNo;

	public boolean isFlg() {
		return flg;
	}

	public void setFlg(boolean flg) {
		this.flg = flg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
