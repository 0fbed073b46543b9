/*
 * Caches replies from a URL in a local table and decides on each call whether to post again or
 * return the stored copy. The constructor loads the stored record for the URL once. getResult
 * picks a path by postType, posts through HttpClientUtil, and stores only replies that parse as a
 * JSON object or array. checkRefresh compares the record's addtime with a refresh interval, and
 * getTimeStr describes that time for display. setPostType must be called before getResult for the
 * chosen type to apply.
 */
package com.garrolio.app.util.buffer;

import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;

public class BufferManager {
	/**
	 * Starts as CheckRefresh; getResult overwrites it with MustRefresh when no record was loaded.
	 */
	private POST_TYPE postType = POST_TYPE.CheckRefresh;
	/**
	 * Loaded once in the constructor and null when nothing is stored for the URL; getResult does
	 * not reload it after storing a new reply.
	 */
	public BufferObject obj;
	public String urlString;
	public BufferManager(String url) {
		obj = new BufferModel().getResult(url);
		urlString = url;
	}

	/**
	 * 检测是否要刷新
	 * 
	 * @return
	 */
	public boolean checkRefresh() {
		// With no stored record this returns true, so a fetch is needed. CheckRefreshLong uses the
		// fixed 24-hour interval, while every other type passes 0 so hasOutRefreshTime picks the
		// Wi-Fi or mobile interval.
		if (obj != null) {
			if(postType == POST_TYPE.CheckRefreshLong){
				return BufferUtill.hasOutRefreshTime(
						Long.parseLong(obj.getAddtime()),BufferUtill.LongRefreshTime);
			}
			return BufferUtill.hasOutRefreshTime(
					Long.parseLong(obj.getAddtime()),0);
		}
		return true;
	}

	/**
	 * 获得当前记录最近一次刷新时间描述
	 * 
	 * @return
	 */
	public String getTimeStr() {
		String str = "";
		if (obj != null) {
			str = "上次刷新时间为："
					+ ADUtil.getTiemString(obj.getAddtime());
		} else {
			str = "你还没有刷新过";
		}
		return str;
	}

	/**
	 * 设置请求方式
	 * 
	 * @param type
	 */
	public void setPostType(POST_TYPE type) {
		postType = type;
	}

	/**
	 * 返回HTTP请求的结果，无需刷新时直接返回上次缓存的内容
	 * 
	 * @return
	 */
	public HttpResultObject<String> getResult() {
		HttpResultObject<String> resultObject = null;
		// No cached path can answer without a record, so the type is forced to MustRefresh, and it
		// stays that way for later calls on this instance.
		if(obj == null){
			postType = POST_TYPE.MustRefresh;
			ADLog.e("buffer", "obj為空");
		}
		switch (postType) {
		case MustRefresh:
			resultObject = new HttpClientUtil().PostHttp(urlString);
			// Only a connected reply is checked: a non-JSON body is not stored and is marked
			// ERROR_NOT_JSON, and a failed connection is returned unchanged.
			if (resultObject.isConnection()) {
				// 判断下内容类型
				if (ADUtil.isJson(resultObject.getResult(""))||
						ADUtil.isJsonArray(resultObject.getResult("")))
					new BufferModel().insertObj(resultObject.getResult(""),
							urlString);
				else
					resultObject.setError(HttpResultObject.ERROR_NOT_JSON);
			}
			break;
		case CheckRefresh:
			if (checkRefresh()) {
				resultObject = new HttpClientUtil().PostHttp(urlString);
				if (resultObject.isConnection()) {
					//判断下内容类型
					if(ADUtil.isJson(resultObject.getResult(""))||
							ADUtil.isJsonArray(resultObject.getResult("")))
					new BufferModel().insertObj(resultObject.getResult(""),
							urlString);
					else
						resultObject.setError(HttpResultObject.ERROR_NOT_JSON);
				}
			} else {
				// The record is still fresh, so its content is wrapped in a new result and callers
				// get the same type as a network reply.
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(obj.getContent());
			}
			break;
		case DBRefresh:
			// DBRefresh never posts; it depends on obj being non-null, which the forced
			// MustRefresh above ensures.
			resultObject = new HttpResultObject<String>();
			resultObject.setConnectionResult(obj.getContent());
			break;
		case CheckRefreshLong:
			// Same flow as CheckRefresh, but checkRefresh applies the 24-hour interval because
			// postType is CheckRefreshLong.
			if (checkRefresh()) {
				resultObject = new HttpClientUtil().PostHttp(urlString);
				if (resultObject.isConnection()) {
					//判断下内容类型
					if(ADUtil.isJson(resultObject.getResult(""))||
							ADUtil.isJsonArray(resultObject.getResult("")))
					new BufferModel().insertObj(resultObject.getResult(""),
							urlString);
					else
						resultObject.setError(HttpResultObject.ERROR_NOT_JSON);
				}
			} else {
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(obj.getContent());
			}
			break;
		}

		return resultObject;
	}

	public enum POST_TYPE {
		MustRefresh, CheckRefresh, DBRefresh,CheckRefreshLong
	}
}
