/*
 * Adapts ItemDetailModel to a company's join-in data: get asks getJoinIns for a TestObj and wraps
 * the answer in an HttpResultObject.
 */
package com.garrolio.app.view.brand;

import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.product.ItemDetailModel;

/**
 * 公司的加盟（入驻）列表：请求 ItemDetailModel 的商家列表地址（MerchantslistUrlString），
 * 应答为一个 TestObj（commend 为 JSON 数组文本）。
 */
public class BrandDetailModel<T> extends ItemDetailModel<T> {

	public BrandDetailModel(String menuId, String itemId) {
		super(menuId, itemId, null, null);
	}

	public HttpResultObject<T> get() {
		HttpResultObject<T> results = new HttpResultObject<T>();
		T result = getJoinIns(TestObj.class);
		// A null from getJoinIns is always reported as ERROR_NETWORK, so callers cannot tell a
		// server failure from a lost connection.
		if (result != null) {
			results.setConnectionResult(result);
		} else {
			results.setError(HttpResultObject.ERROR_NETWORK);
		}
		return results;
	}
}
