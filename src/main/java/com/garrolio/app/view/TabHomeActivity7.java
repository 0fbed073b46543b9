/*
 * Builds a home screen fragment with a two-column menu grid, looping top and bottom ad banners, a
 * brand list and a product list. initData reads menu entries from the local store, fills the grid,
 * and starts background threads for ads, brands and products. Each thread stores its result in a
 * field and posts a message code, and the handler then updates views on its own thread. Each
 * source is first loaded with "dbtype" and, once shown, refreshed with "checktype". Static maps
 * keep the "checktype" brand and product lists across fragment instances, keyed by mpsStrng.
 */
package com.garrolio.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.brand.BrandModel;
import com.garrolio.app.view.brand.BrandObject;
import com.garrolio.app.view.custom.CustomDetailActivity;
import com.garrolio.app.view.custom.CustomObject;
import com.garrolio.app.view.more.MoreMenuAdapter;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductModel;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.UiUtil;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;
import com.garrolio.app.view.xiaocao.BotAdvViewFlow;
import com.garrolio.app.view.xiaocao.XCBrandAdapter;
import com.garrolio.app.view.xiaocao.XCProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabHomeActivity7 extends Fragment {
	public static final String ITEM_ID = "itemID";

	/**
	 * Message codes for handler. Worker threads post one of these after storing their result in a
	 * field, so views are only touched on the handler's thread.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int LISTSUSSECE = 3;
	private static final int HEADSUSSECE = 4;
	private static final int HEADLOADFAIL = 5;
	private static final int BOTTOMSUSSECE = 6;
	private static final int BOTTOMLOADFAIL = 7;

	private HttpResultObject<List<CustomObject>> CustomResults;
	public static final String MENU_ID = "menuID";
	public static final String TYPENAME = "typename";
	private List<MenuObject> menuObjects;
	private List<MenuObject> AllObjects;
	private List<BrandObject> Brandadv;
	private List<ProductObject> Productadv;
	private GridView top_gvMenu;
	private List<ProductObject> advsList;
	/**
	 * Static, so these are shared by every instance of this fragment. Each LOADSUSSECE builds new
	 * ones, and the click listeners work on whichever ones were built last.
	 */
	private static ADViewFlowTopAdv loopView;
	private static BotAdvViewFlow boLoopView;
	private LinearLayout topLoopView;
	private LinearLayout bottomLoopView;
	private List<ProductObject> bottAdlist;
	private List<ProductObject> toAdlist;
	private int screenWidthPX;
	private int screenWidthDP;
	private List<Advertising> brandList;
	/**
	 * Process-wide caches of brand and product rows, keyed by mpsStrng. Only "checktype" results
	 * are stored here, and onActivityCreated reads them back to fill the lists when the fragment
	 * is created again.
	 */
	private static Map<String, List<Advertising>> brandMaps;
	private static Map<String, List<Advertising>> productMaps;
	private ListView brand_listview;

	private List<Advertising> productList;

	private static Map<String, List<String>> LinkMaps;
	/**
	 * Series id passed to both BrandModel and BottomData's ProductModel. It stays "0" unless
	 * something outside this class changes it.
	 */
	private static String selectSeriesId = "0";

	private static MenuObject selectMenuObject;

	private ListView product_listview;
	private ArrayList<HashMap<String, Integer>> mList = new ArrayList<HashMap<String, Integer>>();
	private ArrayList<HashMap<String, Integer>> mGist = new ArrayList<HashMap<String, Integer>>();

	private int tag = 0;
	private String AVDMenuID;
	private String brandID = "";
	private String productID = "";
	private String BCheckType;
	private String PCheckType;
	/**
	 * Cache key for brandMaps and productMaps. Every read and write in this class uses this single
	 * key.
	 */
	private String mpsStrng = "6";
	private String ADSCheckStr;
	private AlertDialog alertDialog;

	/**
	 * Last menu entry whose style maps to Advertisement. Its menu id is kept so the "checktype" ad
	 * reload can reuse it.
	 */
	private MenuObject tempMenuObject = null;
	private int bottag = 0;
	private ConfigSharedPreferences cSP;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 设置布局文件
		return inflater.inflate(R.layout.activity_xiaochao, container, false);

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 获取屏幕属性
		WindowManager wm = getActivity().getWindowManager();
		// Width in pixels, and below it the same width in dp. Both are passed to the brand and
		// product adapters.
		screenWidthPX = wm.getDefaultDisplay().getWidth();// 屏幕手机px
		screenWidthDP = UiUtil.px2dip(getActivity(), screenWidthPX);
		cSP = new ConfigSharedPreferences(getActivity());
		cSP.saveBrandShow("unshow");
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		
		// 初始化主题
		ADTopBarView adTopBarView = new ADTopBarView(getActivity());
		// When a logo name is saved, the logo loads from the image base URL plus "img/" and
		// replaces the title text. Otherwise the title shows the app name.
		if (!ADUtil.isNull(cSP.getLoGo())) {
			adTopBarView.top_logo.setVisibility(View.VISIBLE);
			ImageManager2.from(getActivity()).displayImage(
					adTopBarView.top_logo,
					HttpConnectionContent
							.getImageUrlString(HttpConnectionContent.BASE_URL_img
									+ "img/" + cSP.getLoGo()), 0);
			adTopBarView.tvTitle.setVisibility(View.GONE);
		} else {
			adTopBarView.setTitleText(getActivity().getString(
					org.taptwo.android.widget.viewflow.R.string.app_name));
		}
		adTopBarView.top_imagebt_search.setVisibility(View.VISIBLE);
		
		
		brandList = new ArrayList<Advertising>();
		productList = new ArrayList<Advertising>();

		topLoopView = (LinearLayout) getActivity().findViewById(
				R.id.home_top_bar);

		top_gvMenu = (GridView) getActivity().findViewById(R.id.top_listview);
		brand_listview = (ListView) getActivity().findViewById(
				R.id.brand_listview);
		product_listview = (ListView) getActivity().findViewById(
				R.id.product_listview);
		bottomLoopView = (LinearLayout) getActivity().findViewById(
				R.id.home_bottom_bar);

		// On the first creation in the process the caches start empty. Later creations restore the
		// lists cached under mpsStrng, which are null if that key was never stored.
		if (brandMaps == null) {
			brandMaps = new HashMap<String, List<Advertising>>();
		} else {
			brandList = brandMaps.get(mpsStrng);
		}
		if (productMaps == null) {
			productMaps = new HashMap<String, List<Advertising>>();
		} else {
			productList = productMaps.get(mpsStrng);
		}

		// The loading dialog is shown only when there is no cached brand list. LISTSUSSECE cancels
		// it when both caches hold entries.
		if (brandList == null) {
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		}

		initData();

	}



	/**
	 * Rebuilds the top bar the same way onActivityCreated does, so a logo saved while the user was
	 * away shows on return. The page-start call pairs with the page-end call in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("TabHomeActivity");

		// 初始化主题
		ADTopBarView adTopBarView = new ADTopBarView(getActivity());
		if (!ADUtil.isNull(cSP.getLoGo())) {
			adTopBarView.top_logo.setVisibility(View.VISIBLE);
			ImageManager2.from(getActivity()).displayImage(
					adTopBarView.top_logo,
					HttpConnectionContent
							.getImageUrlString(HttpConnectionContent.BASE_URL_img
									+ "img/" + cSP.getLoGo()), 0);
			adTopBarView.tvTitle.setVisibility(View.GONE);
		} else {
			adTopBarView.setTitleText(getActivity().getString(
					org.taptwo.android.widget.viewflow.R.string.app_name));
		}
		adTopBarView.top_imagebt_search.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs once per onActivityCreated. It needs the views to be found first, because it sets the
	 * grid's adapter and listener and then starts the loads through handler.
	 */
	private void initData() {
		top_gvMenu.setNumColumns(2);

		MenuModel menuModel = new MenuModel();
		HttpResultObject<List<MenuObject>> menuResult = menuModel
				.getResultFormDB();
		menuObjects = new ArrayList<MenuObject>();
		AllObjects = new ArrayList<MenuObject>();
		// Menu entries are used only when the result reports a connection and a non-null list.
		// Otherwise the grid stays empty and no Advertisement entry is found.
		if (menuResult.isConnection() != false
				&& menuResult.getResult(new ArrayList<MenuObject>()) != null) {
			for (MenuObject menuObject : menuResult
					.getResult(new ArrayList<MenuObject>())) {
				// With several Advertisement entries, the last one wins, because each match
				// overwrites tempMenuObject.
				if (new MenuType().getHomeType(menuObject.getStyle()) == MenuType.BKHomePageType.Advertisement) {
					tempMenuObject = menuObject;
				}
				// 所有展示包括顶部和底部
				AllObjects.add(menuObject);
				// Only "middle" entries appear in the grid, and Rss entries only when they have a
				// URL. AllObjects keeps every entry, so LISTSUSSECE can find the product and brand
				// menus even if they are not in the grid.
				if (menuObject.getSection().equals("middle")) {
					if (new MenuType().getHomeType(menuObject.getStyle()) == MenuType.BKHomePageType.Rss) {
						if (!ADUtil.isNull(menuObject.getUrl())) {
							menuObjects.add(menuObject);
						}
					} else
						menuObjects.add(menuObject);
				}
			}
		}

		// The click position indexes menuObjects, the same list handed to the adapter, so grid
		// positions and list indexes match.
		top_gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				MenuObject menuObject = menuObjects.get(arg2);
				selectItem(menuObject);
			}
		});

		MoreMenuAdapter adapter = new MoreMenuAdapter(getActivity(),
				menuObjects);
		top_gvMenu.setAdapter(adapter);

		// With an ad menu, the "dbtype" ad load starts. Without one, LOADFAIL hides the top
		// banner. LISTSUSSECE is queued either way, and because the ad thread runs on its own, its
		// LOADSUSSECE may arrive before or after LISTSUSSECE.
		if (tempMenuObject != null) {
			AVDMenuID = tempMenuObject.getMenu_id();
			loadAdvData(tempMenuObject, "dbtype");
		} else {
			handler.obtainMessage(LOADFAIL).sendToTarget();
		}
		handler.obtainMessage(LISTSUSSECE).sendToTarget();

	}

	/**
	 * The chosen entry goes to TabManagerActivity through its static field, not an intent extra,
	 * so the field must be set before startActivity.
	 */
	private void selectItem(MenuObject menuObject) {
		TabManagerActivity.menuObject = menuObject;
		Intent intent = new Intent();
		intent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * Runs on a worker thread. ADSCheckStr records the phase so LOADSUSSECE knows whether to start
	 * the "checktype" refresh. advsList is replaced on this thread and read by the handler.
	 */
	private void loadAdvData(final MenuObject temMenuObject,
			final String HttpTyte) {
		final FragmentActivity activity = getActivity();
		new Thread() {
			public void run() {
				ProductModel model = new ProductModel(temMenuObject
						.getMenu_id(), 999);

				ADSCheckStr = HttpTyte;
				// The "dbtype" phase posts LOADSUSSECE whenever the result reports a connection,
				// even with zero ads. The handler then hides the banners and still starts
				// "checktype".
				if (HttpTyte.equals("dbtype")) {

					HttpResultObject<List<ProductObject>> resultObject = model
							.getResultFromHttp(HttpTyte);
					if (resultObject.isConnection()) {
						advsList = resultObject
								.getResult(new ArrayList<ProductObject>());
						ADLog.i("advs", "  " + advsList.size());
						// Head-list items are appended after the main results, so they land in the
						// later half that the handler gives to the bottom banner.
						List<ProductObject> headlist = model.getHeadList();
						if(headlist.size()>0){
							advsList.addAll(headlist);
						}

						
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}
				}
				// The "checktype" phase runs only with a network. An empty result posts LOADFAIL.
				// With no network or no connection nothing is posted, and the banners from
				// "dbtype" stay.
				if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(activity)) {
						HttpResultObject<List<ProductObject>> resultObject = model
								.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							advsList = resultObject
									.getResult(new ArrayList<ProductObject>());
							ADLog.i("advs", "  " + advsList.size());
							List<ProductObject> headlist = model.getHeadList();
							if(headlist.size()>0){
								advsList.addAll(headlist);
							}
							if (advsList.size() > 0) {

								handler.obtainMessage(LOADSUSSECE)
										.sendToTarget();
							} else {
								handler.obtainMessage(LOADFAIL).sendToTarget();
							}
						}
					}
				}

			}
		}.start();

	}

	/**
	 * This loads the brand header list for brandID and selectSeriesId. "dbtype" always posts
	 * HEADSUSSECE. "checktype" needs a network and a connection, and without a network it starts
	 * the "dbtype" product load.
	 */
	private void CenterData(final String HttpTyte) {
		Thread thread = new Thread() {
			public void run() {
				BCheckType = HttpTyte;
				if (HttpTyte.equals("dbtype")) {
					BrandModel productModel = new BrandModel(brandID, 0,
							selectSeriesId);
					// The return value of the "dbtype" call is not checked. Brandadv comes from
					// getHeadList after the call.
					productModel.getResultFromHttp(HttpTyte);
					Brandadv = productModel.getHeadList();
					handler.obtainMessage(HEADSUSSECE).sendToTarget();

				} else if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(getActivity())) {
						BrandModel productModel = new BrandModel(brandID, 0,
								selectSeriesId);
						HttpResultObject<List<BrandObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							Brandadv = productModel.getHeadList();
							handler.obtainMessage(HEADSUSSECE).sendToTarget();
						}
					} else {
						// Without a network the brand refresh stops here, but the product chain
						// still starts from its "dbtype" step, so the product list is not left
						// empty.
						BottomData("dbtype");
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Loads the product rows for productID and selectSeriesId on a worker thread. "dbtype" always
	 * posts BOTTOMSUSSECE. "checktype" posts BOTTOMSUSSECE on a connection, or LOADFAIL with the
	 * error info, which the handler ignores apart from hiding the top banner. Without a network it
	 * posts nothing.
	 */
	private void BottomData(final String HttpTyte) {
		Thread thread = new Thread() {

			public void run() {
				PCheckType = HttpTyte;
				if (HttpTyte.equals("dbtype")) {
					ProductModel productModel = new ProductModel(productID, 0,
							selectSeriesId);
					productModel.getResultFromHttp(HttpTyte);
					Productadv = productModel.getHeadList();
					handler.obtainMessage(BOTTOMSUSSECE).sendToTarget();
				} else if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(getActivity())) {
						ProductModel productModel = new ProductModel(productID,
								0, selectSeriesId);
						HttpResultObject<List<ProductObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							Productadv = productModel.getHeadList();
							handler.obtainMessage(BOTTOMSUSSECE).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL,
									resultObject.getErrorInfo())
									.sendToTarget();
						}
					}
				}

			}

		};

		thread.start();
	}

	/**
	 * Finds the tapped top banner item in toAdlist by id, and the last match wins. Items without a
	 * linked product id, or with "0", open CustomDetailActivity. The rest open
	 * ProductDetailActivity. Both use the ad menu's id.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			ProductObject tempObj = null;
			for (ProductObject pObejct : toAdlist) {
				if (object.getId().equals(pObejct.getID())) {
					tempObj = pObejct;
				}
			}
			if (tempObj != null) {
				if (ADUtil.isNull(tempObj.getGl_product_id())
						|| tempObj.getGl_product_id().equals("0")) {
					CustomObject obj = new CustomObject();
					obj.setTopic(tempObj.getTopic());
					obj.setID(tempObj.getID());
					obj.setAddTime(tempObj.getAddTime());
					obj.setImg(tempObj.getImg());
					obj.setCid(tempObj.getCid());
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							CustomDetailActivity.class);
					intent.putExtra(MENU_ID, AVDMenuID);
					intent.putExtra(ITEM_ID, obj.getID());
					getActivity().startActivity(intent);
				} else {
					jumpToDetail(tempObj);
				}
			}
		}

	}

	/**
	 * Same lookup as selectAvdOnClcik, but searching bottAdlist for taps on the bottom banner.
	 */
	class selectClcik implements BotAdvViewFlow.selectLoopViewItemInterfaces {

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			ProductObject tempObj = null;
			for (ProductObject pObejct : bottAdlist) {
				if (object.getId().equals(pObejct.getID())) {
					tempObj = pObejct;
				}
			}
			if (tempObj != null) {
				if (ADUtil.isNull(tempObj.getGl_product_id())
						|| tempObj.getGl_product_id().equals("0")) {
					CustomObject obj = new CustomObject();
					obj.setTopic(tempObj.getTopic());
					obj.setID(tempObj.getID());
					obj.setAddTime(tempObj.getAddTime());
					obj.setImg(tempObj.getImg());
					obj.setCid(tempObj.getCid());
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							CustomDetailActivity.class);
					intent.putExtra(MENU_ID, AVDMenuID);
					intent.putExtra(ITEM_ID, obj.getID());
					getActivity().startActivity(intent);
				} else {
					jumpToDetail(tempObj);
				}
			}
			
		}
		
	}
	/**
	 * Created when the fragment is constructed, so it uses the looper of the constructing thread.
	 * Every view update in this class after a background load goes through here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Worker threads can post after the fragment has left its activity. This return stops
			// getActivity() from being used as null below.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
		
			case LOADSUSSECE:

				ConfigSharedPreferences cSP = new ConfigSharedPreferences(
						getActivity());
				
				// The top banner height comes from the saved ad height parsed as an int, or 250
				// when none is saved. The bottom banner always uses 100.
				if (!ADUtil.isNull(cSP.getAdHeight())) {
					loopView = new ADViewFlowTopAdv(getActivity(), 
					Integer.parseInt(cSP.getAdHeight()));
				} else {
					loopView = new ADViewFlowTopAdv(getActivity(), 250);
				}
				boLoopView = new BotAdvViewFlow(getActivity(), 100);

				// Clearing before adding makes the second LOADSUSSECE (after "checktype") replace
				// the banners instead of stacking a second pair.
				topLoopView.removeAllViews();
				topLoopView.addView(loopView.getPageView());

				bottomLoopView.removeAllViews();
				bottomLoopView.addView(boLoopView.getPageView());
				if (advsList.size() > 0) {
					topLoopView.setVisibility(View.VISIBLE);
					bottomLoopView.setVisibility(View.VISIBLE);
					toAdlist = new ArrayList<ProductObject>();
					bottAdlist = new ArrayList<ProductObject>();
					// The first size/2 ads, using integer division, go to the top banner and the
					// rest to the bottom. For example, 5 ads put i = 0 and 1 on top and 2, 3 and 4
					// at the bottom. A single ad goes to the top, and the bottom list stays empty.
					for (int i = 0; i < advsList.size(); i++) {
						if (advsList.size() > 1) {
							ProductObject toObject;
							if (i < advsList.size() / 2) {
								toObject = advsList.get(i);
								toAdlist.add(toObject);
							} else {
								ProductObject boObject;
								boObject = advsList.get(i);
								bottAdlist.add(boObject);
							}
						} else {
							ProductObject toObject;
							toObject = advsList.get(i);
							toAdlist.add(toObject);
						}

					}
					// The banner pulls its pages through this callback. Each ProductObject becomes
					// an Advertising with its id, full image URL and topic, and show is called
					// only when at least one page exists.
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ProductObject object : toAdlist) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising.setImgUrl(HttpConnectionContent
										.getImageUrlString(object.getImg()));
								advertising.setName(object.getTopic());
								advertisings.add(advertising);
							}

							if (advertisings.size() > 0) {
								loopView.show();
							}
							return advertisings;
						}

					}, true);

					loopView.setSelectInterface(new selectAvdOnClcik());
					boLoopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> adver = new ArrayList<Advertising>();
							for (ProductObject object : bottAdlist) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising.setImgUrl(HttpConnectionContent
										.getImageUrlString(object.getImg()));
								advertising.setName(object.getTopic());
								adver.add(advertising);
							}
							if (adver.size() > 0) {
								boLoopView.show();
							}
							return adver;
						}
					});
					boLoopView.setSelectInterface(new selectClcik());
				} else {

					loopView.hide();
					topLoopView.setVisibility(View.GONE);
					boLoopView.hide();
					bottomLoopView.setVisibility(View.GONE);
				}
				// After the "dbtype" ads are drawn, the network refresh starts once. A "checktype"
				// result never starts another load, so the chain ends there.
				if (ADSCheckStr.equals("dbtype")) {
					loadAdvData(tempMenuObject, "checktype");
				}

				break;
			// Only the top container is hidden. The bottom banner keeps whatever it showed before.
			case LOADFAIL:
				
				topLoopView.setVisibility(View.GONE);
				break;
			case RESUME:
				break;
			case LISTSUSSECE:

				// The ids come from all menu entries, not only the grid ones. When several entries
				// share a type, the last one wins.
				for (int i = 0; i < AllObjects.size(); i++) {
					if (new MenuType().getHomeType(AllObjects.get(i)
							.getStyle()) == MenuType.BKHomePageType.Product) {
						productID = AllObjects.get(i).getMenu_id();
					} else if (new MenuType().getHomeType(AllObjects.get(i)
							.getStyle()) == MenuType.BKHomePageType.Brand) {
						brandID = AllObjects.get(i).getMenu_id();
					}
				}
				// With cached brands, both lists fill from the cache and the dialog closes, or
				// only the products load if none are cached. Without cached brands, the full chain
				// runs: CenterData "dbtype", then "checktype", then BottomData "dbtype", then
				// "checktype". When there is no brand id, it starts directly at BottomData.
				if (brandMaps.size() > 0) {
					XCBrandAdapter brandAdapter = new XCBrandAdapter(
							getActivity(), brandList, screenWidthPX,
							screenWidthDP, brandID);
					brand_listview.setAdapter(brandAdapter);
					if (productMaps.size() > 0) {
						XCProductAdapter productAdapter = new XCProductAdapter(
								getActivity(), productList, screenWidthPX,
								screenWidthDP, productID);
						product_listview.setAdapter(productAdapter);
						LoadDialogUtil.cancel(alertDialog);
					} else {
						if (!ADUtil.isNull(productID)) {
							BottomData("dbtype");
						}
					}
				} else {
					if (!ADUtil.isNull(brandID)) {
						CenterData("dbtype");
					} else {
						if (!ADUtil.isNull(productID)) {
							BottomData("dbtype");
						}
					}
				}

				break;
			// Turns Brandadv into Advertising rows for the brand list. BCheckType is read here
			// after the thread set it, and it decides whether to cache and which load runs next.
			case HEADSUSSECE:
				List<Advertising> brandadvs = new ArrayList<Advertising>();
				for (BrandObject object : Brandadv) {
					Advertising advertising = new Advertising();
					advertising.setId(object.getID());
					advertising.setImgUrl(HttpConnectionContent
							.getImageUrlString(object.getImg()));
					advertising.setName(object.getTopic());
					brandadvs.add(advertising);
				}
				// Only network results are cached, so a later fragment instance never restores the
				// "dbtype" rows.
				if (BCheckType.equals("checktype")) {
					brandMaps.put(mpsStrng, brandadvs);
				}

				XCBrandAdapter brandAdapter = new XCBrandAdapter(getActivity(),
						brandadvs, screenWidthPX, screenWidthDP, brandID);
				brand_listview.setAdapter(brandAdapter);
				// The "dbtype" result leads to the "checktype" refresh, and the "checktype" result
				// starts the product chain. Each brand phase therefore hands off exactly once.
				if (BCheckType.equals("dbtype")) {
					CenterData("checktype");
				}
				if (BCheckType.equals("checktype")) {

					BottomData("dbtype");
				}

				break;

			// Mirrors HEADSUSSECE for the product list. It caches only "checktype" rows, and after
			// "dbtype" it requests the "checktype" refresh, which ends the product chain.
			case BOTTOMSUSSECE:

				List<Advertising> proadvs = new ArrayList<Advertising>();

				for (ProductObject object : Productadv) {
					Advertising advertising = new Advertising();
					advertising.setId(object.getID());
					advertising.setImgUrl(HttpConnectionContent
							.getImageUrlString(object.getImg()));
					advertising.setName(object.getTopic());
					proadvs.add(advertising);
				}

				if (PCheckType.equals("checktype")) {
					productMaps.put(mpsStrng, proadvs);
				}

				XCProductAdapter productAdapter = new XCProductAdapter(
						getActivity(), proadvs, screenWidthPX, screenWidthDP,
						productID);

				product_listview.setAdapter(productAdapter);
				if (PCheckType.equals("dbtype")) {

					BottomData("checktype");
				}
				break;

		

			default:
				break;
			}
		};
	};



	/**
	 * Opens the product detail screen for this item. The menu id sent is AVDMenuID, the ad menu's
	 * id, since this is only reached from banner taps.
	 */
	private void jumpToDetail(ProductObject object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		intent.putExtra(MENU_ID, AVDMenuID);
		intent.putExtra(ITEM_ID, object.getID());
		getActivity().startActivity(intent);
	}

	/**
	 * Writes a static field, so the value is shared by all instances of this fragment.
	 */
	public void setSelectMenuObject(MenuObject selectMenuObject) {
		TabHomeActivity7.selectMenuObject = selectMenuObject;
	}
	
	
	/**
	 * Ends the analytics page started in onResume, under the same page name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabHomeActivity");
	}
}
