/*
 * Supplies the entries for one menu id, either from the feed or from its cached table. A non-empty
 * parse is written to the table named "rss" plus the id, replacing earlier rows. A null, empty or
 * failed parse becomes ERROR_EMPTY. Reading from the table falls back to the network when the
 * table has no rows.
 */
package com.garrolio.app.view.rss;

import com.garrolio.app.netutil.HttpResultObject;

import java.util.List;

public class RssModel {
	private String styleString = "";
	private String urlString;
	public RssModel(String styleID, String url) {
		this.styleString = styleID;
		this.urlString = url;
	}

	public HttpResultObject<List<RssObject>> getResultFromHttp(){
		HttpResultObject<List<RssObject>> results = new HttpResultObject<List<RssObject>>();
		
		FeedParser parser = new XmlPullFeedParser(urlString);
		List<RssObject> result = null;
		try {
			// XmlPullFeedParser wraps any read or parse failure in a RuntimeException, so catching
			// it here turns those failures into the empty result.
			result = parser.parse();
		} catch (RuntimeException e) { // 地址无法打开或不是 RSS：按空结果处理
		}
		if (result != null && result.size() > 0) {
			results.setConnectionResult(result);
			RssTable productTable = new RssTable(styleString);
			productTable.insert(result);
			
		} else {
			results.setError(HttpResultObject.ERROR_EMPTY);
		}
		return results;
	}
	
	
	public HttpResultObject<List<RssObject>> getResultFormDB(){
		HttpResultObject<List<RssObject>> results = new HttpResultObject<List<RssObject>>();
		RssTable productTable = new RssTable(styleString);
		List<RssObject> result = productTable.get();
		
		// A null list from the table, which happens when no database connection was obtained,
		// falls back to the network.
		if (result != null && result.size() > 0) { 
			results.setConnectionResult(result);
		} else {			 
			results = this.getResultFromHttp();
		}
		
		return results;
	}
}
