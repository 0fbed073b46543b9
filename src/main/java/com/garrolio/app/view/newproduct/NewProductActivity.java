/*
 * Shows a product screen as a fragment: a looping advertisement banner on top, a product list and
 * a side menu list below. onActivityCreated reads the menu configuration from the local database,
 * starts a background thread for the banner items and another for the product list, and the
 * threads report back through handler messages that rebuild the views on the main thread. The list
 * loads in two passes: the "dbtype" pass shows local data, then the handler starts a "checktype"
 * network pass. Several fields are static, so the cached lists, the banner view and the selected
 * menu are shared by every instance of this fragment.
 */
package com.garrolio.app.view.newproduct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.custom.CustomDetailActivity;
import com.garrolio.app.view.custom.CustomObject;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductActivity extends Fragment {
	private LinearLayout topLoopView;
	private LinearLayout menuContentView;

	private ListView mListView;

	/**
	 * Message codes for handler; LOADSUSSECE and LOADFAIL come from the banner path, while
	 * LISTSUSSECE and LOADFAIL carrying an error text come from the list path.
	 */
	private static final int LOADSUSSECE = 0x00;
	private static final int LOADFAIL = 0x01;
	private static final int RESUME = 0x02;
	private static final int LISTSUSSECE = 0x03;
	private static final int LISTMENUSUSSECE = 0x04;
	private ArrayList<HashMap<String, Integer>> mList = new ArrayList<HashMap<String, Integer>>();
	private ArrayList<HashMap<String, Integer>> mGist = new ArrayList<HashMap<String, Integer>>();
	
	DisplayMetrics dm;
	private int screenWidthPX;
	private int screenWidthDP;
	private String CheckType;
	
	private List<ProductObject> advsList;
	private static ADViewFlowTopAdv loopView;

	private AlertDialog alertDialog;
	private String AVDMenuID;

	/**
	 * Static result holder that the list threads fill and the LISTSUSSECE branch reads; it is set
	 * back to null between the database pass and the network pass.
	 */
	static HttpResultObject<List<NewProductObject>> postResults;

	private List<NewProductObject> temNewProductObjects;
	GridView gridView;
	/**
	 * Static, so a menu set through setSelectMenuObject on any instance is the one every instance
	 * loads; its menu id is read inside the loader thread.
	 */
	private static MenuObject selectMenuObject;
	private ListView menu_listview;
	private List<MenuObject> menuObjects;
	HorizontalScrollView horizontalScrollView;
	/**
	 * Key under which the latest product list is cached in productMaps.
	 */
	private String mapString = "6";
	ConfigSharedPreferences cSP;
	/**
	 * Static cache of product lists keyed by mapString, created once in onActivityCreated and kept
	 * across fragment instances.
	 */
	private static Map<String, List<NewProductObject>> productMaps;
	public static final String TYPENAME = "typename";
	/**
	 * Series id passed to NewProductModel with every list request.
	 */
	private static String selectSeriesId="0";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.aaa_activity_newproduct, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Setup order matters: the views must be looked up and the dialog shown before initData
		// and loadData run, because their handlers use topLoopView, the list views and
		// alertDialog.
		super.onActivityCreated(savedInstanceState);
		
		WindowManager wm = getActivity().getWindowManager();
		screenWidthPX = wm.getDefaultDisplay().getWidth();
		//像素转换成dp单位，这里使用了工具类UiUtil
		screenWidthDP = UiUtil.px2dip(getActivity(), screenWidthPX);
		cSP=new ConfigSharedPreferences(getActivity());
		cSP.saveBrandShow("unshow");
		ADThemeUtil.setLayoutBg(getActivity(), getView());

		ADTopBarView adTopBarView=new ADTopBarView(getActivity());
		// A stored logo name replaces the text title with an image loaded from the image base URL
		// plus "img/"; with no logo the app name is shown as the title.
		if (!ADUtil.isNull(cSP.getLoGo())) {
			adTopBarView.top_logo.setVisibility(View.VISIBLE);
			ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,
				HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+cSP.getLoGo()), 0);
			adTopBarView.tvTitle.setVisibility(View.GONE);
		} else {
			adTopBarView.setTitleText(getActivity().getString(org.taptwo.android.widget.viewflow.R.string.app_name));
		}
		adTopBarView.top_imagebt_search.setVisibility(View.GONE);
		topLoopView = (LinearLayout) getActivity().findViewById(R.id.home_top_bar);
		menuContentView = (LinearLayout) getActivity().findViewById(R.id.home_content);
		mListView = (ListView) getActivity().findViewById(R.id.listview);
		menu_listview = (ListView) getActivity().findViewById(R.id.menu_listview);
		// Loading dialog stays up until the handler gets LOADFAIL or LISTSUSSECE.
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		initData();
		if (productMaps==null) {
			productMaps=new HashMap<String, List<NewProductObject>>();
		}
		// Picks up whatever list an earlier instance cached under key "6".
		temNewProductObjects=productMaps.get(mapString);
		
		// Starts the database pass; the handler chains the network pass after it.
		loadData("dbtype");
	}
	/**
	 * Rebuilds the top bar the same way as onActivityCreated and opens the analytics page that
	 * onPause closes.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewProductActivity");
		ADTopBarView adTopBarView=new ADTopBarView(getActivity());
		if (!ADUtil.isNull(cSP.getLoGo())) {
			adTopBarView.top_logo.setVisibility(View.VISIBLE);
			ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,
				HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+cSP.getLoGo()), 0);
			adTopBarView.tvTitle.setVisibility(View.GONE);
		} else {
			adTopBarView.setTitleText(getActivity().getString(org.taptwo.android.widget.viewflow.R.string.app_name));
		}
		adTopBarView.top_imagebt_search.setVisibility(View.GONE);
		
	};

	/**
	 * Reads the menus from the local database; the last menu whose style maps to Advertisement
	 * feeds the banner, and the rest are filtered for the side menu.
	 */
	private void initData() {
		MenuModel menuModel = new MenuModel();
		HttpResultObject<List<MenuObject>> menuResult = menuModel
				.getResultFormDB();
		menuObjects = new ArrayList<MenuObject>();
		MenuObject tempMenuObject = null;
		if (menuResult.isConnection()
				&& menuResult.getResult(new ArrayList<MenuObject>()) != null) {
			for (MenuObject menuObject : menuResult.getResult(new ArrayList<MenuObject>())) {
				if (new MenuType().getHomeType(menuObject.getStyle()) ==MenuType.BKHomePageType.Advertisement) {
					tempMenuObject = menuObject;
				}
				// Keeps only "middle" menus whose style is not product-based: "product01" loses
				// its last two characters to give "product" and is dropped, and plain "product" is
				// dropped, while "news01" is kept.
				if (menuObject.getSection().equals("middle")
						&&!menuObject.getStyle().substring(0, menuObject.getStyle().length()-2).equals("product")
						&&!menuObject.getStyle().equals("product")) {
					menuObjects.add(menuObject);
				}
			}
		}
		if (tempMenuObject != null){
			AVDMenuID = tempMenuObject.getMenu_id();
			loadAdvData(tempMenuObject);
		}
		else {
			// With no advertisement menu, LOADFAIL without a payload hides the banner area.
			handler.obtainMessage(LOADFAIL).sendToTarget();
		}
	}

	/**
	 * Banner items come from the network when it is reachable, and the local database is used when
	 * the network is off or the request has no connection; every path ends in LOADSUSSECE or
	 * LOADFAIL, depending on whether any items came back.
	 */
	private void loadAdvData(final MenuObject temMenuObject) {
		final Activity activity = getActivity();
		Thread thread = new Thread() {
			@Override
			public void run() {
				ProductModel model = new ProductModel(
						temMenuObject.getMenu_id(), 999);
				if (CheckNet.checkNetWorkInfo(activity)) {
					HttpResultObject<List<ProductObject>> resultObject = model
							.getResultFromHttp("musttype");
					if (resultObject.isConnection()) {
						advsList = resultObject
								.getResult(new ArrayList<ProductObject>());
						ADLog.i("advs", "  " + advsList.size());
						List<ProductObject> headlist=model.getHeadList();
						if (headlist.size()>0) {
							// Only the network result gets the model's head list appended; the
							// database fallback uses the stored items alone.
							advsList.addAll(headlist);
						}
						if (advsList.size()>0) {
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						}else {
							handler.obtainMessage(LOADFAIL).sendToTarget();
						}
					} else {
						HttpResultObject<List<ProductObject>> resultObject2 = model
								.getResultFormDB();
						advsList = resultObject2
								.getResult(new ArrayList<ProductObject>());
						if (advsList.size()>0) {
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						}else {
							handler.obtainMessage(LOADFAIL).sendToTarget();
						}
					}
				} else {
					HttpResultObject<List<ProductObject>> resultObject = model
							.getResultFormDB();
					advsList = resultObject.getResult(new ArrayList<ProductObject>());
					if (advsList.size()>0) {
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}else {
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * CheckType is set on the calling thread before the worker starts, so the handler can tell
	 * which pass produced a LISTSUSSECE.
	 */
	private void loadData(final String HttpTyte) {
		CheckType=HttpTyte;
		final Activity activity = getActivity();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Makes sure the handler finds a non-null, possibly empty list even when the
				// request fails.
				if (postResults==null) {
					postResults = new HttpResultObject<List<NewProductObject>>();
					postResults.setResult(new ArrayList<NewProductObject>());
				}
			
				if (HttpTyte.equals("dbtype")) {
					NewProductModel newProductModel = new NewProductModel(
							selectMenuObject.getMenu_id(), 0, selectSeriesId);
					HttpResultObject<List<NewProductObject>> resultObject = newProductModel
							.getResult(HttpTyte);
					List<NewProductObject> temProductObjects;
					if (resultObject.isConnection()) {
						temProductObjects = resultObject
								.getResult(new ArrayList<NewProductObject>());
						
						postResults=resultObject;
						postResults.setResult(temProductObjects);

					}
					// The database pass reports success even without a connection, so the handler
					// still shows the empty or previous list and goes on to the network pass.
					handler.obtainMessage(LISTSUSSECE).sendToTarget();

				} else if (HttpTyte.equals("checktype")) {
					// The network pass reports failures as LOADFAIL with an error text, which
					// keeps the banner area visible and only closes the dialog.
					if (CheckNet.checkNetWorkInfo(activity)) {
						NewProductModel newProductModel = new NewProductModel(
								selectMenuObject.getMenu_id(), 0, selectSeriesId);
						HttpResultObject<List<NewProductObject>> resultObject = newProductModel
								.getResult(HttpTyte);
						List<NewProductObject> temProductObjects;
						if (resultObject.isConnection()) {
							temProductObjects = resultObject
									.getResult(new ArrayList<NewProductObject>());
							postResults=resultObject;
							postResults.setResult(temProductObjects);
							handler.obtainMessage(LISTSUSSECE).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL,
									resultObject.getErrorInfo()).sendToTarget();
						}

					} else {
						handler.obtainMessage(LOADFAIL,
								activity.getString(R.string.dialog_text_error_no_network))
								.sendToTarget();
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Opens product details for a banner item, passing the advertisement menu id and the item id
	 * as extras.
	 */
	private void jumpToDetail(ProductObject object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		intent.putExtra("menuID", AVDMenuID);
		intent.putExtra("itemID", object.getID());
		getActivity().startActivity(intent);
	}

	/**
	 * Matches the tapped banner entry to the ProductObject with the same id, keeping the last
	 * match. A linked product id that is set and not "0" opens product details; any other value
	 * opens the custom detail screen with the same two extras.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {
		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			ProductObject tempObj = null;
			for (ProductObject pObejct : advsList) {
				if (object.getId().equals(pObejct.getID())) {
					tempObj = pObejct;
				}
			}
			if (tempObj != null) {
				if (!ADUtil.isNull(tempObj.getGl_product_id())&&!tempObj.getGl_product_id().equals("0")) {
					jumpToDetail(tempObj);
				} else {
					CustomObject obj=new CustomObject();
					obj.setTopic(tempObj.getTopic());
					obj.setID(tempObj.getID());
					obj.setAddTime(tempObj.getAddTime());
					obj.setImg(tempObj.getImg());
					obj.setCid(tempObj.getCid());
					Intent intent = new Intent();
					intent.setClass(getActivity(), CustomDetailActivity.class);
					intent.putExtra("menuID", AVDMenuID);
					intent.putExtra("itemID", obj.getID());
					getActivity().startActivity(intent);
				}
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment has left its activity; they are dropped then,
			// because every branch needs a Context.
			if (getActivity() == null) {
				return;
			}

			switch (msg.what) {
			case LOADSUSSECE:
				ConfigSharedPreferences cSP = new ConfigSharedPreferences(
						getActivity());
				// The banner height comes from preferences as an integer string and falls back to
				// 250 when none is stored.
				if (!ADUtil.isNull(cSP.getAdHeight())) {
					loopView = new ADViewFlowTopAdv(getActivity(), Integer
							.parseInt(cSP.getAdHeight()));
				} else {
					loopView = new ADViewFlowTopAdv(getActivity(), 250);
				}

				// Clears any earlier banner, so a repeated success replaces the banner instead of
				// adding a second one.
				topLoopView.removeAllViews();
				topLoopView.addView(loopView.getPageView());
				if (advsList.size() > 0) {
					System.out.println("advsList.size() > 0");
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<Advertising> loopPageData() {
							// Converts each ProductObject into an Advertising entry with its id,
							// full image URL and topic; the ids are what selectAvdOnClcik matches
							// taps against.
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ProductObject object : advsList) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising
										.setImgUrl(HttpConnectionContent.getImageUrlString(object
												.getImg()));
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
				} else {
					loopView.hide();
					topLoopView.setVisibility(View.GONE);
				}
				break;
			case LOADFAIL:
				// A null payload marks a banner-path failure, so only then is the banner area
				// hidden; list failures carry an error text.
				if (msg.obj == null) {
					topLoopView.setVisibility(View.GONE);
				}
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LISTSUSSECE:
				ListViewAdapter adapter = new ListViewAdapter(getActivity(),
						postResults.getResult(new ArrayList<NewProductObject>()),screenWidthPX,screenWidthDP,selectMenuObject.getMenu_id());
				if (productMaps!=null) {
					// Caches the shown list under mapString for later instances.
					productMaps.put(mapString,postResults.getResult(new ArrayList<NewProductObject>()));
				}
				mListView.setAdapter(adapter);
				NewProductMenuAdapter ada = new NewProductMenuAdapter(getActivity(), menuObjects,screenWidthPX,screenWidthDP,selectMenuObject.getMenu_id());
				menu_listview.setAdapter(ada);
				// After the database pass, postResults is cleared and the network pass starts;
				// that call sets CheckType to "checktype", so its own success does not start
				// another pass.
				if (CheckType.equals("dbtype")) {
					postResults=null;
					loadData("checktype");
				}
				LoadDialogUtil.cancel(alertDialog);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Writes the static field, so the choice applies to all instances; it must be set before
	 * onActivityCreated, because the loader thread reads its menu id.
	 */
	public void setSelectMenuObject(MenuObject selectMenuObject) {
		this.selectMenuObject = selectMenuObject;
	}

	/**
	 * Hands the menu to TabManagerActivity through its static field rather than an intent extra,
	 * then starts that activity.
	 */
	private void selectItem(MenuObject menuObject) {
		TabManagerActivity.menuObject=menuObject;
		Intent intent=new Intent();
		intent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * Column count is half the menu count rounded up, with at least 4: 7 items give 4 columns and
	 * 10 give 5. The grid is a quarter of the screen wide per column, which needs dm from
	 * getScreenDen first. With 4 or fewer items, the grid uses exactly that many columns.
	 */
	private void setValue() {
		MenuGridViewAdapter adapter = new MenuGridViewAdapter(getActivity(), menuObjects,screenWidthPX);
		int count = adapter.getCount();
		int columns;
		if (count % 2 == 0) {
			columns = count / 2;
		} else {
			columns = count / 2 + 1;
		}
		
		if (columns<=3) {
			columns=4;
		}
		

		gridView.setAdapter(adapter);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels*columns/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		int px0f10dp=dip2px(getActivity(), 10.0f);
		// Column width is a quarter of the screen after 10dp and 15 px are taken off: 1080 px at
		// density 3 gives (1080 − 30 − 15) / 4 = 258.
		int a = (screenWidthPX-px0f10dp-15)/4;// item的宽度
		
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(a);
		gridView.setStretchMode(GridView.NO_STRETCH);
		if (count <= 4) {
			gridView.setNumColumns(count);
		} else {
			gridView.setNumColumns(columns);
		}
	}

	private void getScreenDen() {
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	/**
	 * Converts dp to pixels and rounds by adding 0.5 before truncating: 10dp at density 2.75 gives
	 * 27.5 + 0.5 = 28.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * Closes the analytics page opened in onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewProductActivity");
	};
}
