/*
 * Shows a brand list for the selected menu as a fragment, with a list of brand items, an optional
 * rotating header banner built from the head list, and a series filter bar. Loads run on a
 * background thread under a shared lock and report back through a Handler. The Handler renders the
 * list, caches results per menu id in static maps and, after a "dbtype" load, starts a "checktype"
 * refresh. Pull-down and pull-up gestures run "musttype" loads that replace or append to the
 * results. setSelectMenuObject must be called before the fragment's activity is created, because
 * every load and cache lookup reads that static menu object.
 */
package com.garrolio.app.view.brand;

import android.app.AlertDialog;
import android.content.Context;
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
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandActivity extends Fragment implements
PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
/**
 * Message codes handled in handleMessage; the loader thread and the refresh callbacks send them.
 */
private static final int LOADSUSSECE = 0;
private static final int LOADFAIL = 1;
private static final int RESUME = 2;
private static final int REFRESH = 3;
private static ListView lvContent;
/**
 * Extra keys put on the intent that opens BrandDetailActivity.
 */
public static final String ITEM_ID = "itemID";
public static final String MENU_ID = "menuID";
/**
 * Static state is shared by every instance of this fragment and outlives any one instance;
 * headList feeds the banner and seriesObjects feeds the filter bar.
 */
private static List<BrandObject> headList;
private static BrandListAdapter pAdapter;
public static List<SeriesObject> seriesObjects;
public static List<SeriesObject> seriesOneObjects;
private static MenuObject selectMenuObject;
/**
 * Numeric form of the chosen top-level series, passed as "parentid" to the sub-menu screen.
 */
public static int parentid=0; 
/**
 * "0" means no series filter, matching the "全部" tab; any other value is a series ID sent with each
 * load.
 */
private static String selectSeriesId = "0";
private View view;
/**
 * Pages loaded so far; the size of its list is the offset for the next page request.
 */
private HttpResultObject<List<BrandObject>> postResults;
private ADViewFlowTopAdv loopView;
private PullToRefreshView mPullToRefreshView;
private AlertDialog alertDialog;
/**
 * List style code from MenuType; a value of 4 skips the last-updated timestamp during a checktype
 * load.
 */
private int type;
public static final String TYPENAME = "typename";
//缓存
private static Map<String, HttpResultObject<List<BrandObject>>> postMaps;
private static Map<String, List<BrandObject>> headMaps;
private static Map<String, List<SeriesObject>> seriesMaps;
private LGproductMenuUtil lgproductMenuUtil;
/**
 * Last-updated text taken from BrandModel and shown by the REFRESH message.
 */
private String timeString;
/**
 * Serializes loader threads so that fetch-and-merge steps never overlap; for example, a checktype
 * started from the handler waits for any load still running.
 */
private final Object loadLock = new Object();
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	view = inflater.inflate(R.layout.activity_brand, container,
			false);
	    return view;
	}   

private CustomListStyleManager manager;


/**
 * Type of the latest load, set by the loader thread. It decides whether detail lookups use
 * freshlist and whether a checktype follows a render.
 */
private String CheckType;

@Override
public void onActivityCreated(Bundle savedInstanceState) {
super.onActivityCreated(savedInstanceState);
Log.e("custom", "!!!onActivityCreated");
// Must exist before initView, which reads the logo from these preferences.
cSP = new ConfigSharedPreferences(getActivity());
ADThemeUtil.setLayoutBg(getActivity(),getView());
if (postMaps==null) {
	postMaps = new HashMap<String, HttpResultObject<List<BrandObject>>>();
} 
if (headMaps==null) {
	headMaps = new HashMap<String, List<BrandObject>>();
}
if (seriesMaps==null) {
	seriesMaps = new HashMap<String, List<SeriesObject>>();
}
// Restores cached data for this menu; each of the three may be null on the first visit.
seriesObjects = seriesMaps.get(BrandActivity.selectMenuObject
		.getMenu_id());
headList = headMaps.get(BrandActivity.selectMenuObject.getMenu_id());
postResults = postMaps.get(BrandActivity.selectMenuObject
		.getMenu_id());
initView();
// Both branches reset the series filter and start a dbtype load; when a cached postResults exists,
// the new page is appended after it.
if (postResults == null) {
	BrandActivity.selectSeriesId = "0";
	loadData("dbtype");
} else {
	BrandActivity.selectSeriesId = "0";
	loadData("dbtype");
	}
}

@Override
public void onStart() {
super.onStart();
Log.e("custom", "!!!onStart");
}

/**
 * Clears the loaded pages and list references so the next load starts at offset zero; the adapter
 * and list are static, so every instance is affected.
 */
public void reset() {
postResults = null;
pAdapter = null;
lvContent = null;
}


private ConfigSharedPreferences cSP;
private void initView() {
	// Style 10 shows the configured logo in the shared top bar in place of the title, and falls
	// back to the app name when no logo is stored.
	if (ProjectConfig.BK_APP_STYLE == 10) {
		if (ProjectConfig.BK_APP_STYLE == 10) {
			if (!ADUtil.isNull(cSP.getLoGo())) {
				TabMainActivity.adTopBarView.top_logo.setVisibility(View.VISIBLE);
				ImageManager2.from(getActivity()).displayImage(
						TabMainActivity.adTopBarView.top_logo, HttpConnectionContent
								.getImageUrlString(HttpConnectionContent.BASE_URL_img
										+ "img/" + cSP.getLoGo()), 0);
				TabMainActivity.adTopBarView.tvTitle.setVisibility(View.GONE);
			}else {
				TabMainActivity.adTopBarView.setTitleText(getString(org.taptwo.android.widget.viewflow.R.string.app_name));
			}
		}
		}
// Category entries hide the product nav and take their list style from the stored brand-list
// preference instead of the menu object.
if (selectMenuObject.getSection().equals("is_cate")) {
	DateSharedPreferences dsf=new DateSharedPreferences(getActivity());
	View nav_product = view.findViewById(R.id.nav_product);
	nav_product.setVisibility(View.GONE);
	type=new MenuType().getListStyle(dsf.getBrandlistStyle());
}else {
	type=new MenuType().getListStyle(selectMenuObject.getStyle());
}
// The manager owns the list, the pull-to-refresh view and the top layout; this fragment is
// registered as both header and footer refresh listener.
manager = new CustomListStyleManager(type, getActivity());		
manager.initView(view, this, this);
manager.setInterface(new CustomListStyleManager.onItemCustomListClickListenerInterface() {				
	@Override
	public void onItemClickListener(ListCommonObject object) {
		jumpDetail(object);	
	}
});
}

/**
 * The item position indexes into freshlist, the snapshot from the last render, after a musttype
 * load, and into postResults otherwise.
 */
private void jumpDetail(ListCommonObject object) {
	if (CheckType.equals("musttype")) {
		BrandObject cobject=freshlist.get(object.getPosition());
		jumpToDetail(cobject);
	}else {
	 BrandObject cobject=postResults.getResult(new ArrayList<BrandObject>()).get(object.getPosition());
	 jumpToDetail(cobject);
	}
}

private void jumpToDetail(BrandObject object) {
	Intent intent = new Intent();
	intent.setClass(getActivity(), BrandDetailActivity.class);
	intent.putExtra(MENU_ID, BrandActivity.selectMenuObject
			.getMenu_id());
	intent.putExtra(ITEM_ID, object.getID());
	getActivity().startActivity(intent);
}

/**
 * Builds the filter bar. Tab 0 is "全部" and later tabs are the top-level series (cid "0"), so tab
 * checkId maps to seriesOneObjects.get(checkId - 1). Example: series A(cid 0), B(cid 5), C(cid 0)
 * give tabs 全部, A, C; tapping tab 2 picks C.
 */
private void initNavView() {
	List<String> serieStrings=new ArrayList<String>();
	seriesOneObjects=new ArrayList<SeriesObject>();
	serieStrings.add("全部");
	for (SeriesObject object : BrandActivity.seriesObjects) {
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
			// flag becomes false when the tapped series is already selected, so a repeat tap on a
			// series without children does nothing.
			boolean flag=true;
			if(checkId==0){
			if (BrandActivity.selectSeriesId.equals("0")) {
				return;
			}
			BrandActivity.selectSeriesId="0";
			}else {
			if (BrandActivity.selectSeriesId.equals(seriesOneObjects.get(checkId-1).getID())) {
				flag=false;
			}
			BrandActivity.selectSeriesId=seriesOneObjects.get(checkId-1).getID();
			
			
				boolean hasChild;
				String mainTitle=seriesOneObjects.get(checkId-1).getName();
				// Integer.valueOf throws NumberFormatException if the series ID is not numeric.
				parentid=Integer.valueOf(selectSeriesId);
				   lgproductMenuUtil=new LGproductMenuUtil(parentid,"company");
				 if (lgproductMenuUtil.listAll.size()>0) {
					hasChild=true;
				} else {
					hasChild=false;
				}
				 // A series with children opens LGProductMenu for result (request 1) instead of
				 // reloading; onActivityResult then reloads with the child the user picked.
				 if (hasChild) {
						Intent	intentNew=new Intent();
						intentNew.putExtra("parentid", parentid);
						intentNew.setClass(getActivity(), LGProductMenu.class);
						intentNew.putExtra("menutyle", "company");
						intentNew.putExtra("mainTitle", mainTitle);
						startActivityForResult(intentNew, 1);
						return;
					}else {
						if (!flag) {
							return;
						}
					}
			}		
			// Clearing postResults makes the next load start at offset 0 and replace the list; the
			// banner stays hidden until new data arrives.
			postResults = null;
			manager.refreshView(new ArrayList<ListCommonObject>());
			loopView.hide();
			loadData("dbtype");	
		}
	});		
}

/**
 * Must be called before onActivityCreated, which dereferences this object at once.
 */
public void setSelectMenuObject(MenuObject selectMenuObject) {
BrandActivity.selectMenuObject = selectMenuObject;
}

 private void loadData(final String HttpTyte) {
     final Context context = getActivity();
     // Only dbtype shows the loading dialog; the handler closes it on success or failure.
     if (HttpTyte.equals("dbtype")) {
 	 alertDialog=new LoadDialogUtil(getActivity()).showDialog();
		}
     Thread thread=new Thread()
     {
     	@Override
     	public void run() {
     		synchronized (loadLock) {
     		CheckType=HttpTyte;
     		// Gives a non-null, empty list, so the first request uses offset 0.
     		if (postResults == null) {
     			postResults = new HttpResultObject<List<BrandObject>>();
     			postResults
     					.setResult(new ArrayList<BrandObject>());
     		}
     		// 分类页进入时按所选系列（pager）加载
     		if (selectMenuObject.getSection().equals("is_cate")) {
     			selectSeriesId = selectMenuObject.getPager();
     		}
     		// dbtype fetches from offset = current count and appends the new items. For example,
     		// 20 cached items plus 10 returned leave 30. The series table is read only while
     		// seriesObjects is empty.
     		if (HttpTyte.equals("dbtype")) {
     			BrandModel productModel = new BrandModel(
     					selectMenuObject.getMenu_id(), postResults
     							.getResult(new ArrayList<BrandObject>()).size(),selectSeriesId);
     			HttpResultObject<List<BrandObject>> results = productModel
     					.getResultFromHttp(HttpTyte);
     			List<BrandObject> temProductObjects = new ArrayList<BrandObject>(postResults
     					.getResult(new ArrayList<BrandObject>()));
     			temProductObjects.addAll(results
     					.getResult(new ArrayList<BrandObject>()));
     			results.setResult(temProductObjects);
     			postResults = results;
     			if (seriesObjects == null || seriesObjects.size() <= 0) {
     				seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
     			}
     			headList=productModel.getHeadList();
     			// Rendering happens in the handler on its looper thread, not on this worker
     			// thread.
     			handler.obtainMessage(LOADSUSSECE).sendToTarget();
     		}else if (HttpTyte.equals("checktype")){
     			if (context != null && CheckNet.checkNetWorkInfo(context)) {
     				BrandModel productModel = new BrandModel(
     						selectMenuObject.getMenu_id(), 0,selectSeriesId);
     				HttpResultObject<List<BrandObject>> resultObject = productModel
     						.getResultFromHttp(HttpTyte);
     				if (type!=4) {
     					timeString=productModel.getTime();
     					handler.obtainMessage(REFRESH).sendToTarget();
     				}
     				// When the result reports no connection, no message is sent and the list from
     				// the earlier load stays on screen.
     				if (resultObject.isConnection()) {
     					List<BrandObject> temProductObjects = resultObject
     							.getResult(new ArrayList<BrandObject>());						
     					postResults = resultObject;
     					postResults.setResult(temProductObjects);
     					if (seriesObjects == null || seriesObjects.size() <= 0) {
     						seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
     					}
     					headList=productModel.getHeadList();
     					handler.obtainMessage(LOADSUSSECE).sendToTarget();
     				}
     			} else{
     				// With no network, LOADFAIL only closes the dialog.
     				handler.obtainMessage(LOADFAIL,
     						R.string.dialog_text_error_no_network).sendToTarget();
     			}
     			
     		}else if (HttpTyte.equals("musttype")) {
     			if (context != null && CheckNet.checkNetWorkInfo(context)) {
     				BrandModel productModel = new BrandModel(
     						selectMenuObject.getMenu_id(), postResults.getResult(
     								new ArrayList<BrandObject>())
     								.size(),selectSeriesId);
     				HttpResultObject<List<BrandObject>> resultObject = productModel
     						.getResultFromHttp(HttpTyte);
     				// On failure the result's error info goes with LOADFAIL; with no network this
     				// branch sends no message.
     				if (resultObject.isConnection()) {
     					List<BrandObject> temProductObjects = new ArrayList<BrandObject>(postResults
     							.getResult(new ArrayList<BrandObject>()));
     					temProductObjects.addAll(resultObject
     							.getResult(new ArrayList<BrandObject>()));
     					resultObject.setResult(temProductObjects);
     					postResults = resultObject;
     					if (seriesObjects == null || seriesObjects.size() <= 0) {
     						seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
     					}
     					headList=productModel.getHeadList();
     					handler.obtainMessage(LOADSUSSECE).sendToTarget();
     				} else{
     					handler.obtainMessage(LOADFAIL,
     							resultObject.getErrorInfo()).sendToTarget();
     				}
     			}
     		}
     		}
     	}
     };
     thread.start();
} 

@Override
@SuppressWarnings("unchecked")
public void onHeaderRefresh(PullToRefreshView view) {
	// Resets the results so the musttype load fetches from offset 0; the model's timestamp is
	// shown first through REFRESH.
	postResults = null;
	BrandModel productModel=new BrandModel(selectMenuObject.getMenu_id(),0,selectSeriesId);
	timeString=productModel.getTime();
	handler.obtainMessage(REFRESH).sendToTarget();
	loadData("musttype");
}

@SuppressWarnings("unchecked")
@Override
public void onFooterRefresh(PullToRefreshView view) {
	// Loads the next page after the items already shown.
	loadData("musttype");		
	
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Result code 1 from the sub-menu carries the chosen series in "cid"; code 2 reloads the
	// current selection. Both discard the pages loaded so far.
	if (resultCode == 1) {
		selectSeriesId = data.getStringExtra("cid");
		postResults = null;
		loadData("dbtype");
	}
	if(resultCode == 2) {
		postResults = null;
		loadData("dbtype");
	}
}

@Override
public void onResume() {
	super.onResume();
	// Pairs with onPageEnd in onPause to mark the page's visible span for analytics.
	MobclickAgent.onPageStart("BrandActivity");
}

@Override
public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("BrandActivity");
}

/**
 * Snapshot of the rendered results, refreshed on each LOADSUSSECE and read by jumpDetail after
 * musttype loads.
 */
private List<BrandObject> freshlist=new ArrayList<BrandObject>();


/**
 * Handler() binds to the looper of the thread that constructs the fragment; messages from worker
 * threads are processed there.
 */
Handler handler=new Handler()
{
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Drops messages that arrive after the fragment has detached from its activity.
		if (getActivity() == null) {
			return;
		}
		switch (msg.what) {
		// Only closes the dialog; the message's object is not shown.
		case LOADFAIL: 
			LoadDialogUtil.cancel(alertDialog);			
			break;
		case LOADSUSSECE:
			List<BrandObject> results=postResults
			.getResult(new ArrayList<BrandObject>());
			List<ListCommonObject> commonObjects=new ArrayList<ListCommonObject>();
			for (int i = 0; i < results.size(); i++) {
				ListCommonObject commonObject=new ListCommonObject();
				BrandObject customObject=results.get(i);
				commonObject.setObject(customObject.getID(), customObject.getTopic(), 
						customObject.getTopic(), customObject.getImg(), i);
				commonObjects.add(commonObject);
			}
			// The nav bar is built only while loopView is null, which is the first render in this
			// instance, because loopView is assigned just below; later loads keep the existing
			// bar.
			if (seriesObjects!=null) {
				if (loopView==null) {
					initNavView();
				}					
			}	
			manager.refreshView(commonObjects);
			// Each render creates a new banner and replaces the previous one in topViewLayout.
			loopView = new ADViewFlowTopAdv(getActivity(), 150);
			manager.topViewLayout.removeAllViews();
			manager.topViewLayout.addView(loopView.getPageView());
			if (headList!=null&&headList.size()>0) {	
				System.out.println("advsList.size() >0");				
				loopView.setDataAndShow(new ADLoopPageData() {
					@Override
					public List<Advertising> loopPageData() {
						List<Advertising> advertisings=new ArrayList<Advertising>();
						for (BrandObject object : headList) {
							Advertising advertising = new Advertising();
							advertising.setId(object.getID());
							advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object.getImg()));
							advertising.setName(object.getTopic());
							advertisings.add(advertising);
						}
						if (advertisings.size()>0) {
							loopView.show();
						}
						return advertisings;
					}
				},true);
				loopView.setSelectInterface(new selectAvdOnClcik());
				manager.topViewLayout.setVisibility(View.VISIBLE);
			}else {
				loopView.hide();
				manager.topViewLayout.setVisibility(View.GONE);
			}
			
			// Caches the data so that returning to this menu restores its lists without waiting.
			if (postResults!=null) {
				postMaps.put(selectMenuObject.getMenu_id(), postResults);
				}
				if (headList!=null) {
				headMaps.put(selectMenuObject.getMenu_id(), headList);			
				}
				if (seriesObjects!=null) {
				seriesMaps.put(selectMenuObject.getMenu_id(), seriesObjects);
			}
			// Builds a second list from the same results and hands it to refreshMore after
			// refreshView.
			List<BrandObject> resultmores = postResults
				.getResult(new ArrayList<BrandObject>());				
			List<ListCommonObject> commonmoreObjects=new ArrayList<ListCommonObject>();
			for (int i = 0; i < resultmores.size(); i++) {
				ListCommonObject commonObject=new ListCommonObject();
				BrandObject customObject=resultmores.get(i);
				commonObject.setObject(customObject.getID(), customObject.getTopic(), 
						customObject.getTopic(), customObject.getImg(), i);
				commonmoreObjects.add(commonObject);
				}	
			manager.refreshMore(commonmoreObjects);
			
			headMaps.put(selectMenuObject.getMenu_id(), headList);
			freshlist = postResults
					.getResult(new ArrayList<BrandObject>());
			LoadDialogUtil.cancel(alertDialog);
			// A dbtype render chains a checktype load. That load sets CheckType to "checktype", so
			// its own render does not chain again.
			if (CheckType.equals("dbtype")) {
				loadData("checktype");
			}	
			break;
		case REFRESH:
			manager.mPullToRefreshView.setLastUpdated(timeString);
			break;
		case RESUME:
			// Rebuilds the adapter directly on lvContent; this needs lvContent, mPullToRefreshView
			// and headList to be non-null.
			pAdapter = new BrandListAdapter(getActivity(),postResults
					.getResult(new ArrayList<BrandObject>()));
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				lvContent.removeHeaderView(loopView.getPageView());	
				lvContent.addHeaderView(loopView.getPageView());	
				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {				
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings=new ArrayList<Advertising>();
							for (BrandObject object : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object.getImg()));
								advertising.setName(object.getTopic());
								advertisings.add(advertising);
							}
							if (advertisings.size()>0) {
								loopView.show();
							}
							return advertisings;
						}
					},true);
					loopView.setSelectInterface(new selectAvdOnClcik());
				}else {
					loopView.hide();
				}
				lvContent.setAdapter(pAdapter);
			// A count that is not a multiple of PAGE_SIZE means the last page was partial, so the
			// footer is hidden. If PAGE_SIZE were 10, 23 items leave 3 and hide it, while 20 show
			// it.
			if (postResults.getResult(new ArrayList<BrandObject>()).size()%HttpConnectionContent.PAGE_SIZE!=0) {								
				mPullToRefreshView.hideFooterView(true);
				mPullToRefreshView.mFooterView.setVisibility(View.GONE);
			}else {
				mPullToRefreshView.hideFooterView(false);
				mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
			}
			
			initNavView();
			LoadDialogUtil.cancel(alertDialog);
			break;
		default:
			break;
		}
	}
};
/**
 * On a banner tap, opens the detail of the first head item whose ID equals the banner's ID; no
 * match does nothing.
 */
class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface
{
	@Override
	public void selectLoopViewItemOnClick(Advertising object) {
		for (BrandObject tObject : headList) {
			if (object.getId().equals(tObject.getID())) {
				jumpToDetail(tObject);
				break;
			}
		}
	}
}

/**
 * Reads the adapter item of the clicked row as an Integer position into postResults and opens that
 * item's detail.
 */
class selectProductItemClick implements AdapterView.OnItemClickListener
{
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		int postion = (Integer) arg0.getAdapter().getItem(arg2);
		BrandObject object=postResults
				.getResult(new ArrayList<BrandObject>()).get(postion);
		jumpToDetail(object);
	}

}
}
