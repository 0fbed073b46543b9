/*
 * Shows a paged list of shop items for one menu inside a tab, with an optional category bar, a top
 * banner carousel and pull-to-refresh. setSelectMenuObject must be called before the fragment's
 * activity is created, because every load reads that static menu. loadData runs the fetch on a
 * worker thread and posts the outcome to the handler. The handler rebuilds the rows, the banner
 * and the category bar on the main thread and stores the results in static maps keyed by menu id.
 * A DBTYPE load chains into a CHECKTYPE load that replaces the list with a fresh first page.
 * Pull-down and pull-up both use MUSTTYPE, starting from offset zero or from the current count.
 */
package com.garrolio.app.view.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.liststyle.CustomListStyleManager;
import com.garrolio.app.view.liststyle.ListCommonObject;
import com.garrolio.app.view.product.LGProductMenu;
import com.garrolio.app.view.product.LGproductMenuUtil;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADNavSelectOnClick;
import com.garrolio.app.view.util.ADNavView;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to the list style manager as both the footer and the header refresh listener.
 */
public class ShopActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

	private static final String TAG = "ShopActivity";

	/** Handler message codes. */
	private static final int LOADFAIL = 1;
	/**
	 * Success code. obj carries the load type only after a DBTYPE load, and the handler uses it to
	 * start the CHECKTYPE follow-up.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int RESUME = 2;
	/**
	 * 当前列表样式
	 */
	private int type;
	/**
	 * 菜单id
	 */
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	public static final String TYPENAME = "typename";
	public static final String DBTYPE = "dbtype";
	public static final String CHECKTYPE = "checktype";
	public static final String MUSTTYPE = "musttype";
	private String CheckType;
	//自定义listStyle管理器
	private CustomListStyleManager  manager;
	private View view;
	private String timeString;
	private PullToRefreshView mPullToRefreshView;
	private ADViewFlowTopAdv loopView;
	private static MenuObject selectMenuObject;
	/**
	 * These static caches are keyed by menu id, so results fetched for a menu outlive this
	 * fragment instance. The handler refills them on each successful load.
	 */
	private static Map<String, HttpResultObject<List<ShopObject>>> postMaps;
	/**
	 * Category rows for the current menu. They are loaded from SeriesTable only while this is null
	 * or empty.
	 */
	public static List<SeriesObject> seriesObjects;
	/**
	 * Top-level subset of seriesObjects. Index i here matches bar position i+1, because position 0
	 * is the "全部" entry.
	 */
	public static List<SeriesObject> seriesOneObjects;
	private static Map<String, List<SeriesObject>> seriesMaps;
	private static Map<String, List<ShopObject>> headMaps;
	private static List<ShopObject> headList;

	
	/**
	 * Pages accumulated for the current menu and category. Null means the next load starts over at
	 * offset 0.
	 */
	private HttpResultObject<List<ShopObject>> postResults;
	/**
	 * Set by the handler to the list the rows were built from. It is read by jumpDetail after
	 * MUSTTYPE loads.
	 */
	private List<ShopObject> freshlist = new ArrayList<ShopObject>();
	private static ShopListAdapter pAdapter;
	
	private static ListView lvContent;
	private LGproductMenuUtil lgproductMenuUtil;
	private AlertDialog alertDialog;
	
	private ConfigSharedPreferences cSP;

	/**
	 * Asks the handler to show timeString as the pull-to-refresh "last updated" text.
	 */
	private static final int REFRESH = 3;
	
	
	@Override
	public View onCreateView(	LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shop, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("custom", "!!!onActivityCreated");
		cSP = new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());
	
		// The maps are static and created only once, so later instances reuse the entries of
		// earlier ones.
		if (postMaps == null) {
			postMaps = new HashMap<String, HttpResultObject<List<ShopObject>>>();
		}
		if (headMaps == null) {
			headMaps = new HashMap<String, List<ShopObject>>();
		}
		if (seriesMaps == null) {
			seriesMaps = new HashMap<String, List<SeriesObject>>();
		}
		// Reads the cached values for this menu, so selectMenuObject must already be set here.
		seriesObjects = seriesMaps.get(selectMenuObject.getMenu_id());
		
		headList = headMaps.get(selectMenuObject.getMenu_id());
		postResults = postMaps.get(selectMenuObject.getMenu_id());
		initView();
		// Both branches reset to all categories and run a DBTYPE load, so a cached result never
		// skips the fetch. With 20 cached items, DBTYPE requests offset 20 and appends to them;
		// the chained CHECKTYPE load then replaces them with a fresh page from offset 0.
		if (postResults == null) {
			selectSeriesId="0";
			loadData(DBTYPE);
		} else {
			selectSeriesId="0";
			loadData(DBTYPE);
			
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.e("custom", "!!!onStart");

	}

	/** 重置全部属性 */
	public void reset() {
		// Drops the current results, adapter and list view. The next load then creates an empty
		// result and starts at offset 0.
		postResults = null;
		pAdapter = null;
		lvContent = null;
	}
	
	
	/** 初始化xml */
	private void initView() {
		//设置标题栏的信息
		if (ProjectConfig.BK_APP_STYLE == 10
				&& ProjectConfig.BK_APP_STYLE == 10) {
			// This runs only when the app style is 10. A configured logo is shown in the shared
			// top bar in place of the title text; otherwise the app name becomes the title.
			if (!ADUtil.isNull(cSP.getLoGo())) {
				TabMainActivity.adTopBarView.top_logo.setVisibility(View.VISIBLE);
				ImageManager2.from(getActivity()).displayImage(TabMainActivity.adTopBarView.top_logo,
								HttpConnectionContent.getImageUrlString( HttpConnectionContent.BASE_URL_img + "img/"+ cSP.getLoGo()),
										   0);
				TabMainActivity.adTopBarView.tvTitle.setVisibility(View.GONE);
			} else {
				TabMainActivity.adTopBarView.setTitleText(getString(org.taptwo.android.widget.viewflow.R.string.app_name));
			}
		}
		// is_cate menus hide the category bar and take their list style from the saved shop list
		// style. Other menus use the menu's own style.
		if (selectMenuObject.getSection().equals("is_cate")) {
			DateSharedPreferences dsf=new DateSharedPreferences(getActivity());
			View nav_product=view.findViewById(R.id.nav_product);
			nav_product.setVisibility(View.GONE);
			type=new MenuType().getListStyle(dsf.getShoplistStyle());
		}else {
			type=new MenuType().getListStyle(selectMenuObject.getStyle());
		}
		//初始化列表框架样式
		manager = new CustomListStyleManager(type,getActivity());
		// Row clicks arrive with the position the handler stored, and are passed on to jumpDetail.
		manager.initView(view, this,this);
		manager.setInterface(new CustomListStyleManager.onItemCustomListClickListenerInterface() {		
			@Override
			public void onItemClickListener(ListCommonObject object) {
				jumpDetail(object);
			}
		});	
	}
	
	//点击事件
	private void jumpDetail(ListCommonObject object) {
		// The handler sets each position from the index in its list. After a MUSTTYPE load that
		// list is freshlist; otherwise postResults is indexed, with an empty list as fallback.
		if (CheckType.equals(MUSTTYPE)) {
			ShopObject cobject= freshlist.get(object.getPosition());
			jumpToDetail(cobject);
		}else {
			ShopObject cobject= postResults.getResult(new ArrayList<ShopObject>()).get(
					object.getPosition());
			jumpToDetail(cobject);
		}	
	}
	
	
	private static String selectSeriesId="0";
	public static int parentid=0;
	/** 初始化导航条 */
	private void initNavView() {
		List<String>  serieStrings=new ArrayList<String>();
		seriesOneObjects=new ArrayList<SeriesObject>();
		//全部分类
		serieStrings.add("全部");
		// Only rows with cid "0" become bar entries. seriesObjects must be non-null here.
		for (SeriesObject object : seriesObjects) {
			if (object.getCid().equals("0")) {
				serieStrings.add(object.getName());
				seriesOneObjects.add(object);
			}
		}
		ADNavView navView=new ADNavView(getActivity());	
		navView.initView(serieStrings);
		navView.setSelectOnClick(new ADNavSelectOnClick() {		
			@Override
			public void select(String title, int checkId) {
				boolean flag=true;
				// Position 0 means all categories. Tapping it while all is already selected does
				// nothing.
				if (checkId==0) {
					if (selectSeriesId.equals("0")) {
						return;
					}
					selectSeriesId="0";
				}
				else {
					// Reselecting the same category clears flag. The child check below still runs,
					// and reloading is skipped only when there are no children.
					if (selectSeriesId.equals(seriesOneObjects.get(checkId - 1).getID())) {
						flag=false;
					}
					selectSeriesId=seriesOneObjects.get(checkId - 1).getID();
					String mainTitle=seriesOneObjects.get(checkId - 1).getName();
					// Integer.valueOf throws NumberFormatException if the category id is not
					// numeric.
					parentid=Integer.valueOf(selectSeriesId);
					lgproductMenuUtil= new LGproductMenuUtil(parentid,"trade");
					boolean  hasChild=false;
					// When the category has children, a submenu opens with request code 1 and no
					// load happens here. selectSeriesId has already switched to the parent, and
					// onActivityResult reloads with either the chosen child or that parent.
					if (lgproductMenuUtil.listAll.size()>0) {
						hasChild=true;
					}
					if (hasChild) {
						Intent intentNew=new Intent();
						intentNew.putExtra("parentid", parentid);
						intentNew.setClass(getActivity(),LGProductMenu.class);
						intentNew.putExtra("menutyle", "trade");
						intentNew.putExtra("mainTitle", mainTitle);
						startActivityForResult(intentNew, 1);
						return;
					}else {
						if (!flag) {
							return;
						}
					}
		
				}
				
				
				// Clearing postResults makes the worker start from offset 0. The list is emptied
				// and the banner hidden until the handler redraws them.
				postResults=null;
				manager.refreshView(new ArrayList<ListCommonObject>());
				loopView.hide();
				loadData(DBTYPE);
			
			}
		});
	}
	
	/**
	 * Opens the detail screen with the menu style, menu id and item id as extras.
	 */
	private void jumpToDetail(ShopObject object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(),ShopDetailActivity.class);
		intent.putExtra(TYPENAME, selectMenuObject.getStyle());
		intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());
		intent.putExtra(ITEM_ID, object.getID());
		getActivity().startActivity(intent);
	}
	
	/**
	 * The field is static, so the value is shared by every instance. It must be set before
	 * onActivityCreated runs.
	 */
	public void setSelectMenuObject(MenuObject selectMenuObject) {
		ShopActivity.selectMenuObject = selectMenuObject;
	}

	private void loadData(final String HttpTyte) {
		
		
		
		
		// Only DBTYPE loads show the blocking dialog. The handler cancels it on success and on
		// failure.
		if (HttpTyte.equals(DBTYPE)) {
			alertDialog= new LoadDialogUtil(getActivity()).showDialog();
		}
		final android.support.v4.app.FragmentActivity activity = getActivity();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Locking on the fragment makes overlapping loads run one after another, so two
				// workers never read and replace postResults at the same time.
				synchronized (ShopActivity.this) {
				// Set on the worker thread. jumpDetail reads it to choose the list that click
				// positions index.
				CheckType =HttpTyte;
				// With an empty list in place, the offset passed below becomes 0.
				if (postResults == null) {
					postResults = new HttpResultObject<List<ShopObject>>();
					postResults.setResult(new ArrayList<ShopObject>());
				}
				
				// http获取数据
				if (selectMenuObject.getSection().equals("is_cate")) {
					// is_cate menus use the menu's pager value as the category id, which overrides
					// the bar selection.
					selectSeriesId = selectMenuObject.getPager();
				}
				if (HttpTyte.equals(DBTYPE)) {
					// The offset is the current item count. With 20 items loaded, the request
					// starts at 20 and the result holds 20+n items.
					ShopModel productModel = new ShopModel(selectMenuObject.getMenu_id(),postResults.getResult(new ArrayList<ShopObject>()).size(),selectSeriesId);
					
					HttpResultObject<List<ShopObject>> results = productModel.getResultFromHttp(HttpTyte);				
					List<ShopObject> temProductObjects = new ArrayList<ShopObject>(postResults.getResult(new ArrayList<ShopObject>()));
					temProductObjects.addAll(results.getResult(new ArrayList<ShopObject>()));
					postResults = results;

					postResults.setResult(temProductObjects);
					if (seriesObjects == null || seriesObjects.size() <= 0) {
						seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
					}
					headList = productModel.getHeadList();
					// HttpTyte is sent as obj so the handler can see that this was DBTYPE and
					// chain the CHECKTYPE load.
					handler.obtainMessage(LOADSUSSECE, HttpTyte).sendToTarget();
				} else if (HttpTyte.equals(CHECKTYPE)) {
					
					if (CheckNet.checkNetWorkInfo(activity)) {
						// Offset 0 with no append: the list is replaced by the first page.
						ShopModel productModel = new ShopModel(selectMenuObject.getMenu_id(),0,selectSeriesId);
						// http请求
						HttpResultObject<List<ShopObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
						// List style 4 skips the last-updated label.
						if (type!=4) {
							timeString = productModel.getTime();
							handler.obtainMessage(REFRESH).sendToTarget();
						}
						if (resultObject.isConnection()) {
							
							List<ShopObject> temProductObjects = resultObject.getResult(new ArrayList<ShopObject>());
							postResults = resultObject;

							postResults.setResult(temProductObjects);
							if (seriesObjects == null
									|| seriesObjects.size() <= 0) {
								seriesObjects = new SeriesTable(
										selectMenuObject.getMenu_id()).get();
							}
							headList = productModel.getHeadList();
							// No obj is sent, so the handler starts no further load.
							handler.obtainMessage(LOADSUSSECE).sendToTarget();

						}

					} else {
						handler.obtainMessage(LOADFAIL,
								activity.getString(R.string.dialog_text_error_no_network))
								.sendToTarget();

					}
				}else if (HttpTyte.equals(MUSTTYPE)) {
					if (CheckNet.checkNetWorkInfo(activity)) {
						// The offset is the current count. After onHeaderRefresh cleared
						// postResults, this is 0 and the result is a fresh first page.
						ShopModel productModel = new ShopModel(selectMenuObject.getMenu_id(),postResults.getResult(new ArrayList<ShopObject>()).size(),selectSeriesId);
						
						HttpResultObject<List<ShopObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {					
							List<ShopObject> temProductObjects = new ArrayList<ShopObject>(postResults.getResult(new ArrayList<ShopObject>()));
							temProductObjects.addAll(resultObject.getResult(new ArrayList<ShopObject>()));
							postResults = resultObject;

							postResults.setResult(temProductObjects);
							if (seriesObjects == null|| seriesObjects.size() <= 0) {
								seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
							}
							headList = productModel.getHeadList();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();

						} else {
							// The error text from the result is shown by the handler in an error
							// dialog.
							handler.obtainMessage(LOADFAIL,resultObject.getErrorInfo()).sendToTarget();

						}

					}

				}
				}
			}
		};
		thread.start();
	}
	
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after the fragment has been detached is dropped, because the
			// views need an activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE: {
				List<ShopObject> results = postResults.getResult(new ArrayList<ShopObject>());
				List<ListCommonObject> commonObjects=new ArrayList<ListCommonObject>();
				// Each row stores its index i as its position, which click handling later uses to
				// find the ShopObject.
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject=new ListCommonObject();
					ShopObject customObject=results.get(i);
					commonObject.setObject(customObject.getID(), customObject.getTopic(), customObject.getSubtitle(), customObject.getImg(),i);
					commonObjects.add(commonObject);
				}
				if (selectMenuObject.getSection().equals("is_cate")) {
				
				}else {
					// loopView is null only before this instance's first success, so the category
					// bar is built once.
					if (seriesObjects != null&& loopView == null) {
						initNavView();
					}
				}
				
				manager.refreshView(commonObjects);
				
				// A new carousel is created on every success and replaces whatever the top layout
				// held before.
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				manager.topViewLayout.removeAllViews();			
				manager.topViewLayout.addView(loopView.getPageView());	
				if (headList != null && headList.size() > 0) {
					System.out.println("advsList.size() >0");
					loopView.setDataAndShow(new ADLoopPageData() {
						
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ShopObject object : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object.getImg()));

								advertising.setName(object.getTopic());
								advertisings.add(advertising);
							}
							// The carousel is shown only when at least one banner was built.
							if (advertisings.size() > 0) {
								loopView.show();
							}
							return advertisings;
						}
					}, true);
					
					loopView.setSelectInterface(new selectAvdOnClcik());
					manager.topViewLayout.setVisibility(View.VISIBLE);
				} else {
					loopView.hide();
					manager.topViewLayout.setVisibility(View.GONE);
				}
				
				// Stores the fresh state under the menu id so a later instance for the same menu
				// starts from it.
				if (postResults != null) {
					postMaps.put(selectMenuObject.getMenu_id(), postResults);
				}
				if (headList != null) {
					headMaps.put(selectMenuObject.getMenu_id(), headList);
				}
				if (seriesObjects != null) {
					seriesMaps.put(selectMenuObject.getMenu_id(), seriesObjects);
				}				
				List<ShopObject> resultmores = postResults.getResult(new ArrayList<ShopObject>());
				List<ListCommonObject> commonmoreObjects=new ArrayList<ListCommonObject>();
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject=new ListCommonObject();
					ShopObject customObject=resultmores.get(i);
					commonObject.setObject(customObject.getID(), customObject.getTopic(), customObject.getSubtitle(), customObject.getImg(),i);
					commonmoreObjects.add(commonObject);
				}
				headMaps.put(selectMenuObject.getMenu_id(), headList);
				freshlist = postResults.getResult(new ArrayList<ShopObject>());
				
				
				LoadDialogUtil.cancel(alertDialog);
				// Only a DBTYPE success carries DBTYPE as obj. That load is followed by a
				// network-checked CHECKTYPE load.
				if (DBTYPE.equals(msg.obj)) {
					loadData(CHECKTYPE);
				}
				
				break;
			}
			case LOADFAIL:
				
				LoadDialogUtil.cancel(alertDialog);
				if (manager.mPullToRefreshView != null) {
					manager.mPullToRefreshView.onHeaderRefreshComplete();
					manager.mPullToRefreshView.onFooterRefreshComplete();
				}
					// msg.obj is either the no-network string or the result's error info.
					new ShowErrorDialog(getActivity(),""+ msg.obj.toString());
					
				break;
			case RESUME:
				//初始化导航菜单条
				pAdapter = new ShopListAdapter(getActivity(),postResults.getResult(new ArrayList<ShopObject>()));
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				lvContent.removeHeaderView(loopView.getPageView());
				lvContent.addHeaderView(loopView.getPageView());
				// headList must be non-null in this branch.
				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {

						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ShopObject object : headList) {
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
				} else {
					loopView.hide();
				}

				lvContent.setAdapter(pAdapter);

				// A count that is not a multiple of PAGE_SIZE means the last fetch returned a
				// partial page, so the footer is hidden. With a page size of 10, 25 items leave
				// remainder 5 and hide it, while 30 items keep it.
				if (postResults.getResult(new ArrayList<ShopObject>()).size() % HttpConnectionContent.PAGE_SIZE != 0) {
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.hideFooterView(false);
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}
				initNavView();
				LoadDialogUtil.cancel(alertDialog);
				break;
			case REFRESH:
				// Shows the time fetched by the worker or by onHeaderRefresh.
				manager.mPullToRefreshView.setLastUpdated( timeString);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 下拉刷新操作
	 * 
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing postResults makes the MUSTTYPE load start at offset 0 rather than append.
		postResults=null;
		ShopModel productModel = new ShopModel(selectMenuObject.getMenu_id(),0,selectSeriesId);
		
		timeString = productModel.getTime();
		handler.obtainMessage(REFRESH).sendToTarget();
		loadData(MUSTTYPE);

	}

	/**
	 * 加载更多
	 * 
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// MUSTTYPE uses the current count as offset and appends the next page.
		loadData(MUSTTYPE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 brings the chosen child category id as "cid". Code 2 reloads with the parent id
		// that initNavView already set.
		if (resultCode==1) {
			selectSeriesId=data.getStringExtra("cid");
			postResults=null;
			loadData(DBTYPE);
		}
		if (resultCode==2) {
			postResults=null;
			loadData(DBTYPE);
		}
	}
	//瀑布流点击事件
	class selectProductItemClick implements AdapterView.OnItemClickListener{
		@Override
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//瀑布
		int postion = (Integer) parent.getAdapter().getItem(position);
		ShopObject object = postResults.getResult(new ArrayList<ShopObject>()).get(postion);
		jumpToDetail(object);
		}
	}
	//轮播广告点击事件
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {
		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			// When no item matches the banner id, the click does nothing.
			for (ShopObject tObject : headList) {
				// Matches banner to item with equals on the id, and the first match wins.
				if (object.getId().equals(tObject.getID())) {
					jumpToDetail(tObject);
					break;
				}
			}
		}
	}
	/**
	 * 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so Umeng times this page while it is visible.
		MobclickAgent.onPageStart(TAG);

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
