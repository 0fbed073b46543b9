/*
 * Builds one request URL in whichever constructor is used, then fetches a JSON array from it and
 * turns that array into product objects. getResult and getResultMore go through BufferManager with
 * a refresh mode picked by a string, while getResultFromHttp requests the URL directly through
 * HttpClientUtil and also reads an "oldprice" field. Each fetch method hands back a fresh
 * HttpResultObject, and only sets its connection result when the request connected and the whole
 * array parsed; otherwise the holder comes back with nothing set.
 */
package com.garrolio.app.view.newproduct;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.buffer.BufferManager;
import com.garrolio.app.view.util.ADUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewProductModel<T>
{
	/**
	 * Set once by the constructor and never changed; every BufferManager and the HttpClientUtil
	 * request in this class use this same address.
	 */
	private String urlString;

	/**
	 * 显示最新产品
	 */
	public NewProductModel(String styleID, int size, String pager)
	{
		// The two constructors are told apart only by parameter types: this one takes size as an
		// int in second place, the other takes pager second and size as a String, so the argument
		// types decide which URL builder is used.
		this.urlString =HttpConnectionContent.NEWPRODUCTURLUrlString(styleID, size, pager);
	}

	/**
	 * 更多最新产品
	 * 
	 * @param id
	 * @param pager
	 * @param size
	 */
	public NewProductModel(String id, String pager, String size)
	{
		this.urlString = HttpConnectionContent.NewMoreProductUrlString(id, pager, size);
	}

	public String getTime()
	{
		// Uses a new BufferManager for the same URL, so the time string comes from BufferManager
		// and not from an earlier getResult call on this object.
		BufferManager bufferManager = new BufferManager(urlString);
		return bufferManager.getTimeStr();
	}

	/**
	 * 读取数据
	 * @param HttpTyte 数据传输方式
	 */
	public HttpResultObject<List<NewProductObject>> getResult(String HttpTyte)
	{
		HttpResultObject<List<NewProductObject>> results = new HttpResultObject<List<NewProductObject>>();
		List<NewProductObject> result = new ArrayList<NewProductObject>();
		BufferManager bufferManager = new BufferManager(urlString);
		// HttpTyte must not be null because equals is called on it; a value other than the three
		// listed leaves the BufferManager's post type as it was created.
		if (HttpTyte.equals("dbtype"))
		{
			bufferManager.setPostType(BufferManager.POST_TYPE.DBRefresh);
		}else if (HttpTyte.equals("checktype"))
		{
			bufferManager.setPostType(BufferManager.POST_TYPE.CheckRefresh);
		}else if (HttpTyte.equals("musttype"))
		{
			bufferManager.setPostType(BufferManager.POST_TYPE.MustRefresh);
		}
		HttpResultObject<String> resultObject = bufferManager.getResult();
		if (resultObject.isConnection())
		{
			try
			{
				// Any missing key, wrong type or bad cast inside this try throws to the catch
				// below, so one malformed item drops the whole list and the holder is returned
				// without a connection result.
				JSONArray arr = new JSONArray(resultObject.getResult(""));
				for (int i = 0; i < arr.length(); i++)
				{
					NewProductObject newProductObject = new NewProductObject();
					newProductObject.setList(new ArrayList<HashMap<String, String>>());
					JSONObject temp = (JSONObject) (arr.get(i));
					newProductObject.setName(temp.getString("name"));
					newProductObject.setID(temp.getString("ID"));
					newProductObject.setTopBarImg(temp.getString("img"));
					JSONArray listArray = temp.getJSONArray("list");
					for (int j = 0; j < listArray.length(); j++)
					{
						HashMap<String, String> listItemMap = new HashMap<String, String>();
						JSONObject listObject = (JSONObject) listArray.get(j);
						listItemMap.put("topic", listObject.getString("topic"));
						// 价格转换,有些商品的价格不是数字
						String price = listObject.getString("price");
						// Normalises the price string: a value ADUtil.isNull accepts becomes "0",
						// anything else is parsed as a float and turned back into a string, so
						// "12" becomes "12.0" and "abc" becomes "0.0".
						if (ADUtil.isNull(price))
						{
							price = "0";
						}else{
							float priceF = 0;
							try{
								priceF = Float.parseFloat(price);
							}catch(Exception e)
							{
								priceF = 0;
							}
							price = priceF+"";
						}
						listItemMap.put("price", price);
						listItemMap.put("pic", listObject.getString("pic"));
						listItemMap.put("ID", listObject.getString("ID"));
						// 图片地址
						listItemMap.put("img", listObject.getString("img"));
						newProductObject.getList().add(listItemMap);
					}
					result.add(newProductObject);
				}
				// Setting the result only here keeps a partly parsed list from ever reaching the
				// caller.
				results.setConnectionResult(result);
				return results;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return results;
	}
	/**
	 * 在网络获取的数据
	 */
	public HttpResultObject<List<NewProductObject>> getResultFromHttp()
	{
		HttpResultObject<List<NewProductObject>> results = new HttpResultObject<List<NewProductObject>>();
		List<NewProductObject> result = new ArrayList<NewProductObject>();
		HttpClientUtil client = new HttpClientUtil();
		// Goes straight to the network with no BufferManager, so no refresh mode applies to this
		// path.
		HttpResultObject<String> resultObject = client.GetHttp(urlString);
		boolean connection = resultObject.isConnection();
		// Unlike getResult, the connection check sits inside the try, but the effect is the same:
		// a failed connection or parse error returns the empty holder.
		try
		{
			if (connection)
			{
				JSONArray arr = new JSONArray(resultObject.getResult(""));
				for (int i = 0; i < arr.length(); i++)
				{
					NewProductObject newProductObject = new NewProductObject();
					newProductObject.setList(new ArrayList<HashMap<String, String>>());
					JSONObject temp = (JSONObject) (arr.get(i));
					newProductObject.setName(temp.getString("name"));
					newProductObject.setID(temp.getString("ID"));
					newProductObject.setTopBarImg(temp.getString("img"));
					JSONArray listArray = temp.getJSONArray("list");
					for (int j = 0; j < listArray.length(); j++)
					{
						HashMap<String, String> listItemMap = new HashMap<String, String>();
						JSONObject listObject = (JSONObject) listArray.get(j);
						listItemMap.put("topic", listObject.getString("topic"));
						// 价格转换,有些商品的价格不是数字
						String price = listObject.getString("price");
						// Read with getString like the other fields, so an item without "oldprice"
						// throws and empties the whole result; it then gets the same normalisation
						// as price, e.g. "" per ADUtil.isNull gives "0".
						String oldprice = listObject.getString("oldprice");
						if (ADUtil.isNull(price))
						{
							price = "0";
						}else{
							float priceF = 0;
							try{
								priceF = Float.parseFloat(price);
							}catch(Exception e)
							{
								priceF = 0;
							}
							price = priceF+"";
						}
						if (ADUtil.isNull(oldprice))
						{
							oldprice = "0";
						}else{
							float priceF = 0;
							try{
								priceF = Float.parseFloat(oldprice);
							}catch(Exception e)
							{
								priceF = 0;
							}
							oldprice = priceF+"";
						}
						listItemMap.put("price", price);
						listItemMap.put("oldprice", oldprice);
						listItemMap.put("pic", listObject.getString("pic"));
						listItemMap.put("ID", listObject.getString("ID"));
						// 图片地址
						listItemMap.put("img", listObject.getString("img"));
						newProductObject.getList().add(listItemMap);
					}
					result.add(newProductObject);
				}
				results.setConnectionResult(result);
				return results;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return results;
	}
	/**
	 * 加载更多页面
	 */
	public HttpResultObject<List<NewMoreObject>> getResultMore(String HttpTyte)
	{
		HttpResultObject<List<NewMoreObject>> results = new HttpResultObject<List<NewMoreObject>>();
		List<NewMoreObject> result = new ArrayList<NewMoreObject>();
		BufferManager bufferManager = new BufferManager(urlString);
		if (HttpTyte.equals("dbtype"))
		{
			bufferManager.setPostType(BufferManager.POST_TYPE.DBRefresh);
		}else if (HttpTyte.equals("checktype"))
		{
			bufferManager.setPostType(BufferManager.POST_TYPE.CheckRefresh);
		}else if (HttpTyte.equals("musttype"))
		{
			bufferManager.setPostType(BufferManager.POST_TYPE.MustRefresh);
		}
		HttpResultObject<String> resultObject = bufferManager.getResult();
		if (resultObject.isConnection())
		{
			try
			{
				JSONArray arr = new JSONArray(resultObject.getResult(""));
				for (int i = 0; i < arr.length(); i++)
				{
					// Each element here maps to one flat NewMoreObject with no nested list, and
					// its price is stored as the raw string without the float conversion used
					// above.
					NewMoreObject newProductObject = new NewMoreObject();
					JSONObject temp = (JSONObject) (arr.get(i));
					newProductObject.setID(temp.getString("ID"));
					newProductObject.setAddTime(temp.getString("addTime"));
					newProductObject.setContent(temp.getString("content"));
					newProductObject.setPrice(temp.getString("price"));
					newProductObject.setImg(temp.getString("img"));
					newProductObject.setTopic(temp.getString("topic"));
					result.add(newProductObject);
				}
				results.setConnectionResult(result);
				return results;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return results;
	}
}
