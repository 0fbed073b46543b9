/*
 * Builds one request URL when constructed, picking the URL helper by which constructor is called,
 * then posts to it and maps the JSON reply onto the caller's bean class. get, getDetail and
 * getJoinIns post to the stored urlString and return null when isConnection reports failure;
 * getFriendContent does the same for a URL passed in. getLists and getChat make no request and
 * only map a JSON array string the caller already holds. The no-argument constructor leaves
 * urlString null, so the methods that post to it pass null to PostHttp.
 */
package com.garrolio.app.view.product;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;

import java.util.List;

/**
 * 向服务器发送请求
 */
public class ItemDetailModel<T>
{
	/**
	 * Set once by a constructor; every request method except getFriendContent posts to it.
	 */
	private String urlString;

	
	public ItemDetailModel()
	{
		
	}
	
	
	public ItemDetailModel(String menuId, String itemID)
	{
		urlString = HttpConnectionContent.listDetailUrlString(menuId, itemID);
	}
	
	public ItemDetailModel(String mId, String iId, String id)
	{
		urlString = HttpConnectionContent.MerchantsDetailUrlString(mId, iId, id);
	}
	
	/**
	 * Only mId and iId go into the URL; the last two arguments are not read, and having four
	 * parameters keeps this overload apart from the three-argument one.
	 */
	public ItemDetailModel(String mId, String iId, String uselse, String usels)
	{
		urlString = HttpConnectionContent.MerchantslistUrlString(mId, iId);
	}
	
	
	
	/**
	 * The call waits for the POST reply; getResult is read with an empty default only after the
	 * connection check passes.
	 */
	public  T get(Class<?> object)
	{
		 HttpResultObject<String> resultObject =new HttpClientUtil().PostHttp(urlString);
		 if (resultObject.isConnection()) {
			 return  new JsonToBeanUtil<T>().getJSON(resultObject.getResult(""), object);
		}
		 return null;
	}
	
	public  ItemDetailModel(String id)
	{
		urlString = HttpConnectionContent.DetailURL(id);
	}
	/**
	 * No request is made here and urlString plays no part.
	 */
	public  List<T> getLists(String listStr,Class<?> object)
	{
		return new JsonToBeanUtil<T>().getJSONs(listStr, object);
	}
	
	
	public  T getDetail(Class<?> object)
	{
		 HttpResultObject<String> resultObject = new HttpClientUtil().PostHttp(urlString);
		 if (resultObject.isConnection()) {
			 return  new JsonToBeanUtil<T>().getJSON(resultObject.getResult(""), object);
		}
		 return null;
	}
	public  List<T> getChat(String listStr,Class<?> object)
	{
		return new JsonToBeanUtil<T>().getJSONs(listStr, object);
	}
	
	/**
	 * 请求联系人信息
	 */
	public  T getFriendContent(Class<?> object, String url)
	{
		HttpResultObject<String> resultObject = new HttpClientUtil().PostHttp(url);
		if (resultObject.isConnection())
		{
			return new JsonToBeanUtil<T>().getJSON(resultObject.getResult(""), object);
		}
		return null;
		
	}
	
	/**
	 * 返回入驻信息
	 */
	public T getJoinIns(Class<?> object)
	{
		HttpResultObject<String> resultObject = new HttpClientUtil().PostHttp(urlString);
		if (resultObject.isConnection())
		{
			return new JsonToBeanUtil<T>().getJSON(resultObject.getResult(""), object);
		}
		return null;
	}
}
