/*
 * Fetches the series list for one style id, either from the server or from the local SeriesTable.
 * The server path POSTs to a URL built from the id and parses the reply's "series" field. The
 * table path falls back to the server when the table is empty. Both paths wrap the list or an
 * error code in an HttpResultObject, and a successful load also keeps the list in seriesObjects.
 */
package com.garrolio.app.view.search;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SeriesModel {
	
	private String styleString = "";
	
	private String urlString;

	private static final String series = "series";
	
	private List<SeriesObject> seriesObjects;
	
	public SeriesModel(String styleID){
		styleString = styleID;
		urlString  =  HttpConnectionContent.seriesUrlString(styleID);
	}
	
	
	
	public HttpResultObject<List<SeriesObject>> getResultFromHttp(){
		HttpResultObject<List<SeriesObject>> results = new HttpResultObject<List<SeriesObject>>();
		HttpClientUtil httpClientUtil = new HttpClientUtil();
		HttpResultObject<String> resultObject = httpClientUtil.PostHttp(urlString);
		// A reply that cannot be read as series is reported as an error, not as an empty success.
		if (resultObject.isConnection()) {	
			try{
				JSONObject jsonObject = new JSONObject(resultObject.getResult(""));
				// The list arrives as a JSON string under the "series" key and is mapped to
				// SeriesObject beans in a second step.
				String seriesJsonString = jsonObject.getString(series);
				seriesObjects = new JsonToBeanUtil<SeriesObject>().getJSONs(seriesJsonString, SeriesObject.class);
				results.setConnectionResult(seriesObjects);
			}catch(JSONException e){
				e.printStackTrace();
				results.setError(HttpResultObject.ERROR_NOT_JSON);
			}
		}else{
			results.setError(resultObject.getErrorCode(), resultObject.getErrorInfo());
		}

		return results;
	}
	
	/**
	 * Null until a getResultFromHttp or getResultFormDB call has loaded a list.
	 */
	public List<SeriesObject> getSeriesObjects(){
		return this.seriesObjects;
	}
	
	public HttpResultObject<List<SeriesObject>> getResultFormDB(){

		HttpResultObject<List<SeriesObject>> results = new HttpResultObject<List<SeriesObject>>();
		SeriesTable seriesTable = new SeriesTable(styleString);
		
		List<SeriesObject> result = seriesTable.get();
		//本地数据库有信息
		if (result!=null && result.size()>0) {	
			results.setConnectionResult(result);
			seriesObjects = new SeriesTable(styleString).get();
		//本地数据库没有信息
		}else{

			results = getResultFromHttp();
		}

		return results;
	}
}
