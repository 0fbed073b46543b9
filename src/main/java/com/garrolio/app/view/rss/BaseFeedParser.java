/*
 * Holds one feed address fixed at construction. Each getInputStream call opens a fresh connection,
 * and the subclass's parse must close the stream it reads.
 */
package com.garrolio.app.view.rss;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** 从订阅地址读取 RSS 的解析器基类；子类在 parse() 里读 getInputStream() */
public abstract class BaseFeedParser implements FeedParser {
	private final String feedUrl;

	protected BaseFeedParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/** 打开订阅地址；地址无效或请求失败时抛出 IOException */
	protected InputStream getInputStream() throws IOException {
		return new URL(feedUrl).openConnection().getInputStream();
	}
}
