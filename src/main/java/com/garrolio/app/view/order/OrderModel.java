/*
 * Places, lists, checks, confirms and deletes shop orders by posting JSON bodies to server
 * endpoints and wrapping each reply in an HttpResultObject. Each public method stores its endpoint
 * in urlString, builds a body with one of the private builders, and posts it. Writes go through
 * UserInfoModel.commonPost and are read back as a UserInfoObject flag and message. The two list
 * reads post through HttpClientUtil and parse the raw reply themselves. In both paths, a server
 * message ending in LOGIN_TIMEOUT becomes the ERROR_LOGIN_TIMEOUT error code, so callers can tell
 * an expired session from other failures.
 */
package com.garrolio.app.view.order;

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

public class OrderModel {
	public static final int	BKOrderState_Define		= 0;
	public static final int	BKOrderState_WaitToPay	= 1;
	public static final int	BKOrderState_HasPay		= 2;
	public static final int	BKOrderState_HasConsignment	= 3;
	public static final int	BKOrderState_HasReceiving	= 4;
	public static final int	BKOrderState_HasFinish	= 5;
	/**
	 * Overwritten with the endpoint at the start of every public method, and only read after that
	 * within the same call.
	 */
	private String			urlString;
	/**
	 * 下单
	 * */
	public HttpResultObject<UserInfoObject> submitOrder(ProductObject pObject,String price,String addressId,
			String subject,String body,String sessionId )
	{
		// Single-product order: its body carries check "add" and one product id, unlike the cart
		// checkout in submitOrders.
		urlString = HttpConnectionContent.submitProductToOrderUrlString;
		String jsonString = getJsonStr(pObject, price, addressId, subject, body, sessionId);
		HttpResultObject<UserInfoObject> resultObject = new  UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		// Only a false flag whose message ends in LOGIN_TIMEOUT is turned into
		// ERROR_LOGIN_TIMEOUT; any other false flag is left in the object for the caller to read
		// as a message.
		if (!object.isFlg() ) {
			if (object.getMsg().endsWith("LOGIN_TIMEOUT")) {
				resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
			}
		}
		return resultObject;
	}
	/**
	 * 多个下单
	 * */
	public HttpResultObject<UserInfoObject> submitOrders(List<ProductObject> pObjects,String addressId,
			String sumPrice,String subject,String body,String sessionId )
	{
		// Cart checkout posts to a different endpoint than submitOrder and sends every product's
		// cart id in one request.
		urlString = HttpConnectionContent.submitOrderUrlString;
		String jsonString = getJsonStr(pObjects, addressId, sumPrice, subject, body, sessionId);
		HttpResultObject<UserInfoObject> resultObject = new  UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		if (!object.isFlg() ) {
			if (object.getMsg().endsWith("LOGIN_TIMEOUT")) {
				resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
			}
		}
		return resultObject;
	}
	/**
	 * 获取订单详情
	 * */
	public HttpResultObject<List<ProductObject>> getOrderDetail(String sessionId,String id)
	{
		// getOrder and confOrder post to this same endpoint; the server can tell the three apart
		// only by the body fields (id here, status there, orderNo with id in confOrder).
		urlString = HttpConnectionContent.getOrderUrlString;
		String jsonString = getJsonStr(sessionId,id);
		HttpResultObject<List<ProductObject>> returnResultObject = new HttpResultObject<List<ProductObject>>();
		HttpResultObject<String> resultObject = new HttpClientUtil().PostJSONHttp(urlString, jsonString);
		if (resultObject.isConnection()) {
			String resultString = resultObject.getResult("");
			// The reply takes one of three shapes: a bare JSON array of products, an object whose
			// "normal" key holds that array as a string, or a message object.
			if (ADUtil.isJsonArray(resultString)) {

				List<ProductObject> productObjects = new JsonToBeanUtil<ProductObject>().getJSONs(resultString, ProductObject.class);
				returnResultObject.setConnectionResult(productObjects);
			}
			else if(ADUtil.hasJsonKey("normal", resultString))
			{
				try {
					// Reads the same reply text as resultString and extracts the "normal" value.
					// On a JSONException only the stack trace is printed, and no result or error
					// is set here.
					String	listJsonString = new JSONObject(resultObject.getResult("")).getString("normal");
					List<ProductObject> productObjects = new JsonToBeanUtil<ProductObject>().getJSONs(listJsonString, ProductObject.class);
					returnResultObject.setConnectionResult(productObjects);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else {
				// Any other body is read as a message: a LOGIN_TIMEOUT suffix gives the login
				// error, and any other message is passed on with ERROR_SERVER_MSG.
				UserInfoObject tempObject = new JsonToBeanUtil<UserInfoObject>().getJSON(resultString, UserInfoObject.class);
				if (tempObject.getMsg().endsWith("LOGIN_TIMEOUT")) {
					returnResultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
				}else {
					returnResultObject.setError(HttpResultObject.ERROR_SERVER_MSG, tempObject.getMsg());
				}
			}
		}else {
			// A failed connection passes on the transport's own error code, so the caller sees the
			// same code HttpClientUtil reported.
			returnResultObject.setError(resultObject.getErrorCode());
		}
		return returnResultObject;
	}
	/**
	 * 获取订单
	 * */
	public HttpResultObject<List<OrderObject>> getOrder(String sessionId,int status )
	{
		urlString = HttpConnectionContent.getOrderUrlString;
		String jsonString = getJsonStr(sessionId, status);
		HttpResultObject<List<OrderObject>> returnResultObject = new HttpResultObject<List<OrderObject>>();
		HttpResultObject<String> resultObject = new HttpClientUtil().PostJSONHttp(urlString, jsonString);
		if (resultObject.isConnection()) {
			String resultString = resultObject.getResult("");
			// Unlike getOrderDetail, there is no "normal" wrapper case here: anything that is not
			// a bare array is treated as a message.
			if (ADUtil.isJsonArray(resultString)) {

				List<OrderObject> productObjects = new JsonToBeanUtil<OrderObject>().getJSONs(resultString, OrderObject.class);
				returnResultObject.setConnectionResult(productObjects);
			}
			else {
				UserInfoObject tempObject = new JsonToBeanUtil<UserInfoObject>().getJSON(resultString, UserInfoObject.class);
				if (tempObject.getMsg().endsWith("LOGIN_TIMEOUT")) {
					returnResultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
				}else {
					returnResultObject.setError(HttpResultObject.ERROR_SERVER_MSG, tempObject.getMsg());
				}
			}
		}else {
			returnResultObject.setError(resultObject.getErrorCode());
		}
		return returnResultObject;
	}
	/**
	 * 删除待付款订单
	 * */
	public HttpResultObject<UserInfoObject> removeOrders(String sessionId,String oId )
	{
		// Deletes an order by id through the two-field body also used by getOrderDetail.
		urlString = HttpConnectionContent.deleteWaitPayOrderUrlString;
		String jsonString = getJsonStr(sessionId, oId);
		HttpResultObject<UserInfoObject> resultObject = new  UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		if (!object.isFlg() ) {
			if (object.getMsg().endsWith("LOGIN_TIMEOUT")) {
				resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
			}
		}
		return resultObject;
	}
	/**核对订单
	 * 
	 * */
	public HttpResultObject<UserInfoObject> checkOrder(String sessionId,String oNo,String totalPrice )
	{
		// Sends the order number together with the total so the server can check the amount
		// against the order.
		urlString = HttpConnectionContent.checkOrderUrlString;
		String jsonString = getJsonStr(sessionId, oNo,totalPrice);
		HttpResultObject<UserInfoObject> resultObject = new  UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		if (!object.isFlg() ) {
			if (object.getMsg().endsWith("LOGIN_TIMEOUT")) {
				resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
			}
		}
		return resultObject;
	}
	/**确认订单
	 * 
	 * */
	public HttpResultObject<UserInfoObject> confOrder(String sessionId,String oNo,String id )
	{
		// Uses the order-query endpoint; the orderNo and id fields in the body mark this as a
		// confirmation.
		urlString = HttpConnectionContent.getOrderUrlString;
		String jsonString = getConfJsonStr(sessionId, oNo,id);
		HttpResultObject<UserInfoObject> resultObject = new  UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		if (!object.isFlg() ) {
			if (object.getMsg().endsWith("LOGIN_TIMEOUT")) {
				resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
			}
		}
		return resultObject;
	}
	private String getJsonStr(ProductObject pObject,String price,String addressId,
			String subject,String body,String sessionId )
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("check", "add");
			// money is the price the caller passed, while cart_total_money is the product's own
			// listed price, so the two fields can differ.
			jsonObject.put("id", pObject.getID());
			jsonObject.put("money", price);
			jsonObject.put("cart_total_money", pObject.getPrice());
			jsonObject.put("addrId", addressId);
			jsonObject.put("subject", subject);
			jsonObject.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException makes the body an empty string, and that empty body is still
			// posted by the caller. The other builders do the same.
			return "";
		}
		return jsonObject.toString();
	}
	private String getJsonStr(List<ProductObject> pObjects,String addressId,
			String sumPrice,String subject,String body,String sessionId )
	{
		JSONObject jsonObject = new JSONObject();
		String idStrings = "";
		JSONArray array = new JSONArray();
		try {
			// One cart id is added to the array per product, in list order. An empty list sends
			// "id" as an empty array.
			for (ProductObject productObject : pObjects ) {
				if (ADUtil.isNull(idStrings)) {
					idStrings = "["+productObject.getCartId();
				}else {
					idStrings += ","+productObject.getCartId();
				}
				array.put(productObject.getCartId());
			}
			idStrings += "]";
			jsonObject.put("session_id", sessionId);
			// check "yes" with into "topay" marks a cart checkout, as against check "add" for a
			// single product.
			jsonObject.put("check", "yes");
			jsonObject.put("into", "topay");
			jsonObject.put("id", array);
			// Both money fields get the same sumPrice. SubmitOrderActivity passes the total text
			// it displays.
			jsonObject.put("money", sumPrice);
			jsonObject.put("cart_total_money", sumPrice);
			jsonObject.put("addrId", addressId);
			jsonObject.put("subject", subject);
			jsonObject.put("body", body);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	/**
	 * Body for getOrder: only the session and the numeric status filter.
	 */
	private String getJsonStr(String sessionId,int status)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	/**
	 * Body for checkOrder; the three Strings go to orderNo and cart_total_money in that order.
	 */
	private String getJsonStr(String sessionId,String oNo,String totalPrice)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("orderNo", oNo);
			jsonObject.put("cart_total_money", totalPrice);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	/**
	 * Takes the same three String parameters as the checkOrder builder, so it needs a different
	 * name to exist as a separate method. It sends id where that builder sends cart_total_money.
	 */
	private String getConfJsonStr(String sessionId,String oNo,String id)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("orderNo", oNo);
			jsonObject.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	/**
	 * Shared by getOrderDetail and removeOrders; in both, the second argument is sent as "id".
	 */
	private String getJsonStr(String sessionId,String oId)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("id", oId);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
}
