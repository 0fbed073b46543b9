/*
 * Assembles every server address the app requests, as plain strings. Static fields are built once,
 * at class load, from the ProjectConfig hosts: BASE_URL feeds the two path prefixes
 * BASE_URL_SERVICENAME and BASE_URL_SERVICEUSERNAME, and fixed endpoints or builder methods append
 * a script path and query parameters to one of them. Most query builders also append
 * ProjectConfig.DEFAULT_MEMBER_PRAME. Arguments are concatenated verbatim with no URL encoding, so
 * callers pass values already fit for a query string. A page-size argument of zero, or "0" for
 * String sizes, falls back to PAGE_SIZE or COMPANY_SIZE.
 */
package com.garrolio.app.content;

import android.util.Log;

import com.garrolio.app.ProjectConfig;

public class HttpConnectionContent {

	/**
	 * Host for images only; getImageUrlString prefixes relative paths with it plus img/.
	 */
	public static String BASE_URL_img = "http://"+ProjectConfig.DEFAULT_SERVICEHOST_IMG+"/";// 图片基地址

	public static String BASE_URL = "http://"+ProjectConfig.DEFAULT_SERVICEHOST+"/";// 基地址

	/**
	 * Must stay below BASE_URL: static initializers run top to bottom, and a field read before its
	 * own initializer still holds null, which concatenation would turn into the text null.
	 */
	private static String BASE_URL_SERVICENAME = BASE_URL + ProjectConfig.DEFAULT_SERVICENAME + "/";

	/**
	 * Prefix for account, cart, address and order scripts, distinct from the service-name prefix
	 * above.
	 */
	private static String BASE_URL_SERVICEUSERNAME = BASE_URL+ProjectConfig.dEFAULT_SERVICEUSERNAME + "/";

	// 图片链接
	public static String getImageUrlString(String str) {
		String imgString = str;
		if (imgString.indexOf("http://") > -1 || imgString.indexOf("https://") > -1
				|| imgString.indexOf("HTTP://") > -1 || imgString.indexOf("HTTPS://") > -1
				|| imgString.indexOf("Http://") > -1 || imgString.indexOf("Https://") > -1) {
			return imgString;
		}
		if (!(imgString.indexOf("http://"+ProjectConfig.DEFAULT_SERVICEHOST_IMG+"/img/") > -1)) {
			imgString = "http://"+ProjectConfig.DEFAULT_SERVICEHOST_IMG+"/img/" + str;
		}
		return imgString;
	}

	// 头像上传
	public static String addimgUrlString = BASE_URL + "appuser/uploadify.php";

	// 添加产品
	public static String myproductsUrlString = BASE_URL + "appuser/submit/vip_pro.php";

	// 抽奖登录
	public static String prizeUrlString = BASE_URL + "appdemo/lottery/login.php";

	// 公司界面数量
	public static String COMPANY_SIZE = "15";

	// 分页数量
	public static int PAGE_SIZE = 15;

	public static String menuUrlString = BASE_URL_SERVICENAME + "test.php?c=menu";

	public static String aboutUrlString = BASE_URL_SERVICENAME + "test.php?c=about";

	/**
	 * Reads MerchantsListUrlString, declared further down; that works because a method body runs
	 * only after all static fields are set.
	 */
	public static String MerchantslistUrlString(String mId, String iId) {
		return MerchantsListUrlString + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&mId=" + mId + "&iId=" + iId;
	}

	/**
	 * 公司相关产品分页
	 * 
	 * @param id
	 * @param position
	 * @param nSize
	 */

	public static String NewMoreProductUrl = BASE_URL_SERVICENAME + "test.php?c=pro_expand&type=0";

	/**
	 * nSize is compared as text, so only exactly "0" triggers the default; for ("7", "2", "0") the
	 * tail is &id=7&page=2&pageSize=15. A null nSize throws.
	 */
	public static String NewMoreProductUrlString(String id, String position, String nSize) {
		String nSizeStr = nSize;
		if (nSizeStr.equals("0")) {
			nSizeStr = COMPANY_SIZE;
		}
		return NewMoreProductUrl + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&id=" + id + "&page=" + position
				+ "&pageSize=" + nSizeStr;
	}

	/**
	 * 供应商搜索通讯录界面
	 * 
	 * @param skey
	 *            [搜索关键字]
	 * @param cid
	 *            [搜索分类ID]
	 */

	public static String SerchSupplyUserURL(String skey, String cid) {
		// skey and cid come before the member parameter; empty strings still produce skey= and
		// cid=.
		return BASE_URL_SERVICENAME + "test.php?c=vip_pro" + "&skey=" + skey + "&cid=" + cid + "&"
				+ ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// -----------------------------------------------------------------------------分类
	/**
	 * 分类点击首页
	 * 
	 * @param styleID
	 *            [排序ID]
	 * @param pages
	 *            [分页数量]
	 * @param pageInt
	 *            [页数]
	 */

	public static String NEWPRODUCTURL = BASE_URL_SERVICENAME + "test.php?c=pro_expand&type=0" + "&"
			+ ProjectConfig.DEFAULT_MEMBER_PRAME;

	/**
	 * pages is the page size and pageInt the page number; ("3", 0, "1") yields &page=1&pageSize=15
	 * after NEWPRODUCTURL, which already carries type=0 and the member parameter.
	 */
	public static String NEWPRODUCTURLUrlString(String styleID, int pages, String pageInt) {
		int pageInts = pages;
		if (pageInts == 0) {
			pageInts = PAGE_SIZE;
		}
		return NEWPRODUCTURL + "&page=" + pageInt + "&" + "pageSize=" + pageInts;
	}

	// ---------------------------------------------------------------------------
	// 公司商家详情列表
	public static String MerchantsDetailUrlString(String mId, String iId, String id) {
		return NEWPRODUCTURL + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&mId=" + mId + "&iId=" + iId + "&id="
				+ id;
	}

	// -----------------------------------------------------------------------
	// 公司商家列表
	public static String MerchantsListUrlString = BASE_URL_SERVICENAME + "test_lg.php?t=app_company";

	public static String MerchantsDetailUrlString = BASE_URL_SERVICENAME + "test_lg.php?t=app_company";

	// 搜索供应商接口 :供应商URL
	public static String SerchSurperUserURL(String skey) {
		// Supplier search by keyword on the same c=vip script as MerchantDetailURL, told apart by
		// skey versus id.
		return BASE_URL_SERVICENAME + "test.php?c=vip" + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&skey=" + skey;
	}

	// 供应商
	public static String SupplyListURLString(int i, String nSize) {
		// i is the page number; a size of "0" becomes COMPANY_SIZE, and any other text is sent
		// unchanged.
		String supplyListURLString = nSize;
		if (supplyListURLString.equals("0")) {
			supplyListURLString = COMPANY_SIZE;
		}
		return BASE_URL_SERVICENAME + "test.php?c=vip_pro" + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&page=" + i
				+ "&pageSize=" + supplyListURLString;
	}

	// 供应商详情
	public static String MerchantDetailURL(String id) {
		return BASE_URL_SERVICENAME + "test.php?c=vip" + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&id=" + id;
	}

	// 全部产品搜索:商品Url
	public static String SerchSupplyUserURL(String skey) {
		return BASE_URL_SERVICENAME + "test.php?c=vip_pro" + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&skey=" + skey;
	}

	// 全部产品:商品{滑动}
	public static String DetailURL(String detailString) {
		return BASE_URL_SERVICENAME + "test.php?c=vip_pro" + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&id="
				+ detailString;
	}

	// 供应商商品:商品{滑动}
	public static String MerchantSupplyURL(String vids, int i, int intsize) {
		// Zero falls back to PAGE_SIZE before the string is built, so both the logged and the
		// returned URL show the substituted size.
		if (intsize == 0) {
			intsize = PAGE_SIZE;
		}
		String stt = BASE_URL_SERVICENAME + "test.php?c=vip_pro" + "&page=" + i + "&pageSize=" + intsize + "&"
				+ ProjectConfig.DEFAULT_MEMBER_PRAME + "&vid=" + vids;
		// Logs the same URL that is returned below, at error level with an empty tag.
		Log.e("", "kkkk====" + stt);
		return BASE_URL_SERVICENAME + "test.php?c=vip_pro" + "&page=" + i + "&pageSize=" + intsize + "&"
				+ ProjectConfig.DEFAULT_MEMBER_PRAME + "&vid=" + vids;
	}

	// -----------------------------------------------------------------------

	// 分类首页:系列界面
	public static String seriesUrlString(String styleID) {
		// cid, page and pageSize are fixed at 0 and sent as 0; no default size is substituted
		// here.
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&cid=0" + "&page=0" + "&pageSize=0" + "&"
				+ ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 分类首页:默认界面
	public static String listUrlString(String styleID, int pageInt, int pages) {
		// Overload without a series id: same list script, no cid parameter, and zero pages becomes
		// PAGE_SIZE.
		int pageInts = pages;
		if (pageInts == 0) {
			pageInts = PAGE_SIZE;
		}
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&page=" + pageInt + "&pageSize=" + pageInts
				+ "&" + ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 分类首页:系列下的列表
	public static String listUrlString(String styleID, String seriesId, int pageInt, int pages) {
		// Series variant: seriesId goes into cid, with the same zero-size fallback.
		int pageInts = pages;
		if (pageInts == 0) {
			pageInts = PAGE_SIZE;
		}
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&cid=" + seriesId + "&page=" + pageInt
				+ "&pageSize=" + pageInts + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 公司分类界面
	public static String companyListURLString(int i, String nSize) {
		// Same "0"-to-COMPANY_SIZE rule as SupplyListURLString, for the c=vip listing.
		String companyListURLString = nSize;
		if (companyListURLString.equals("0")) {
			companyListURLString = COMPANY_SIZE;
		}
		return BASE_URL_SERVICENAME + "test.php?c=vip&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&page=" + i
				+ "&pageSize=" + companyListURLString;
	}

	// 朋友界面
	public static String FRIENDCHAT_URL = BASE_URL_SERVICENAME + "submit_lg/test_lg_post_article.php";

	public static String FRIENDGETUrlString = BASE_URL_SERVICENAME + "test_lg.php?t=app_company";

	public static String FRIEND_URL_SERVICEUSERNAME = BASE_URL_SERVICENAME + "test_lg.php";

	/**
	 * Built on FRIENDGETUrlString, which already holds t=app_company, so the result carries two t
	 * parameters and the server decides which applies.
	 */
	public static String FriendUrlString() {
		return FRIENDGETUrlString + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&t=app_user_article_lg";
	}

	/**
	 * These two chat endpoints use a fixed host instead of ProjectConfig, so changing the
	 * configured host does not move them.
	 */
	public static String BKCHAT_URL = "http://chat.example/admin_app/submit_lg/test_lg_post_dialog.php";

	public static String Service_URL_SERVICEUSERNAME = "http://chat.example/admin_app/test_post_lg.php";

	// 原始反馈
	public static String AdviceUrlString = BASE_URL_SERVICENAME + "submit_lg/test_lg_post_feedback.php";

	public static String SubscribUrlString = BASE_URL_SERVICENAME + "submit_lg/test_lg_post_yuyue.php";

	/**
	 * Address and cart scripts sit under the username prefix, not the service-name prefix.
	 */
	public static String addAddressUrlString = BASE_URL_SERVICEUSERNAME + "submit/cart.address.php";

	public static String removeAddressUrlString = BASE_URL_SERVICEUSERNAME + "submit/del_one.php";

	// 首页界面
	public static String configInfoUrlString = BASE_URL_SERVICENAME + "test.php?c=conf&"
			+ ProjectConfig.DEFAULT_MEMBER_PRAME;

	// 用户登录
	public static String loginUrlString = BASE_URL_SERVICEUSERNAME + "/submit/login.php";

	// 供应商登录
	public static String ViploginUrlString = BASE_URL_SERVICEUSERNAME + "submit/vip_login.php";

	// 用户注册
	public static String registrationUrlString = BASE_URL_SERVICEUSERNAME + "/submit/reg.php";

	// 供应商注册
	public static String SurperUrlString = BASE_URL_SERVICEUSERNAME + "submit/vip_reg.php";

	// 添加至购物车
	public static String addCartUrlString = BASE_URL_SERVICEUSERNAME + "submit/cart.php";

	// 获取购物车
	public static String getCartUrlString = BASE_URL_SERVICEUSERNAME + "cart.php";

	// 详情界面
	public static String listDetailUrlString(String styleID, String pID) {
		return BASE_URL_SERVICENAME + "test.php?c=view&id=" + styleID + "&pid=" + pID + "&"
				+ ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 搜索界面
	// 全文搜索
	public static String searchUrlString(String styleID, String body) {
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&skey=" + body + "&"
				+ ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 分类下的搜索
	public static String searchUrlString(String styleID, String body, String cid, String pagerSzie, int cDT) {
		// pagerSzie is sent as the page number; the size comes from PAGE_SIZE plus a trailing
		// literal pageSize=15, so changing PAGE_SIZE alone leaves the literal in place.
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&skey=" + body + "&cid=" + cid + "&" + "&page="
				+ pagerSzie + "&pageSize=" + PAGE_SIZE + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME + "&pageSize=15";
	}

	// 分类下的搜索不带pagesize
	public static String searchUrlStringss(String styleID, String body, String cid, String pagerSzie) {
		// Same request as the overload above, without the trailing literal pageSize, so PAGE_SIZE
		// alone sets the size.
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&skey=" + body + "&cid=" + cid
				+ "&page=" + pagerSzie + "&pageSize=" + PAGE_SIZE + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 类下的搜索价格
	public static String searchUrlString(String styleID, String body, String cid, String startTime, String endTime,
			String pagerSzie) {
		// Adds a startTime and endTime range to the category search; both are sent as the caller
		// formats them.
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&skey=" + body + "&cid=" + cid + "&page="
				+ pagerSzie + "&pageSize=" + PAGE_SIZE +"&startTime="+startTime+"&endTime="+endTime+ "&"
				+ ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 按价格搜索
	public static String searchUrlString(String styleID, String body, String startTime, String endTime) {
		// Price-range search over the whole style, without cid or paging.
		return BASE_URL_SERVICENAME + "test.php?c=list&id=" + styleID + "&skey=" + body + "&startTime=" + startTime
				+ "&endTime=" + endTime + "&" + ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 从购物车中移除
	public static String removeCartUrlString = BASE_URL_SERVICEUSERNAME + "submit/del_one.php";

	// 获取地址
	public static String getAddressUrlString = BASE_URL_SERVICEUSERNAME + "cart.address.php";

	// 获取城市列表
	public static String citysUrlString = BASE_URL + "js/area.php";

	// 获取用户信息URL
	public static String userInfoUrlString() {
		// The member parameter is the only query field, placed straight after the question mark.
		return BASE_URL_SERVICEUSERNAME + "submit/user.php?" + ProjectConfig.DEFAULT_MEMBER_PRAME;
	}

	// 添加到订单
	public static String submitOrderUrlString = BASE_URL_SERVICEUSERNAME + "submit/order.php";

	// 获取订单
	public static String getOrderUrlString = BASE_URL_SERVICEUSERNAME + "order.php";

	// 直接到订单界面
	public static String submitProductToOrderUrlString = BASE_URL_SERVICEUSERNAME + "submit/buy_one.php";

	// 待支付订单
	public static String deleteWaitPayOrderUrlString = BASE_URL_SERVICEUSERNAME + "submit/del_order.php";

	// 此订单是否支付
	public static String checkOrderUrlString = BASE_URL_SERVICEUSERNAME + "submit/checkorder.php";

	// 获取支付宝配置信息
	public static String alixPayInfoUrlString(String username, String passWord) {
		// Username and password go into the query string exactly as passed.
		return BASE_URL_SERVICENAME + "test.php?c=alipay&username=" + username + "&userpass=" + passWord;
	}
}
