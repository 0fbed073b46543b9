/*
 * A plain holder for one row of the record table. SqlitUpdata.getAlltime fills both fields from
 * the table's two text columns.
 */
package com.garrolio.app.pt.util;

/** 一条经期记录：开始、结束日期（yyyy-MM-dd） */
public class RecordObj {
	private String starttime;
	private String endtime;

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
