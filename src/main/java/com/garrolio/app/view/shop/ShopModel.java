/*
 * Loads the shop list for one style, either from the server through BufferManager or from local
 * tables. A server load parses one JSON object with three arrays: normal becomes the returned
 * list, commend the head list and series the series list, and the last two are written to
 * ShopTable and SeriesTable. getResultFormDB reads the normal table first and falls back to a
 * server load in DB-refresh mode when it is empty. getHeadList and getSeriesObjects return what
 * the last load left, with the head list read from its table if no load set it.
 */
package com.garrolio.app.view.shop;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.util.buffer.BufferManager;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopModel {

	private static final String commend = "commend";
	private static final String normal = "normal";
	private static final String series = "series";

	private List<SeriesObject> seriesObjects;
	private List<ShopObject> headLists;

	private String urlString; // 链接地址
	private String styleString ="";

	/**
	 * Each constructor only builds urlString; this one requests position 0 with no series, and the
	 * last one uses the default PAGE_SIZE.
	 */
	public ShopModel(String styleID, int pageSize) {
		this.styleString = styleID;
		urlString = HttpConnectionContent.listUrlString(styleID, 0,pageSize);
	}

	public ShopModel(String styleID, int position,int pageSize, String seriesId) {
		this.styleString = styleID;
		urlString = HttpConnectionContent
				.listUrlString(styleID, seriesId, position,pageSize);
	}

	public ShopModel(String styleID, int position, String seriesId) {
		this.styleString = styleID;
		urlString = HttpConnectionContent
				.listUrlString(styleID,seriesId, position, HttpConnectionContent.PAGE_SIZE);
	}

	/**
	 * 取得更新时间
	 */
	public String getTime() {
		// Returns the update time BufferManager holds for this URL.
		BufferManager bufferManager = new BufferManager(urlString);
		return bufferManager.getTimeStr();
	}

	/**
	 * 访问服务器返回信息
	 */
	public HttpResultObject<List<ShopObject>> getResultFromHttp(String HttpTyte) {
		HttpResultObject<List<ShopObject>> results = new HttpResultObject<List<ShopObject>>();
		BufferManager bufferManager = new BufferManager(urlString);
		// "dbtype", "checktype" and "musttype" choose the refresh mode; any other value keeps
		// BufferManager's default.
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
				// getString throws if any of the three keys is missing, and the catch below then
				// returns results with neither a list nor an error set.
				Object = new JSONObject(resultObject.getResult(""));
				String headJsonString = Object.getString(commend);
				String listJsonString = Object.getString(normal);
				String seriesJsonString = Object.getString(series);
				List<ShopObject> result = new JsonToBeanUtil<ShopObject>().getJSONs(listJsonString,
						ShopObject.class);
				headLists = new JsonToBeanUtil<ShopObject>().getJSONs(headJsonString, ShopObject.class);
				seriesObjects = new JsonToBeanUtil<SeriesObject>()
						.getJSONs(seriesJsonString, SeriesObject.class);

				// Failures while saving to the tables are ignored, so the parsed list is still
				// returned.
				try {
					new ShopTable(commend).insert(headLists);
					new SeriesTable(styleString).insert(seriesObjects);
				} catch (Exception e) {
				}
				results.setConnectionResult(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On a failed connection, only the error code and text are passed on, and the fields
			// keep their previous values.
			results.setError(resultObject.getErrorCode(),resultObject.getErrorInfo());
		}
		return results;
	}

	public List<SeriesObject> getSeriesObjects() {
		return seriesObjects;
	}

	public List<ShopObject> getHeadList() {
		if (headLists == null) {
			headLists = new ShopTable(commend).get();
		}
		return headLists;
	}

	/**
	 * 从数据库中返回信息
	 */
	public HttpResultObject<List<ShopObject>> getResultFormDB() {
		HttpResultObject<List<ShopObject>> results = new HttpResultObject<List<ShopObject>>();
		ShopTable productTable = new ShopTable(normal);
		List<ShopObject> result = productTable.get();
		// A null or empty normal table triggers the server load; on a hit, the series and head
		// lists are also refreshed from their tables.
		if (result != null && result.size() > 0) {
			results.setConnectionResult(result);
			seriesObjects = new SeriesTable(styleString).get();
			headLists = new ShopTable(commend).get();
		} else {
			results = getResultFromHttp("dbtype");
		}
		return results;
	}

}
