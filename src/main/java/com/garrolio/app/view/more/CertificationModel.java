/*
 * Posts a JSON body holding the order id to a fixed endpoint and parses the reply into
 * CertificationObj records. The reply must be a JSON object whose commend field holds the record
 * list as a string, which JsonToBeanUtil then converts. Connection errors are copied into the
 * returned result.
 */
package com.garrolio.app.view.more;

import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationModel {
	private final static String commend="commend";
	private String urlString="http://app-site-org.example/getOrder.ashx";
	public HttpResultObject<List<CertificationObj>> CertificationM(String oderId){
		HttpResultObject<List<CertificationObj>> results = new HttpResultObject<List<CertificationObj>>();
		String jsonString = getJsonString(oderId);
		HttpClientUtil clientUtil = new HttpClientUtil();
		HttpResultObject<String> resultObject = clientUtil
				.PostJSONHttp(urlString, jsonString);
		List<CertificationObj> result;
		if (resultObject.isConnection()) {
			try {
				
				JSONObject headObject = new JSONObject(resultObject.getResult(""));
				String headJsonString = headObject.getString(commend);
				JsonToBeanUtil<CertificationObj> jsonToBeanUtil = new JsonToBeanUtil<CertificationObj>();
				result = jsonToBeanUtil.getJSONs(headJsonString, CertificationObj.class);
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
	private String getJsonString(String oderId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderId", oderId);

		} catch (JSONException e) {
			e.printStackTrace();
			// If building the JSON fails, an empty string is posted as the body.
			return "";
		}
		return jsonObject.toString();
	}
}
