/*
 * Builds a list request URL for a style id and page position, fetches it through BufferManager,
 * and parses the JSON reply into three lists. These are the "normal" item list returned to the
 * caller, the "commend" head list and the "series" list; the last two are kept in fields and
 * written to ExhibitionTable and SeriesTable. getResultFormDB reads the "normal" table first and
 * goes to the network with the "dbtype" post type only when that table is empty. The getters
 * return whatever the last fetch or table read stored.
 */
package com.garrolio.app.view.exhibition;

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
 * <p>Description:</p>
 * 			商品Model <br><br>
 * 			功能描述：<br>
 * 					【标准】获取该商品Model
 */
public class ExhibitionModel {
	/**
	 * 请求的URL地址(包含了参数Code)
	 */
	private String urlString;
	/**
	 * These names are both JSON keys of the reply and ExhibitionTable names: "normal" holds the
	 * main list and "commend" the head list.
	 */
	private static final String normal="normal";
	private List<ExhibitionObject> headLists;
	private static final String commend="commend";
	private static final String series="series";
	/**
	 * series table id
	 */
	private String styleString="";
	/**
	 * Stays null until getResultFromHttp parses a reply or getResultFormDB finds cached items, so
	 * getSeriesObjects can return null before that.
	 */
	private List<SeriesObject> seriesObjects;
	
	
	/**
	 * Always requests the first page, position 0.
	 */
	public ExhibitionModel(String styleID, int pageSize) {
		this.styleString = styleID;
		this.urlString = HttpConnectionContent.listUrlString(styleID, 0,
				pageSize);
	}
	public ExhibitionModel(String styleID,  int position,
			int pageSize,String seriesId) {
		this.styleString = styleID;
		this.urlString = HttpConnectionContent.listUrlString(styleID,seriesId,position,pageSize);
	}
	
	public ExhibitionModel(String styleID,  int position,
			String seriesId) {
		this.styleString = styleID;
		// Page size falls back to HttpConnectionContent.PAGE_SIZE.
		this.urlString = HttpConnectionContent.listUrlString(styleID,seriesId,position,HttpConnectionContent.PAGE_SIZE);
	}
/**
 * 获取时间字符串
 * @return
 */
	public String getTime(){
		// Built on the same URL as the list request, so the time string belongs to that request's
		// buffer.
		BufferManager bufferManager=new BufferManager(urlString);
		return bufferManager.getTimeStr();
	}
	/**
	 * <p>
	 * Description:根据项目对应分类的code码从网络获取其下级分类
	 * </p>
	 */
	public HttpResultObject<List<ExhibitionObject>> getResultFromHttp(String HttpTyte) {
		HttpResultObject<List<ExhibitionObject>> results = new HttpResultObject<List<ExhibitionObject>>();
		List<ExhibitionObject> result;
		// 创建http 请求
		BufferManager bufferManager = new BufferManager(urlString);
		// HttpTyte must not be null; any value other than the three listed leaves BufferManager's
		// own post type.
		if(HttpTyte.equals("dbtype")){
			bufferManager.setPostType(BufferManager.POST_TYPE.DBRefresh);			
			
		}else if(HttpTyte.equals("checktype")){
			bufferManager.setPostType(BufferManager.POST_TYPE.CheckRefresh);
		
		}else if(HttpTyte.equals("musttype")){
			bufferManager.setPostType(BufferManager.POST_TYPE.MustRefresh);
		}
		//从网络获取结果
		HttpResultObject<String> resultObject=bufferManager.getResult();
		if (resultObject.isConnection()) {
			//解析json，并得到请求结果
			JSONObject Object;
			try {
				Object = new JSONObject(resultObject.getResult(""));
				// If any of the three keys is missing, JSONException jumps to the catch and
				// results comes back with neither a result nor an error set.
				String headJsonString=Object.getString(commend);
				String listJsonString=Object.getString(normal);
				//获取series
				String seriesJsonString=Object.getString(series);
				result= new JsonToBeanUtil<ExhibitionObject>().getJSONs(listJsonString, ExhibitionObject.class);
				//commend list是当前菜单的首页顶部VIew 显示list
				headLists = new JsonToBeanUtil<ExhibitionObject>().getJSONs(headJsonString, ExhibitionObject.class);
				seriesObjects = new JsonToBeanUtil<SeriesObject>().getJSONs(seriesJsonString, SeriesObject.class);
				// Cache write failures are ignored so the parsed list is still returned.
				try {
					//进行缓存
					
					new ExhibitionTable(commend).insert(headLists);
					new SeriesTable(styleString).insert(seriesObjects);
				} catch (Exception e) {
					
				}
				results.setConnectionResult(result);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		} else {
			// On a failed connection only the error is copied; the fields keep their previous
			// values.
			results.setError(resultObject.getErrorCode(),
					resultObject.getErrorInfo());
		}
		return results;
	}
	
	public List<SeriesObject> getSeriesObjects() {
		return seriesObjects;
	}
	public List<ExhibitionObject> getHeadList() {
		// Loaded lazily from the "commend" table when no fetch or table read has filled it yet.
		if (headLists==null) {
			headLists=new ExhibitionTable(commend).get();
		}
		
		return headLists;
	}
	public HttpResultObject<List<ExhibitionObject>> getResultFormDB(){
		List<ExhibitionObject>  result;
		HttpResultObject<List<ExhibitionObject>> results = new HttpResultObject<List<ExhibitionObject>>();
		ExhibitionTable productTable=new ExhibitionTable(normal);
		result=productTable.get();
		// A null or empty table counts as a cache miss and triggers a network fetch.
		if (result!=null && result.size()>0) {
			results.setConnectionResult(result);
			// On a cache hit the series and head lists are read from their tables too, so the
			// getters match the cached list.
			seriesObjects=new SeriesTable(styleString).get();
			headLists=new ExhibitionTable(commend).get();
		}else {
			results=getResultFromHttp("dbtype");
			
		}
		
		return results;
	}

}
