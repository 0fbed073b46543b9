/*
 * Immutable triple: the constructor sets all three values and only getters follow, so an entry
 * never changes after it is created.
 */
package com.garrolio.app.view.product;

/** 产品分类选择框的一项：分类 id、名称和上级分类 id */
public class LGProdeuctMenuModel {
	private int iID;
	private String name;
	private int cid;

	public LGProdeuctMenuModel(int iID, String name, int cid) {
		this.iID = iID;
		this.name = name;
		this.cid = cid;
	}

	public int getiID() {
		return iID;
	}

	public String getName() {
		return name;
	}

	public int getCid() {
		return cid;
	}
}
