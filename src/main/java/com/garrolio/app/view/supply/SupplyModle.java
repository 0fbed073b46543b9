/*
 * Fetches supply records over HTTP and turns the JSON reply into SupplyObj beans wrapped in an
 * HttpResultObject. Each constructor except the empty one builds a request URL once through
 * HttpConnectionContent and keeps it in urlString, so the constructor chosen decides where
 * getResultFromHttp and getDetailResultFromHttp post. Those two methods post with no body, read
 * the reply as a JSON array field by field, and report either the list or the failed connection's
 * error code and info. commonPost instead takes its URL and JSON body on each call and maps the
 * reply to a single SupplyObj.
 */
package com.garrolio.app.view.supply;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.SeriesObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyModle {
	private static final String series = "series";
	private String styleString = "vipro";
	private  List<SeriesObject> seriesObjects;
	private String urlString;
	public SupplyModle() {
		
	}
	/**
	 * Builds the URL from the page number and category id.
	 */
	public  SupplyModle(int pagerId,String cid) {
		urlString=HttpConnectionContent.SupplyListURLString(pagerId,cid);
		
	}
	public SupplyModle(String skey)
	{
		urlString=HttpConnectionContent.SerchSupplyUserURL(skey);
	}
	public  SupplyModle(String userID,int pagerId,String key) {
		urlString=HttpConnectionContent.MerchantSupplyURL(userID,pagerId,0);

	}
	public  SupplyModle(String contentID,String source) {
		urlString=HttpConnectionContent.DetailURL(contentID);

	}
	
	
	
	/**
	 * Does not use the stored urlString; jsonString is posted to the given URL. On a connection,
	 * JsonToBeanUtil maps the reply text to one SupplyObj; otherwise only the error code is
	 * copied, not the error info.
	 */
	public HttpResultObject<SupplyObj> commonPost(String urlString,String jsonString){
		HttpResultObject<SupplyObj> returnResultObject=new HttpResultObject<SupplyObj>();
		HttpClientUtil client=new HttpClientUtil();
		
		HttpResultObject<String> resultObject=client.PostJSONHttp(urlString, jsonString);
		SupplyObj tempObject=null;
		if(resultObject.isConnection()){
			JsonToBeanUtil<SupplyObj> jsonUtil=new JsonToBeanUtil<SupplyObj>();
			tempObject=jsonUtil.getJSON(resultObject.getResult(""), SupplyObj.class);
			returnResultObject.setConnectionResult(tempObject);
		}else {
			returnResultObject.setError(resultObject.getErrorCode());
		}
		return returnResultObject;
	}

	/**
	 * 获取得数据
	 * @return a list loading from internet.
	 * */
	public HttpResultObject<List<SupplyObj>> getResultFromHttp(){

		HttpResultObject<List<SupplyObj>> results=new HttpResultObject<List<SupplyObj>>();
		HttpClientUtil client=new HttpClientUtil();
		// Posts to the URL fixed at construction; nothing is sent in the body.
		HttpResultObject<String> resultObject=client.PostHttp(urlString);
		if(resultObject.isConnection()){
			try {
				// The reply must be a top-level JSON array of objects, and every key read below
				// must be present in each element. org.json's getString throws JSONException on a
				// missing key, which abandons the whole list, and the catch below returns results
				// with no connection result set.
				JSONArray jsonArray=new JSONArray(resultObject.getResult(""));
				List<SupplyObj> result=new ArrayList<SupplyObj>();
				for(int i=0;i<jsonArray.length();i++){
					SupplyObj newProductObject=new SupplyObj();
					JSONObject temp=(JSONObject)jsonArray.get(i);
					newProductObject.setID(temp.getString("ID"));
					newProductObject.setTopic((temp.getString("topic")));
					newProductObject.setVid((temp.getString("vid")));
					newProductObject.setContent1((temp.getString("content1")));
					newProductObject.setPrice((temp.getString("price")));
					newProductObject.setImg((temp.getString("img")));
					result.add(newProductObject);
				}
				// Set only after every element has parsed, so a partly built list is never handed
				// out.
				results.setConnectionResult(result);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			// Unlike commonPost, both the error code and the error info are copied here.
			results.setError(resultObject.getErrorCode(), resultObject.getErrorInfo());
		}
		return results;
	}
	
	
	public HttpResultObject<List<SupplyObj>> getDetailResultFromHttp(){

		HttpResultObject<List<SupplyObj>> results=new HttpResultObject<List<SupplyObj>>();
		HttpClientUtil client=new HttpClientUtil();
		HttpResultObject<String> resultObject=client.PostHttp(urlString);
		if(resultObject.isConnection()){
			try {
				JSONArray jsonArray=new JSONArray(resultObject.getResult(""));
				List<SupplyObj> result=new ArrayList<SupplyObj>();
				for(int i=0;i<jsonArray.length();i++){
					SupplyObj newProductObject=new SupplyObj();
					JSONObject temp=(JSONObject)jsonArray.get(i);
					newProductObject.setID(temp.getString("ID"));
					newProductObject.setTopic((temp.getString("topic")));
					newProductObject.setVid((temp.getString("vid")));
					newProductObject.setContent1((temp.getString("content1")));
					newProductObject.setPrice((temp.getString("price")));
					newProductObject.setImg((temp.getString("img")));
					result.add(newProductObject);
				}
				results.setConnectionResult(result);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			results.setError(resultObject.getErrorCode(), resultObject.getErrorInfo());
		}
		return results;
	}

	public List<SeriesObject> getSeriesObjects()  {
		return seriesObjects;
	}
	
}
