/*
 * Fetches a paged list of custom items for one style through BufferManager, whose post type
 * selects a database, check or forced refresh. The JSON response splits into two arrays. The
 * commend array is cached in a CustomTable named after the style plus "commend" and kept in the
 * static headLists, which every instance shares. The normal array is returned as the list result.
 * getResultFormDB reads the normal table first and falls back to the network when that table is
 * empty.
 */
package com.garrolio.app.view.custom;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.util.buffer.BufferManager;
import com.garrolio.app.view.SeriesObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomModel {
	/**
	 * Static, so the head list from the latest load is seen by every CustomModel, whatever its
	 * style.
	 */
	private static List<CustomObject> headLists;
	private List<SeriesObject> seriesObjects;
	/**
	 * Built once by a constructor; every BufferManager in this class is keyed by it.
	 */
	private String urlString,styleString="";
	private static final String commend="commend",normal="normal",series="series";
	
	public CustomModel(String styleID,int pageSize){
		styleString=styleID;
		urlString=HttpConnectionContent.listUrlString(styleID, 0, pageSize);
	}
	
	public CustomModel(String styleID,int position,int pageSize,String seriesId){
		styleString=styleID;
		urlString=HttpConnectionContent.listUrlString(styleID, seriesId, position, pageSize);
	}
	
	/**
	 * Same as the previous constructor, with HttpConnectionContent.PAGE_SIZE as the page size.
	 */
	public CustomModel(String styleID,int position,String seriesId){
		styleString=styleID;
		urlString=HttpConnectionContent.listUrlString(styleID, seriesId, position, HttpConnectionContent.PAGE_SIZE);
	}

	
	/**
	 * Returns the time string the buffer holds for this URL.
	 */
	public String getTime() {
		BufferManager bufferManager = new BufferManager(urlString);
		return bufferManager.getTimeStr();
	}
	
	//http请求
	public HttpResultObject<List<CustomObject>> getResultFromHttp(String HttpTyte) {
		HttpResultObject<List<CustomObject>> results = new HttpResultObject<List<CustomObject>>();
		BufferManager bufferManager = new BufferManager(urlString);
		// Any other HttpTyte leaves BufferManager's own default post type in place.
		if (HttpTyte.equals("dbtype")) {		
			bufferManager.setPostType(BufferManager.POST_TYPE.DBRefresh);
		} else if (HttpTyte.equals("checktype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.CheckRefresh);
		} else if (HttpTyte.equals("musttype")) {
			bufferManager.setPostType(BufferManager.POST_TYPE.MustRefresh);
		}
		HttpResultObject<String> resultObject = bufferManager.getResult();
		if (resultObject.isConnection()) {		
				try {
					JSONObject Object=new JSONObject(resultObject.getResult(""));
					// Both keys must be present; a missing one throws JSONException, which is only
					// printed, and results is then returned with neither a result nor an error
					// set.
					String headJsonString=Object.getString(commend);
					String listJsonString=Object.getString(normal);
					
					List<CustomObject> result = new JsonToBeanUtil<CustomObject>().getJSONs(listJsonString,
							CustomObject.class);
					
					headLists=new JsonToBeanUtil<CustomObject>().getJSONs(headJsonString,CustomObject.class);				
					// A failed cache write is ignored, so the list result is still returned.
					try {
						new CustomTable(styleString+commend).insert(headLists);
					} catch (Exception e) {
							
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
	
	public List<SeriesObject> getSeriesObjects() {
		return seriesObjects;
	}
	
	public  List<CustomObject> getHeadList(){
		// Loaded lazily from the cache table when no network or DB load has set it yet.
		if (headLists==null) {
			headLists=new CustomTable(styleString+commend).get();
		}
		return headLists;
	}
		

	public HttpResultObject<List<CustomObject>> getResultFormDB(){
		
		HttpResultObject<List<CustomObject>> results=new HttpResultObject<List<CustomObject>>();
		// Reads the table named "normal", not one specific to the style.
		CustomTable productTable=new CustomTable(normal);
		List<CustomObject> result=productTable.get();
		// A non-empty cached list also reloads headLists for this style; an empty or null list
		// triggers a network fetch with DBRefresh.
		if (result!=null && result.size()>0) {
			results.setConnectionResult(result);
			headLists=new CustomTable(styleString+commend).get();
		}else {                    
			results=getResultFromHttp("dbtype");
		}
		return results;
	}
}
