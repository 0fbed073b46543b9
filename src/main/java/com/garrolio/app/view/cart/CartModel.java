/*
 * Talks to the cart endpoints. getCarts posts the session and parses either a product array or a
 * flg/msg object. addCart and removeCart go through post, which uses UserInfoModel.commonPost and
 * marks login timeouts. Each call waits for the network answer, so callers must run it off the UI
 * thread.
 */
package com.garrolio.app.view.cart;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车：取列表、加入、移除。服务器的 msg 以 "LOGIN_TIMEOUT" 结尾时错误码为 105（需重新登录）。
 */
public class CartModel {

	/** 购物车列表：应答为产品数组（带 cartId、proNum），或 {flg, msg} */
	public HttpResultObject<List<ProductObject>> getCarts(String sessionId) {
		HttpResultObject<List<ProductObject>> results = new HttpResultObject<List<ProductObject>>();
		HttpResultObject<String> resultObject = new HttpClientUtil().PostJSONHttp(
				HttpConnectionContent.getCartUrlString, getJsonString(sessionId, null));
		if (resultObject.isConnection()) {
			String resultString = resultObject.getResult("");
			// Array text means success; anything else is read as a UserInfoObject. For example, a
			// msg ending in LOGIN_TIMEOUT gives ERROR_LOGIN_TIMEOUT, and any other msg gives
			// ERROR_SERVER_MSG carrying that text.
			if (ADUtil.isJsonArray(resultString)) {
				results.setConnectionResult(new JsonToBeanUtil<ProductObject>().getJSONs(resultString, ProductObject.class));
			} else {
				UserInfoObject object = new JsonToBeanUtil<UserInfoObject>().getJSON(resultString, UserInfoObject.class);
				if (object.getMsg().endsWith("LOGIN_TIMEOUT")) {
					results.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
				} else {
					results.setError(HttpResultObject.ERROR_SERVER_MSG, object.getMsg());
				}
			}
		} else {
			// Connection failures pass through with their original code and text.
			results.setError(resultObject.getErrorCode(), resultObject.getErrorInfo());
		}
		return results;
	}

	/** 把一个产品加入购物车 */
	public HttpResultObject<UserInfoObject> addCart(String productId, String sessionId) {
		return post(HttpConnectionContent.addCartUrlString, getJsonString(sessionId, productId));
	}

	/** 按购物车条目 id（cartId）移除，可一次移除多条 */
	public HttpResultObject<UserInfoObject> removeCart(String sessionId, List<String> cartIds) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			// The body names the table as user_cart, with every id in one JSON array, so one
			// request covers all the entries.
			jsonObject.put("tab", "user_cart");
			jsonObject.put("id", new JSONArray(cartIds));
		} catch (JSONException e) {
			// If building the JSON fails, an empty body is still posted and the server's answer
			// decides the result.
			return post(HttpConnectionContent.removeCartUrlString, "");
		}
		return post(HttpConnectionContent.removeCartUrlString, jsonObject.toString());
	}

	private HttpResultObject<UserInfoObject> post(String urlString, String jsonString) {
		HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		// Only a failed answer whose msg ends with LOGIN_TIMEOUT gets the timeout code; other
		// answers return as commonPost produced them.
		if (!object.isFlg() && object.getMsg().endsWith("LOGIN_TIMEOUT")) {
			resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
		}
		return resultObject;
	}

	/**
	 * Builds a body with session_id, adding id only when productId is non-null: getCarts passes
	 * null and addCart passes the product. A JSON failure gives an empty string.
	 */
	private String getJsonString(String sessionId, String productId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			if (productId != null) {
				jsonObject.put("id", productId);
			}
		} catch (JSONException e) {
			return "";
		}
		return jsonObject.toString();
	}
}
