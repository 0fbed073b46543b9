/*
 * Loads one page of a news list for a style and series, either from the network through
 * BufferManager or from local tables. getResultFromHttp parses a JSON object holding commend,
 * normal and series strings, returns the normal list, keeps the headline and series lists in
 * fields and stores them in NewsTable and SeriesTable. getResultFormDB reads the stored normal
 * list first and falls back to the network when it is empty. The getters return whatever the last
 * load set, and the request URL is fixed by the constructor.
 */
package com.garrolio.app.view.news;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.util.buffer.BufferManager;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻模型
 * 
 * @ClassName: NewsModel
 * 
 */
public class NewsModel {
	/**
	 * Keys of the response JSON; commend and normal also name the NewsTable stores.
	 */
	private static final String commend = "commend";
	private static final String series = "series";
	private static final String normal = "normal";

	private String urlString;
	private List<NewsObject> headLists;
	private List<SeriesObject> seriesObjects;
	private String styleString = "";

	/**
	 * Requests page 0 of the style's list without a series id.
	 */
	public NewsModel(String styleID, int pageSize) {
		this.styleString = styleID;
		urlString = HttpConnectionContent.listUrlString(styleID, 0, pageSize);
	}

	/**
	 * Requests an explicit page and page size within a series.
	 */
	public NewsModel(String styleID, int pageNum, int pageSize, String seriesId) {
		this.styleString = styleID;
		urlString = HttpConnectionContent.listUrlString(styleID, seriesId,
				pageNum, pageSize);
	}

	/**
	 * Same as the four-argument form, using the default PAGE_SIZE.
	 */
	public NewsModel(String styleID, int pageNum, String seriesId) {
		this.styleString = styleID;
		urlString = HttpConnectionContent.listUrlString(styleID, seriesId,
				pageNum, HttpConnectionContent.PAGE_SIZE);

	}

	/**
	 * Returns the time string BufferManager keeps for this URL.
	 */
	public String getTime() {
		BufferManager bufferManager = new BufferManager(urlString);
		return bufferManager.getTimeStr();
	}

	public HttpResultObject<List<NewsObject>> getResultFromHttp(
			String HttpTyte) {
		HttpResultObject<List<NewsObject>> results = new HttpResultObject<List<NewsObject>>();

		// 获得数据
		JSONObject Object;
		List<NewsObject> result;
		String headJsonString;
		String listJsonString;
		String seriesJsonString;
		BufferManager bufferManager = new BufferManager(urlString);
		// Any other HttpTyte keeps BufferManager's default post type; HttpTyte must not be null.
		if (HttpTyte.equals("dbtype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.DBRefresh);

		} else if (HttpTyte.equals("checktype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.CheckRefresh);
		} else if (HttpTyte.equals("musttype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.MustRefresh);
		}
		HttpResultObject<String> resultObject = bufferManager.getResult();
		// A failed connection copies the error code and info into results.
		if (resultObject.isConnection()) {
			try {
				Object = new JSONObject(resultObject.getResult(""));
				// getString throws JSONException if any of the three keys is missing, so the whole
				// response is dropped; results is then returned without setConnectionResult or
				// setError having been called.
				headJsonString = Object.getString(commend);
				listJsonString = Object.getString(normal);
				seriesJsonString = Object.getString(series);

				result = new JsonToBeanUtil<NewsObject>().getJSONs(listJsonString, NewsObject.class);

				headLists = new JsonToBeanUtil<NewsObject>().getJSONs(headJsonString, NewsObject.class);
				seriesObjects = new JsonToBeanUtil<SeriesObject>()
						.getJSONs(seriesJsonString, SeriesObject.class);
				try {
					NewsTable newsTable = new NewsTable(commend);
					newsTable.insert(headLists);
					SeriesTable seriesTable = new SeriesTable(styleString);
					seriesTable.insert(seriesObjects);
				} catch (Exception e) {
					// 缓存写入失败时忽略，仍返回网络结果
				}
				results.setConnectionResult(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			results.setError(resultObject.getErrorCode(),
					resultObject.getErrorInfo());

		}
		return results;

	}

	/**
	 * Null until a network or table load has run.
	 */
	public List<SeriesObject> getSeriesObjects() {
		return seriesObjects;
	}

	/**
	 * Falls back to the stored headline table when no load has set headLists yet.
	 */
	public List<NewsObject> getHeadList() {
		if (headLists == null) {
			NewsTable newsTable = new NewsTable(commend);
			headLists = newsTable.get();

		}
		return headLists;
	}

	public HttpResultObject<List<NewsObject>> getResultFormDB() {
		HttpResultObject<List<NewsObject>> results = new HttpResultObject<List<NewsObject>>();
		NewsTable table = new NewsTable(normal);
		List<NewsObject> result = table.get();
		// A non-empty stored list is returned as is, and the series and headline fields are
		// refreshed from their tables. An empty table triggers getResultFromHttp("dbtype"), which
		// fills those fields from the response.
		if (result.size() > 0) {
			results.setConnectionResult(result);
			SeriesTable seriesTable = new SeriesTable(styleString);
			seriesObjects = seriesTable.get();
			NewsTable newsTable = new NewsTable(commend);
			headLists = newsTable.get();
		} else {
			results = getResultFromHttp("dbtype");
		}
		return results;
	}

}
