/*
 * Bean for one software certification record, holding the app name, author and year as plain
 * strings, with nothing but getters and setters.
 */
package com.garrolio.app.view.more;

/** 软件认证记录 */
public class CertificationObj {
	private String appname;
	private String author;
	private String year;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
