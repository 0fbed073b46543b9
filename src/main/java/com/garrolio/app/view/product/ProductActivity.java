/*
 * Shows one menu's products as a list, with a banner carousel above it and a series filter bar,
 * inside a tab fragment. onActivityCreated clears the shared list and calls loadData("dbtype").
 * loadData runs a worker thread that asks ProductModel for a page and stores the result in static
 * fields (postResults, headList, seriesObjects). It then posts a message to handler, which on the
 * UI thread turns the products into ListCommonObject rows, refreshes the CustomListStyleManager
 * and rebuilds the carousel and filter bar. A successful "dbtype" load chains one "checktype"
 * load. Pull-down and pull-up both load in "musttype" mode. setSelectMenuObject must run before
 * the view is created, because initView and loadData read the menu.
 */
package com.garrolio.app.view.product;

import android.app.Activity;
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
import java.util.List;

public class ProductActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	public static final String TYPENAME = "typename";
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	/**
	 * Codes for handler messages. The worker thread sends LOADSUSSECE, LOADFAIL and REFRESH; only
	 * handleMessage reads them.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int REFRESH = 3;
	/**
	 * Products for the banner carousel, taken from ProductModel.getHeadList after a successful
	 * load. selectAvdOnClcik maps a tapped banner back to one of these.
	 */
	private static List<ProductObject> headList;
	private static ProductListAdapter pAdapter;
	private static ListView lvContent;
	private CustomListStyleManager manager; 
	/**
	 * Product list now shown. A null value means the next load requests offset 0 and replaces the
	 * list instead of appending to it. loadData puts an empty result object in place before it
	 * reads the size.
	 */
	private static HttpResultObject<List<ProductObject>> postResults;
	private static ADViewFlowTopAdv loopView;
	private AlertDialog alertDialog;
	private int type;
	/**
	 * Static, so every instance shares it. initView, loadData and jumpToDetail dereference it
	 * without a check.
	 */
	private static  MenuObject selectMenuObject;
	public static List<SeriesObject>  seriesObjects;
	/**
	 * Series id sent with each request. "0" means all series. For "is_cate" sections, and for
	 * "yiji" sections while it is "0", loadData overwrites it with the menu's pager value.
	 */
	private static String selectSeriesId = "0";
	public static List<SeriesObject> seriesOneObjects;
	/**
	 * Load mode of the most recent loadData call, written on the worker thread. jumpDetail branches
	 * on it.
	 */
	private String CheckType;
	private LGproductMenuUtil lgproductMenuUtil;
	/**
	 * Series id chosen in the filter bar, parsed to an int and passed to LGproductMenuUtil and
	 * LGProductMenu.
	 */
	public static int parentid = 0;
	/**
	 * Copy of the latest result list. jumpDetail reads it when the last load mode was "musttype".
	 */
	private List<ProductObject> freshlist=new ArrayList<ProductObject>();
	private View view;
	private ConfigSharedPreferences cSP;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	  view=inflater.inflate(R.layout.activity_product, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("product", "!!!onActivityCreated");
		cSP = new ConfigSharedPreferences(getActivity());
		 
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		initView();
		 // Clearing the static list makes the first load start at offset 0. Otherwise a list left
		 // by an earlier page would be reused as the paging offset.
		 postResults = null;
		 seriesObjects = null; // the series of this page's menu, not of the menu a page showed before
		if (postResults == null) {
			selectSeriesId = "0";
			// "dbtype" shows the loading dialog. On success, handler chains a "checktype" load.
			loadData("dbtype");
		} else {
			selectSeriesId = "0";
			loadData("dbtype");
		}
		
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.e("product", "!!!onStart");
	}
	/**
	 * Drops the shared list and adapter, so the next load starts from an empty list.
	 */
	public void reset(){	
		postResults = null;
		pAdapter = null;
	}
	class selectProductItemClick  implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The adapter's item at a row is an Integer index into the postResults list, not the
			// product itself.
			int postion = (Integer) (parent.getAdapter().getItem(position));
			ProductObject object = postResults.getResult(new ArrayList<ProductObject>()).get(postion);
			jumpToDetail(object);
		}

	}
	private void initView() {
		// Only app style 10 puts the stored logo into the shared top bar. Without a logo, the app
		// name is used as the title.
		if (ProjectConfig.BK_APP_STYLE == 10) {
			if (ProjectConfig.BK_APP_STYLE == 10) {
				if (!ADUtil.isNull(cSP.getLoGo())) {
					TabMainActivity.adTopBarView.top_logo.setVisibility(View.VISIBLE);
					ImageManager2.from(getActivity()).displayImage(
							TabMainActivity.adTopBarView.top_logo,
							HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img
									+ "img/" + cSP.getLoGo()), 0);
					TabMainActivity.adTopBarView.tvTitle.setVisibility(View.GONE);
				} else {
					TabMainActivity.adTopBarView.setTitleText(getString(org.taptwo.android.widget.viewflow.R.string.app_name));
				}
			}
		}
		DateSharedPreferences dsf = new DateSharedPreferences(getActivity()); 
		// When brand display is "unshow", the list style comes from a stored preference. Otherwise
		// it comes from the menu's own style.
		if(cSP.getBRANDSHOW().equals("unshow")){
			type = new MenuType().getListStyle(dsf.getNEWMOREPRODUCTSTYLE());
		}else{
			type = new MenuType().getListStyle(selectMenuObject.getStyle());
		}
		// "is_cate" sections hide the series bar. handleMessage also skips initNavView for them.
		if(selectMenuObject.getSection().equals("is_cate")){
			View nav_product = view.findViewById(R.id.nav_product);
			nav_product.setVisibility(View.GONE);
		}
		
	   // The manager builds the list and the pull-to-refresh view, with this fragment as both the
	   // header and footer refresh listener.
	   manager = new CustomListStyleManager(type,getActivity());
	   manager.initView(view, this, this);
		manager.setInterface(new CustomListStyleManager.onItemCustomListClickListenerInterface(){
			@Override
			public void onItemClickListener(ListCommonObject object) {
				jumpDetail(object);
			}
		});
		
		
	}
	private void jumpDetail(ListCommonObject object) {
  // A row's position is its index in the list it was built from. That list is freshlist after a
  // "musttype" load and postResults otherwise.
  if(CheckType.equals("musttype")){
			
			ProductObject cobject = freshlist.get(object.getPosition());
			jumpToDetail(cobject);
			
		}else{
    ProductObject cobject = postResults.getResult(new ArrayList<ProductObject>()).get(object.getPosition());
		jumpToDetail(cobject);
		}
	}
	private void jumpToDetail(ProductObject object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		intent.putExtra(TYPENAME, selectMenuObject.getStyle());
		intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());
		intent.putExtra(ITEM_ID, object.getID());
		getActivity().startActivity(intent);
	}
	/**
	 * Builds the tab titles. Index 0 is "全部" (all). After it come the series whose cid equals the
	 * menu's pager for "yiji" sections, or whose cid is "0" for other sections. seriesOneObjects
	 * keeps the same order, so tab checkId maps to seriesOneObjects.get(checkId-1). For example,
	 * with tabs ["全部", "A", "B"], checkId 2 picks B.
	 */
	private void initNavView() {
		List<String> serieStrings = new ArrayList<String>();
		seriesOneObjects = new ArrayList<SeriesObject>();
		serieStrings.add("全部");
		for (SeriesObject object : seriesObjects) {
			if(selectMenuObject.getSection().equals("yiji")){
				 if(object.getCid().equals(selectMenuObject.getPager())){
					 serieStrings.add(object.getName());
					 seriesOneObjects.add(object);
				 }
			}else{
		        if(object.getCid().equals("0")){
				 serieStrings.add(object.getName());
				 seriesOneObjects.add(object);
		        }
			}
		}
		ADNavView navView = new ADNavView(getActivity());
		navView.initView(serieStrings);
		navView.setSelectOnClick(new ADNavSelectOnClick(){
			@Override
			public void select(String title, int checkId) {
				// false when the already selected series is tapped again
				boolean flag = true;
				// Tapping "all" while "all" is already selected returns without reloading.
				if(checkId==0){//全部
					 if(!selectSeriesId.equals("0")){
						 selectSeriesId ="0";
					 }else{
						 return;
					 }
				}else{
				 	if(selectSeriesId.equals(seriesOneObjects.get(checkId-1).getID())){
				 		flag = false;
				 	}
				 	selectSeriesId = seriesOneObjects.get(checkId-1).getID();
					String mainTitle = seriesOneObjects.get(checkId-1).getName();
				 	// The series id must be numeric. Integer.valueOf throws on any other text.
				 	parentid=Integer.valueOf(selectSeriesId);
					lgproductMenuUtil = new LGproductMenuUtil(parentid,"product");
					// A series with child menus opens LGProductMenu with request code 1 instead of
					// reloading here. onActivityResult reloads once a choice comes back.
					boolean hasChild = lgproductMenuUtil.listAll.size() > 0 ? true : false;
				 	if(hasChild){
				 	  Intent intentNew = new Intent();
						intentNew.putExtra("parentid", parentid);
						intentNew.setClass(getActivity(), LGProductMenu.class);
						intentNew.putExtra("menutyle", "product");	
						intentNew.putExtra("mainTitle", mainTitle);
						startActivityForResult(intentNew,1);
						return;
				 	}
				 	// Tapping the already selected series again, when it has no children, changes
				 	// nothing.
				 	if(!flag){
				 		return;
				 	}
				}
				// Empties the list and hides the old carousel first, so the reload for the new
				// series starts at offset 0.
				postResults = null;
				manager.refreshView(new ArrayList<ListCommonObject>());
				loopView.hide();
		      	loadData("dbtype");
			} 
		});
	}
	/**
	 * The handler has no explicit Looper, so it uses the thread that constructs the fragment. All
	 * view updates go through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
			    
				// Each row's position is set to its index i. jumpDetail uses that index to find
				// the product again.
				List<ProductObject> results = postResults.getResult(new ArrayList<ProductObject>());
				List<ListCommonObject> commonObjects = new ArrayList<ListCommonObject>();
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					ProductObject customObject = results.get(i);
					commonObject.setObject(customObject.getID(), customObject.getTopic(),
							customObject.getSubtitle(), customObject.getImg(), i);
					commonObject.setPrice(customObject.getPrice());
					commonObjects.add(commonObject);
				}
				if(!selectMenuObject.getSection().equals("is_cate")){
					// seriesObjects stays null until a successful load has fetched the series
					// table. In that case no filter bar is built.
					if(seriesObjects!=null){
					initNavView();
				}}
				manager.refreshView(commonObjects);
				 // A new carousel replaces whatever topViewLayout held. loopView therefore always
				 // points at the one on screen, which the filter bar later hides.
				 loopView = new ADViewFlowTopAdv(getActivity(), 150);
				manager.topViewLayout.removeAllViews();
				manager.topViewLayout.addView(loopView.getPageView());
				if (headList != null && headList.size() > 0) {
					System.out.println("advsList.size() >0");
					loopView.setDataAndShow(new ADLoopPageData() {
                        public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ProductObject object : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object.getImg()));
								advertising.setName(object.getTopic());
								advertisings.add(advertising);
							}
							if (advertisings.size() > 0) {
								loopView.show();
							}
							return advertisings;
						}
					} ,true);
					loopView.setSelectInterface(new selectAvdOnClcik());
					manager.topViewLayout.setVisibility(View.VISIBLE);
				} else {
					loopView.hide();
					manager.topViewLayout.setVisibility(View.GONE);
				}
				//加载更多
				List<ProductObject> resultmores = postResults.getResult(new ArrayList<ProductObject>());
				List<ListCommonObject> commonmoreObjects = new ArrayList<ListCommonObject>();
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					ProductObject customObject = resultmores.get(i);
					commonObject.setObject(customObject.getID(), customObject.getTopic(),
							customObject.getSubtitle(), customObject.getImg(), i);
					commonObject.setPrice(customObject.getPrice());
					commonmoreObjects.add(commonObject);
				}
				manager.refreshMore(commonmoreObjects);
				freshlist=postResults.getResult(new ArrayList<ProductObject>());
				LoadDialogUtil.cancel(alertDialog);
				// Only "dbtype" sends its mode as msg.obj. So dbtype chains into checktype, and
				// the checktype and musttype successes stop the chain.
				if("dbtype".equals(msg.obj)){
					loadData("checktype");
				}
				break;
			// Ends both refresh indicators so a failed pull does not leave a spinner showing.
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				if (manager.mPullToRefreshView != null) {
					manager.mPullToRefreshView.onHeaderRefreshComplete();
					manager.mPullToRefreshView.onFooterRefreshComplete();
				}
				// msg.obj is the error info from the result object, or the no-network text. It
				// must be non-null, since toString is called on it.
				new ShowErrorDialog(getActivity(), msg.obj.toString());
				break;
			case RESUME:
				pAdapter = new ProductListAdapter(getActivity(), postResults.getResult(new ArrayList<ProductObject>()));
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				lvContent.removeHeaderView(loopView.getPageView());
				lvContent.addHeaderView(loopView.getPageView());
				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (ProductObject object : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising.setImgUrl(HttpConnectionContent.getImageUrlString(object.getImg()));
								advertising.setName(object.getTopic());
								advertisings.add(advertising);
							}
							if (advertisings.size() > 0) {
								loopView.show();
							}
							return advertisings;
						}
					} ,true);
					loopView.setSelectInterface(new selectAvdOnClcik());
				} else {
					loopView.hide();
				}
				lvContent.setAdapter(pAdapter);
				List<ProductObject> postList = postResults.getResult(new ArrayList<ProductObject>());
				// A size that is not a multiple of the page size means the last page came back
				// short, so the "load more" footer is hidden. With a page size of 10, for example,
				// 23 items leave 3 on the last page, and the footer is hidden.
				if(postList.size() % HttpConnectionContent.PAGE_SIZE != 0){
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.hideFooterView(false);
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}
				
				initNavView();
				LoadDialogUtil.cancel(alertDialog);
				break;
			// timeString is written before this message is sent, either on the worker thread or in
			// onHeaderRefresh.
			case REFRESH:
				manager.mPullToRefreshView.setLastUpdated(timeString);
				break;
			default:
				break;
			}
		}
	};
	class selectAvdOnClcik  implements ADViewFlowTopAdv.selectLoopViewItemInterface {
		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			// Only the first banner product whose id matches is opened.
			for (ProductObject tObject : headList) {
				// Matches the banner id exactly, so the product the banner was built from is
				// opened.
				if (object.getId().equals(tObject.getID())) {
					jumpToDetail(tObject);
					break;
				}
			}
		}
	}
	/**
	 * Writes a static field, so the menu applies to every instance of this fragment.
	 */
	public void setSelectMenuObject(MenuObject selectMenuObject){
		this.selectMenuObject = selectMenuObject;
	}
	/**
	 * Three modes. "dbtype" shows a dialog and requests the page after the current list.
	 * "checktype" requests offset 0, and only when a network is available. "musttype" requests the
	 * page after the current list and appends it.
	 */
	private void loadData(final String HttpTyte) {
		if(HttpTyte.equals("dbtype"))
		 alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		final Activity activity = getActivity();
		Thread thread = new Thread() {
			public void run() {
				// Locking on the fragment runs these loads one at a time. A chained "checktype"
				// therefore waits for the running load to finish.
				synchronized (ProductActivity.this) {
				CheckType = HttpTyte;
				if (postResults == null) {
					postResults = new HttpResultObject<List<ProductObject>>();
					postResults.setResult(new ArrayList<ProductObject>());
				}
				// "is_cate" sections, and "yiji" sections still on "all", always request the
				// menu's pager value as the series.
				if(selectMenuObject.getSection().equals("is_cate")||(selectMenuObject.getSection().equals("yiji")&&selectSeriesId.equals("0"))){
				  selectSeriesId=	selectMenuObject.getPager();
				}
				if(HttpTyte.equals("dbtype")){
					 // The offset is the current list size. After postResults has been cleared,
					 // that is 0.
					 ProductModel productModel = new ProductModel(selectMenuObject.getMenu_id(),postResults.getResult(new ArrayList<ProductObject>()).size(),selectSeriesId);
					 HttpResultObject<List<ProductObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
						// When the connection fails, "dbtype" still posts LOADSUSSECE. The
						// previous list is shown again and no error dialog appears.
						if (resultObject.isConnection()) {
							List<ProductObject> temProductObjects = resultObject.getResult(new ArrayList<ProductObject>());
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							// The series table is fetched only until a non-empty one has been
							// stored.
							if(seriesObjects==null||seriesObjects.size()<=0){
								seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
							}
							headList = productModel.getHeadList();
						}
						handler.obtainMessage(LOADSUSSECE, HttpTyte).sendToTarget();	
				}else  if(HttpTyte.equals("checktype")){
					 // Without a network, "checktype" returns without posting anything, so the
					 // list stays as it was.
					 if(!CheckNet.checkNetWorkInfo(getActivity())){
						 return;
					 }else{
					ProductModel productModel = new ProductModel(selectMenuObject.getMenu_id(),
							0,selectSeriesId);
					HttpResultObject<List<ProductObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
					// List style 4 does not update the "last updated" time.
					if (type != 4) {
						timeString = productModel.getTime();
						handler.obtainMessage(REFRESH).sendToTarget();
					}
					if (resultObject.isConnection()) {
						List<ProductObject> temProductObjects = resultObject.getResult(new ArrayList<ProductObject>());
						postResults = resultObject;
						postResults.setResult(temProductObjects);
						if(seriesObjects==null||seriesObjects.size()<=0){
							seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
						}
						headList = productModel.getHeadList();
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}else {
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				}
					}else if(HttpTyte.equals("musttype")){
						// Unlike "checktype", "musttype" reports a missing network through the
						// error dialog.
						if(!CheckNet.checkNetWorkInfo(getActivity())){
							handler.obtainMessage(LOADFAIL,
									activity.getString(R.string.dialog_text_error_no_network))
									.sendToTarget();
						 }else{
					// Example: with 20 products shown, the request uses offset 20, and the new
					// page is merged after them.
					ProductModel productModel = new ProductModel(selectMenuObject.getMenu_id(),postResults.getResult(new ArrayList<ProductObject>()).size(),selectSeriesId);
					HttpResultObject<List<ProductObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
					if (resultObject.isConnection()) {
						List<ProductObject> temProductObjects =new ArrayList<ProductObject>(postResults.getResult(new ArrayList<ProductObject>()));
						// Appends the new page to a copy of the list already shown, then stores that
						// merged list in the new result object.
						temProductObjects.addAll(resultObject.getResult(new ArrayList<ProductObject>()));
						
					  postResults = resultObject;
						postResults.setResult(temProductObjects);
						if(seriesObjects==null||seriesObjects.size()<=0){
							seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
						}
						headList = productModel.getHeadList();
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}	
						 }
				}	
				}
			};
		};
		thread.start();
	}
	/**
	 * Written on the worker thread or in onHeaderRefresh, and read by the REFRESH case on the UI
	 * thread.
	 */
	private String timeString;
	public static PullToRefreshView mPullToRefreshView;//加载更多
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
		// With the list cleared, "musttype" fetches offset 0. The merged list then holds only the
		// new first page.
		postResults=null;
		ProductModel productModel = new ProductModel(selectMenuObject.getMenu_id(), 0,selectSeriesId);
		timeString = productModel.getTime();
		handler.obtainMessage(REFRESH).sendToTarget();
		loadData("musttype");
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData("musttype");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 returns the series chosen in LGProductMenu as "cid" and reloads it from
		// the start. Code 2 reloads the current series.
		if (resultCode == 1) {
			selectSeriesId = data.getStringExtra("cid");
			postResults = null;
			loadData("dbtype");
		}
		if(resultCode == 2){
			postResults = null;
			loadData("dbtype");
		}
	}
	@Override
	public void onResume() {
	 super.onResume();
	 MobclickAgent.onPageStart("ProductActivity"); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductActivity"); //（仅有Activity的应用中SDK自动调用，不需要单独写）
	}
}
