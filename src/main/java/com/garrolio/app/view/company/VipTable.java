/*
 * Only passes the table name up to VipproTable; all reading and writing is inherited unchanged.
 */
package com.garrolio.app.view.company;

import com.garrolio.app.view.supply.VipproTable;

/** 企业会员（vip）的收藏表：行与供求表同为 SupplyObj，沿用 VipproTable 的读写 */
public class VipTable extends VipproTable {
	public VipTable(String name) {
		super(name);
	}
}
