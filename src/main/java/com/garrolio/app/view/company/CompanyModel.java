/*
 * Fetches the supplier member list, either one page at an offset or the results of a keyword
 * search, and turns the reply into SuperUserObj beans. A constructor fixes the request address
 * once. getResultFromHttp then posts to that address and wraps the outcome in a single
 * HttpResultObject, holding either the parsed list or an error code.
 */
package com.garrolio.app.view.company;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

/** 企业会员（供应商）列表与搜索；应答为会员数组 */
public class CompanyModel {
	/**
	 * Set once by a constructor and never changed, so each instance always repeats the same
	 * request.
	 */
	private String urlString;

	/** 分页列表：offset 为已加载的条数，size 为 "0" 时用默认页大小 */
	public CompanyModel(int offset, String size) {
		urlString = HttpConnectionContent.companyListURLString(offset, size);
	}

	/** 按关键字搜索 */
	public CompanyModel(String skey) {
		urlString = HttpConnectionContent.SerchSurperUserURL(skey);
	}

	public HttpResultObject<List<SuperUserObj>> getResultFromHttp() {
		HttpResultObject<List<SuperUserObj>> results = new HttpResultObject<List<SuperUserObj>>();
		HttpResultObject<String> resultObject = new HttpClientUtil().PostHttp(urlString);
		if (resultObject.isConnection()) {
			String resultString = resultObject.getResult("");
			// Only a JSON array is parsed; any other reply body is reported as ERROR_NOT_JSON
			// instead.
			if (ADUtil.isJsonArray(resultString)) {
				results.setConnectionResult(new JsonToBeanUtil<SuperUserObj>().getJSONs(resultString, SuperUserObj.class));
			} else {
				results.setError(HttpResultObject.ERROR_NOT_JSON);
			}
		} else {
			// A failed connection passes the transport's own error code and text through
			// unchanged.
			results.setError(resultObject.getErrorCode(), resultObject.getErrorInfo());
		}
		return results;
	}
}
