/*
 * Base for models that fetch one kind of bean list. The URL is built once in the constructor.
 * getResultFromHttp goes through BufferManager, splits the JSON into its three arrays and stores
 * the headline and series lists for later getters. getResultFormDB reads the cache tables instead
 * and falls back to the server when the main table is empty. Subclasses supply table, which maps a
 * name to the kind's cache table.
 */
package com.garrolio.app.view;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.db.BeanTable;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.util.buffer.BufferManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the lists of one kind of bean (products, companies) from the server or the local cache, as
 * ShopModel does for trade items; the JSON holds "commend" (headline items), "normal" (list items)
 * and "series". A subclass names the kind's bean class and cache table.
 */
public abstract class BeanListModel<T> {

	/**
	 * JSON keys, also used as names of cache tables through table.
	 */
	private static final String commend = "commend";
	private static final String normal = "normal";
	private static final String series = "series";

	/**
	 * Series parsed by the last server or cache read; no getter shown here returns them.
	 */
	private List<SeriesObject> seriesObjects;
	private final Class<T> beanClass;
	private List<T> headLists;

	private String urlString; // 链接地址
	private String styleString ="";

	protected BeanListModel(Class<T> beanClass, String styleID, int pageSize) {
		this.beanClass = beanClass;
		this.styleString = styleID;
		// A first-page list starting at position 0 with the given page size.
		urlString = HttpConnectionContent.listUrlString(styleID, 0,pageSize);
	}

	protected BeanListModel(Class<T> beanClass, String styleID, int position, String seriesId) {
		this.beanClass = beanClass;
		this.styleString = styleID;
		// A page inside one series, starting at position and using the shared PAGE_SIZE.
		urlString = HttpConnectionContent
				.listUrlString(styleID,seriesId, position, HttpConnectionContent.PAGE_SIZE);
	}

	/**
	 * 取得更新时间
	 */
	public String getTime() {
		// Keyed by the same URL as the request, so this is the time the cached copy of that
		// request was written.
		BufferManager bufferManager = new BufferManager(urlString);
		return bufferManager.getTimeStr();
	}

	/**
	 * 访问服务器返回信息
	 */
	public HttpResultObject<List<T>> getResultFromHttp(String HttpTyte) {
		HttpResultObject<List<T>> results = new HttpResultObject<List<T>>();
		BufferManager bufferManager = new BufferManager(urlString);
		// Only these three strings set a post type; any other value leaves BufferManager's own
		// default.
		if (HttpTyte.equals("dbtype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.DBRefresh);
		} else if (HttpTyte.equals("checktype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.CheckRefresh);
		} else if (HttpTyte.equals("musttype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.MustRefresh);
		}
		HttpResultObject<String> resultObject = bufferManager.getResult();
		if (resultObject.isConnection()) {
			JSONObject Object;
			try {
				Object = new JSONObject(resultObject.getResult(""));
				String headJsonString = Object.getString(commend);
				String listJsonString = Object.getString(normal);
				String seriesJsonString = Object.getString(series);
				// getJSONs returns an empty list rather than null for an empty or broken array, so
				// result is never null here.
				List<T> result = new JsonToBeanUtil<T>().getJSONs(listJsonString,
						beanClass);
				headLists = new JsonToBeanUtil<T>().getJSONs(headJsonString, beanClass);
				seriesObjects = new JsonToBeanUtil<SeriesObject>()
						.getJSONs(seriesJsonString, SeriesObject.class);

				// Cache writes may fail without affecting the answer; the fresh list is still
				// returned as a success.
				try {
					table(commend).insert(headLists);
					new SeriesTable(styleString).insert(seriesObjects);
				} catch (Exception e) {
				}
				results.setConnectionResult(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			results.setError(resultObject.getErrorCode(),resultObject.getErrorInfo());
		}
		return results;
	}

	public List<T> getHeadList() {
		// Reads the cache only when no server or cache load has filled the field yet.
		if (headLists == null) {
			headLists = table(commend).get();
		}
		return headLists;
	}

	/**
	 * 从数据库中返回信息
	 */
	public HttpResultObject<List<T>> getResultFormDB() {
		HttpResultObject<List<T>> results = new HttpResultObject<List<T>>();
		BeanTable<T> table = table(normal);
		List<T> result = table.get();
		// An empty cached list counts as no cache and triggers a server request.
		if (result.size() > 0) {
			results.setConnectionResult(result);
			seriesObjects = new SeriesTable(styleString).get();
			headLists = table(commend).get();
		} else {
			// "dbtype" asks BufferManager for its DBRefresh mode.
			results = getResultFromHttp("dbtype");
		}
		return results;
	}

	/** The kind's cache table of the given name ("commend", "normal"). */
	protected abstract BeanTable<T> table(String name);
}
