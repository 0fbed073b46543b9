/*
 * Builds a search URL when constructed, with each constructor choosing a HttpConnectionContent
 * builder and its parameters. startSearch posts to that URL and returns the string stored under
 * the "normal" key of the JSON reply, or null on failure.
 */
package com.garrolio.app.view.search;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchModel {
	
	private String urlString;
	
    /**
     * JSON key whose value startSearch returns.
     */
    private final static String normal = "normal";

	public SearchModel(String MenuId, String SeriesId, String startTime,String endTime,
			String searchStr,String pagerSzie) {
		urlString = HttpConnectionContent.searchUrlString(MenuId,searchStr, SeriesId, startTime,endTime,pagerSzie);
	}
		
	public SearchModel(String MenuId, String SeriesId, String searchStr, String pagerSzie, int pageIndex) {
		urlString = HttpConnectionContent.searchUrlString(MenuId, searchStr, SeriesId,pagerSzie,pageIndex);
	}

	/**
	 * Only the first four parameters are used; the last three strings only set this overload apart
	 * from the others.
	 */
	public SearchModel(String MenuId, String SeriesId, String searchStr, String pagerSzie,String searhStr,String sarchStr,String sarchStrss) {
		urlString = HttpConnectionContent.searchUrlStringss(MenuId, searchStr, SeriesId,pagerSzie);
	}
	
	
	public SearchModel(String MenuId, String startTime,String endTime,
			String searchStr) {
		urlString = HttpConnectionContent.searchUrlString(MenuId,searchStr,startTime,endTime);
	}
	
	public SearchModel(String MenuId, String searchStr) {
		urlString = HttpConnectionContent.searchUrlString(MenuId,searchStr);
	}
	
	/**
	 * Returns null when the post has no connection, when the reply is not JSON, or when the
	 * "normal" key is absent, since getString then throws JSONException and it is caught.
	 */
	public String startSearch(){
		HttpClientUtil httpClientUtil = new HttpClientUtil();
		String result = null;
		HttpResultObject<String> resultObject = httpClientUtil.PostHttp(urlString);
		if(resultObject.isConnection()){
			try {
				JSONObject object = new JSONObject(resultObject.getResult(""));
				result = object.getString(normal);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
