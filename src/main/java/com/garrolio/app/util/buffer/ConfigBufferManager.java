/*
 * Follows the same cache-or-fetch flow as the general manager, but uses the config table and
 * stores any connected reply without checking its format. removeBuff deletes the URL's stored
 * record. getResult takes a marker message that, under CheckRefreshLong, forces a fetch whatever
 * the record's age.
 */
package com.garrolio.app.util.buffer;

import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.util.ADUtil;

/**
 * 配置信息小缓存
 */
public class ConfigBufferManager {
	private POST_TYPE postType = POST_TYPE.CheckRefresh;
	public BufferObject obj;
	public String urlString;
	public ConfigBufferManager(String url) {
		obj = new ConfigBufferModel().getResult(url);
		urlString = url;
	}
	/**
	 * 移除url
	 * @return
	 */
	public boolean removeBuff() {
		// Removes only the table row; obj still holds the copy loaded at construction.
		return new ConfigBufferModel().removeObj(urlString);
	}

	/**
	 * 检测是否要刷新
	 * 
	 * @return
	 */
	public boolean checkRefresh() {
		// Unlike the general manager, a missing record gives false here; getResult never relies on
		// that, because it forces MustRefresh first.
		if (obj != null) {
			if(postType == POST_TYPE.CheckRefreshLong){
				return BufferUtill.hasOutRefreshTime(
						Long.parseLong(obj.getAddtime()),BufferUtill.LongRefreshTime);
			}
			return BufferUtill.hasOutRefreshTime(
					Long.parseLong(obj.getAddtime()),0);
		}
		return false;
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
	 * 
	 * @return
	 */
	public HttpResultObject<String> getResult(String indexMeg) {
		HttpResultObject<String> resultObject = null;
		if(obj == null){
			// The forced type stays in place for later calls on this instance.
			postType = POST_TYPE.MustRefresh;
		}
		switch (postType) {
		case MustRefresh:
			resultObject = new HttpClientUtil().PostHttp(urlString);
			// The reply is stored whatever its format, as long as the connection succeeded.
			if (resultObject.isConnection()) {
				new ConfigBufferModel().insertObj(resultObject.getResult(""),
						urlString);
			}
			break;
		case CheckRefresh:
			if (checkRefresh()) {
				resultObject = new HttpClientUtil().PostHttp(urlString);
				if (resultObject.isConnection()) {
					new ConfigBufferModel().insertObj(resultObject.getResult(""),
							urlString);
				}
			} else {
				resultObject = new HttpResultObject<String>();
				resultObject.setConnectionResult(obj.getContent());
			}
			break;
		case DBRefresh:
			resultObject = new HttpResultObject<String>();
			resultObject.setConnectionResult(obj.getContent());
			break;
		case CheckRefreshLong:
			// This exact marker skips the age check and always posts; indexMeg must be non-null
			// because equals is called on it.
			if(indexMeg.equals("已清理")){
				resultObject = new HttpClientUtil().PostHttp(urlString);
				if (resultObject.isConnection()) {
					new ConfigBufferModel().insertObj(resultObject.getResult(""),
							urlString);
				}
			}else if (checkRefresh()) {
				resultObject = new HttpClientUtil().PostHttp(urlString);
				if (resultObject.isConnection()) {
					new ConfigBufferModel().insertObj(resultObject.getResult(""),
							urlString);
				}
			} else {
				// The record is still fresh, so its stored content is returned in a new result
				// object.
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
