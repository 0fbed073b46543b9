/*
 * Shows a list of search results whose item kind comes from the menuType extra, and opens the
 * matching detail screen when a row is tapped. The first result JSON arrives in the resultCode
 * extra and is rendered by goToResult. Pulling the footer runs loadData, whose worker thread calls
 * SearchModel and posts the JSON to handler; handler then renders it through goToResult on the
 * main thread. The fields type, the per-kind lists and adapters, resultString, TAG, paer and
 * paerSize are state shared by these steps. jumpToDetail depends on the type and list that
 * goToResult last filled.
 */
package com.garrolio.app.view.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.MenuType.BKHomePageType;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.brand.BrandListAdapter;
import com.garrolio.app.view.brand.BrandObject;
import com.garrolio.app.view.custom.CustomDetailActivity;
import com.garrolio.app.view.custom.CustomListAdapter;
import com.garrolio.app.view.custom.CustomObject;
import com.garrolio.app.view.exhibition.ExhibitionDetailActivity;
import com.garrolio.app.view.exhibition.ExhibitionListAdapter;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.news.NewsDetailActivity;
import com.garrolio.app.view.news.NewsListAdapter;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductListAdapter;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.shop.ShopDetailActivity;
import com.garrolio.app.view.shop.ShopListAdapter;
import com.garrolio.app.view.shop.ShopObject;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.PullToRefreshView.OnFooterRefreshListener;
import com.garrolio.app.view.util.PullToRefreshView.OnHeaderRefreshListener;

import java.util.List;

public class SearchResultActivity extends Activity implements
		OnFooterRefreshListener, OnHeaderRefreshListener {
	/**
	 * Intent extra keys; initView reads the menu ID, result JSON, menu type, start and end times,
	 * series ID and search text under these keys.
	 */
	public static String MENU_ID = "menuID";
	public static String MENU_TYPE = "menuType";
	public static String RESULT_CODE = "resultCode";
	public static String SERIESID = "seriesid";
	public static String EDITTEXT = "edittext";
	public static String TIMETAG = "timetag";
	public static String START_TIME = "starttime";
	public static String END_TIME = "endtime";
	/**
	 * Menu ID from the intent; it is passed to SearchModel on each load and forwarded as the
	 * menuID extra to every detail screen.
	 */
	private String menuId = "";
	private ListView lvContent;
	private ProductListAdapter adapter;
	private BrandListAdapter brandadapter;
	private NewsListAdapter newadapter;
	private ExhibitionListAdapter exhibitiondapter;
	private ShopListAdapter shopadapter;
	private CustomListAdapter customadapter;
	private List<ProductObject> productObjects;
	private List<BrandObject> brandObjects;
	private List<NewsObject> newsObjects;
	private List<ExhibitionObject> exhibitionObjects;
	private List<ShopObject> shopObjects;
	private List<CustomObject> customObjects;
	/**
	 * Last JSON returned by the load thread; the handler reads this field instead of msg.obj, both
	 * when rendering and when deciding footer visibility.
	 */
	private String resultString;
	/**
	 * Kind of result chosen by goToResult from menuType; it is null until goToResult first runs,
	 * and jumpToDetail switches on it.
	 */
	private BKHomePageType type;
	private String starttime, endtime, edittext, menuType, timetag, seriesid;
	/**
	 * Used only in initView, to count the first result's items for the footer decision.
	 */
	private List<ProductObject> productObj;
	private List<BrandObject> brandObj;
	private List<NewsObject> newObj;
	private List<ExhibitionObject> exhibitionObj;
	private List<ShopObject> shopObj;
	private AlertDialog alertDialog;
	/**
	 * Set to false, the next result replaces the list and builds a new adapter. Set to true, it is
	 * appended to the current list. It becomes true after the first footer pull made while a list
	 * is shown, and stays true.
	 */
	private Boolean TAG = false;
	public static final String POST_KEY = "searchResult";
	/**
	 * When this equals "finish", the handler skips goToResult but still ends the refresh
	 * animations and updates the footer.
	 */
	private String tag = "";
	public static PullToRefreshView mPullToRefreshView;
	/**
	 * Load counter starting at 1; each load thread adds one after its search, and onFooterRefresh
	 * multiplies it by 15 to get paerSize.
	 */
	private int paer = 1;
	/**
	 * Page size sent to SearchModel as a string; it starts at 15.
	 */
	private int paerSize = 15;
	/**
	 * Message codes that handleMessage switches on.
	 */
	private static final int SEARCH_SUSSECE = 0;
	private static final int HEAD_SUSSECE = 1;
	private static final int LOADFAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_result);
		initView();
	};

	private void initView() {
		// getExtras() must not be null here, so the activity has to be started with extras; a
		// missing key comes back as a null string.
		menuId = this.getIntent().getExtras().getString(MENU_ID);
		String resultStr = this.getIntent().getExtras().getString(RESULT_CODE);
		menuType = this.getIntent().getExtras().getString(MENU_TYPE);
		starttime = this.getIntent().getExtras().getString(START_TIME);
		endtime = this.getIntent().getExtras().getString(END_TIME);
		seriesid = this.getIntent().getExtras().getString(SERIESID);
		edittext = this.getIntent().getExtras().getString(EDITTEXT);
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		lvContent = (ListView) findViewById(R.id.search_result_lv_content);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The footer is shown by default, and the checks below hide it when the first result has
		// too few items.
		mPullToRefreshView.hideFooterView(false);
		if (!(ADUtil.isNull(resultStr))) {
			// A string of two characters or fewer, for example "[]", is treated as holding no
			// items, so the footer is hidden without parsing.
			if (resultStr.length() > 2) {
				JsonToBeanUtil<ProductObject> jsonToBeanUtil = new JsonToBeanUtil<ProductObject>();
				productObj = jsonToBeanUtil.getJSONs(resultStr,
						ProductObject.class);
				// Fewer than 10 parsed items, say 7, hides the footer so no load-more pull is
				// offered; 10 or more items show it.
				if (productObj.size() < 10) {
					// 自定义footer隐藏
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}
			} else {
				mPullToRefreshView.hideFooterView(true); // 自定义footer隐藏
				mPullToRefreshView.mFooterView.setVisibility(View.GONE);
			}

			// The click listener and first render are set only when a result string was passed;
			// without one the list stays empty.
			lvContent.setOnItemClickListener(new selectProductItemClick());
			goToResult(resultStr, menuType);
		}
	}

	// 选中列表项目后的响应事件
	class selectProductItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter's getItem result is cast to Integer and used as an index into the list
			// matching type, so each adapter's getItem must return the row's index as an Integer.
			int postion = (Integer) parent.getAdapter()
					.getItem(position);
			jumpToDetail(postion);
		}
	}

	/**
	 * Opens the detail activity for the current type, with the tapped object's ID as itemID and
	 * the menu ID as menuID; the receiving screens read both extras.
	 */
	private void jumpToDetail(int position) {
		Intent intent = new Intent();
		switch (type) {
		case Product:
			intent.setClass(this, ProductDetailActivity.class);
			intent.putExtra("itemID",
					productObjects.get(position).getID());
			break;
		case News:
			intent.setClass(this, NewsDetailActivity.class);
			intent.putExtra("itemID", newsObjects.get(
					position).getID());
			break;
		case Exhibition:
			intent.setClass(this, ExhibitionDetailActivity.class);
			intent.putExtra("itemID", exhibitionObjects.get(
					position).getID());
			break;
		case Brand:
			intent.setClass(this, BrandDetailActivity.class);
			intent.putExtra("itemID", brandObjects.get(
					position).getID());
			break;
		case Shop:
			intent.setClass(this, ShopDetailActivity.class);
			intent.putExtra("itemID", shopObjects.get(
					position).getID());
			break;
		case Custom:
			intent.setClass(this, CustomDetailActivity.class);
			intent.putExtra("itemID", customObjects.get(
					position).getID());
			break;
		// Link rows share customObjects with Custom but open SerchLinkDetailActivity, which loads
		// the object's link URL in a web view.
		case Link:
			intent.setClass(this, SerchLinkDetailActivity.class);
			intent.putExtra("itemID", customObjects.get(
					position).getID());
			break;
		default:
			break;
		}
		intent.putExtra("menuID", menuId);
		startActivity(intent);
	}

	/**
	 * Turns styleString into type via MenuType. For each kind it then either parses resultJson
	 * into a fresh list with a new adapter (TAG false), or parses it and appends it to the
	 * existing list, refreshing the adapter only if the combined list is non-empty.
	 */
	private void goToResult(String resultJson, String styleString) {
		MenuType homeType = new MenuType();
		type = homeType.getHomeType(styleString);
		switch (type) {
		case Product:
			if (TAG == false) {
				JsonToBeanUtil<ProductObject> jsonToBeanUtil = new JsonToBeanUtil<ProductObject>();
				productObjects = jsonToBeanUtil.getJSONs(resultJson,
						ProductObject.class);
				adapter = new ProductListAdapter(this, productObjects);
				lvContent.setAdapter(adapter);
			} else {
				JsonToBeanUtil<ProductObject> jsonToBeanUtil1 = new JsonToBeanUtil<ProductObject>();
				List<ProductObject> productObject = jsonToBeanUtil1.getJSONs(
						resultJson, ProductObject.class);
				// Appending needs productObjects and adapter from an earlier non-append call; the
				// same holds for each kind below.
				productObjects.addAll(productObject);
				if (productObjects.size() > 0) {
					adapter.setData(productObjects);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case News:

			if (TAG == false) {
				JsonToBeanUtil<NewsObject> jsonToBeanUtil2 = new JsonToBeanUtil<NewsObject>();
				newsObjects = jsonToBeanUtil2.getJSONs(resultJson,
						NewsObject.class);
				newadapter = new NewsListAdapter(this, newsObjects);
				lvContent.setAdapter(newadapter);
			} else {
				JsonToBeanUtil<NewsObject> jsonToBeanUtil3 = new JsonToBeanUtil<NewsObject>();
				List<NewsObject> newObject = jsonToBeanUtil3.getJSONs(
						resultJson, NewsObject.class);
				newsObjects.addAll(newObject);
				if (newsObjects.size() > 0) {
					newadapter.setData(newsObjects);
					newadapter.notifyDataSetChanged();
				}
			}
			break;
		case Exhibition:
			if (TAG == false) {
				JsonToBeanUtil<ExhibitionObject> jsonToBeanUtil4 = new JsonToBeanUtil<ExhibitionObject>();
				exhibitionObjects = jsonToBeanUtil4.getJSONs(resultJson,
						ExhibitionObject.class);
				exhibitiondapter = new ExhibitionListAdapter(this,
						exhibitionObjects);
				lvContent.setAdapter(exhibitiondapter);
			} else {
				JsonToBeanUtil<ExhibitionObject> jsonToBeanUtil5 = new JsonToBeanUtil<ExhibitionObject>();
				List<ExhibitionObject> eObject = jsonToBeanUtil5.getJSONs(
						resultJson, ExhibitionObject.class);
				exhibitionObjects.addAll(eObject);
				if (exhibitionObjects.size() > 0) {
					exhibitiondapter.setData(exhibitionObjects);
					exhibitiondapter.notifyDataSetChanged();
				}
			}
			break;
		case Brand:
			if (TAG == false) {
				JsonToBeanUtil<BrandObject> jsonToBeanUtil6 = new JsonToBeanUtil<BrandObject>();
				brandObjects = jsonToBeanUtil6.getJSONs(resultJson,
						BrandObject.class);
				brandadapter = new BrandListAdapter(this, brandObjects);
				lvContent.setAdapter(brandadapter);
			} else {
				JsonToBeanUtil<BrandObject> jsonToBeanUtil7 = new JsonToBeanUtil<BrandObject>();
				List<BrandObject> bObject = jsonToBeanUtil7.getJSONs(
						resultJson, BrandObject.class);
				brandObjects.addAll(bObject);
				if (brandObjects.size() > 0) {
					brandadapter.setData(brandObjects);
					brandadapter.notifyDataSetChanged();
				}
			}
			break;
		case Shop:
			if (TAG == false) {
				JsonToBeanUtil<ShopObject> jsonToBeanUtil8 = new JsonToBeanUtil<ShopObject>();
				shopObjects = jsonToBeanUtil8.getJSONs(resultJson,
						ShopObject.class);
				shopadapter = new ShopListAdapter(this, shopObjects);
				lvContent.setAdapter(shopadapter);
			} else {
				JsonToBeanUtil<ShopObject> jsonToBeanUtil9 = new JsonToBeanUtil<ShopObject>();
				List<ShopObject> sObject = jsonToBeanUtil9.getJSONs(resultJson,
						ShopObject.class);
				shopObjects.addAll(sObject);
				if (shopObjects.size() > 0) {
					shopadapter.setData(shopObjects);
					shopadapter.notifyDataSetChanged();
				}
			}
			break;
		// Custom and Link both fill customObjects and customadapter; only the BKHomePageType given
		// to CustomListAdapter differs.
		case Custom:
			if (TAG == false) {
				JsonToBeanUtil<CustomObject> jsonToBeanUtil10 = new JsonToBeanUtil<CustomObject>();
				customObjects = jsonToBeanUtil10.getJSONs(resultJson,
						CustomObject.class);
				customadapter = new CustomListAdapter(this, customObjects,
						BKHomePageType.Custom);
				lvContent.setAdapter(customadapter);
			} else {
				JsonToBeanUtil<CustomObject> jsonToBeanUtil11 = new JsonToBeanUtil<CustomObject>();
				List<CustomObject> cObject = jsonToBeanUtil11.getJSONs(
						resultJson, CustomObject.class);
				customObjects.addAll(cObject);
				if (customObjects.size() > 0) {
					customadapter.setData(customObjects);
					customadapter.notifyDataSetChanged();
				}
			}
			break;
		case Link:
			if (TAG == false) {
				JsonToBeanUtil<CustomObject> jsonToBeanUtil = new JsonToBeanUtil<CustomObject>();
				customObjects = jsonToBeanUtil.getJSONs(resultJson,
						CustomObject.class);
				customadapter = new CustomListAdapter(this, customObjects,
						BKHomePageType.Link);
				lvContent.setAdapter(customadapter);
			} else {
				JsonToBeanUtil<CustomObject> jsonToBeanUtil11 = new JsonToBeanUtil<CustomObject>();
				List<CustomObject> cObject = jsonToBeanUtil11.getJSONs(
						resultJson, CustomObject.class);
				customObjects.addAll(cObject);
				if (customObjects.size() > 0) {
					customadapter.setData(customObjects);
					customadapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a loading dialog and runs the search on a new thread so the network call stays off the
	 * main thread; the result comes back through handler.
	 */
	public void loadData() {
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {
			public void run() {
				SearchModel searchModel;
				// Picks a SearchModel constructor: the time-range one if either starttime or
				// endtime is set, otherwise the keyword one when edittext is set, else the one
				// with three empty strings.
				if (!(ADUtil.isNull(starttime) && ADUtil.isNull(endtime))) {
					searchModel = new SearchModel(menuId, seriesid, starttime,
							endtime, edittext, paerSize + "");
				} else {
					if (!(ADUtil.isNull(edittext))) {
						searchModel = new SearchModel(menuId, seriesid,
								edittext, paerSize + "", 0);
					} else {
						searchModel = new SearchModel(menuId, seriesid,
								edittext, paerSize + "", "", "", "");
					}
				}
				if (searchModel != null) {
					resultString = searchModel.startSearch();
					// The JSON is stored in resultString as well as sent in the message, and
					// handleMessage reads the field.
					handler.obtainMessage(SEARCH_SUSSECE, resultString)
							.sendToTarget();
				} else {
					tag = "finish";
					handler.obtainMessage(SEARCH_SUSSECE).sendToTarget();
				}
				// paer grows by one per finished load, for example from 1 to 2 after the first,
				// which raises the size the next footer pull requests.
				paer++;
				LoadDialogUtil.cancel(alertDialog);
			}
		};
		thread.start();
	}

	/**
	 * Bound to the thread that creates the activity, the main thread, so view updates from load
	 * results happen there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_SUSSECE:
				if (!tag.equals("finish")) {
					goToResult(resultString, menuType);
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// Re-parses the result as ProductObject only to count its items, whatever type is.
				JsonToBeanUtil<ProductObject> jsonToBeanUtil = new JsonToBeanUtil<ProductObject>();
				List<ProductObject> productObject = jsonToBeanUtil.getJSONs(
						resultString, ProductObject.class);
				// The footer stays available only when the count is a non-zero multiple of
				// HttpConnectionContent.PAGE_SIZE: exactly 2 × PAGE_SIZE items show it, while
				// PAGE_SIZE + 1 items or an empty result hide it.
				if (productObject.size() % HttpConnectionContent.PAGE_SIZE == 0 && productObject.size() != 0) {
					mPullToRefreshView.hideFooterView(false);
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				} else {
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				}
				break;
			case HEAD_SUSSECE:
				mPullToRefreshView.onHeaderRefreshComplete();
				break;
			case LOADFAIL:
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			}
		}
	};

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull only posts HEAD_SUSSECE, which ends the header animation; no new search
		// starts and the list is unchanged.
		handler.obtainMessage(HEAD_SUSSECE).sendToTarget();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// loadData starts the thread first, so paerSize is updated after the thread is launched;
		// with paer at 2 after one finished load, paerSize becomes 2 * 15 = 30.
		loadData();
		paerSize = paer * 15;
		// Once a list is shown, every result from this point on is appended to it.
		if (lvContent.getAdapter() != null) {
			TAG = true;
		}
	}
}
