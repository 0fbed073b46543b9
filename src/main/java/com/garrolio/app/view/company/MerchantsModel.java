/*
 * Holds one request URL built from an item ID. getDetail posts to that URL and parses the JSON
 * reply into the given class, returning null when the connection fails.
 */
package com.garrolio.app.view.company;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;

public class MerchantsModel<T> {
	
	
	private String urlString;
	

	
	public MerchantsModel(String itemID){
		urlString=HttpConnectionContent.MerchantDetailURL(itemID);
	}
	
	/**
	 * The second argument is not read; it only selects this overload, which builds the supply URL
	 * with both numeric arguments set to 0.
	 */
	public MerchantsModel(String itemID,String aaa){
		urlString=HttpConnectionContent.MerchantSupplyURL(itemID, 0, 0);
	}
	
	
	public T getDetail(Class<?> object) {
		HttpResultObject<String> results = new HttpClientUtil().PostHttp(urlString);
		if (results.isConnection()) {// 判断网络是否通畅，若网络正常解析Json
			return new JsonToBeanUtil<T>().getJSON(results.getResult(""),
					object);
		} else {
			return null;
		}
	}

}
