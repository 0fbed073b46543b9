/*
 * Adds title, url and data strings on top of the inherited news fields. They are separate fields,
 * so setTitle does not fill the inherited topic and setUrl does not fill img.
 */
package com.garrolio.app.view.rss;

import com.garrolio.app.view.news.NewsObject;

/** RSS 条目；data 为发布时间。收藏时按资讯（"article"）存入 NewsTable */
public class RssObject extends NewsObject {
	private String title;
	private String url;
	private String data;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
