/*
 * Contract for reading a feed into a list of RssObject entries.
 */
package com.garrolio.app.view.rss;

import java.util.List;

public interface FeedParser {
	List<RssObject> parse();
}
