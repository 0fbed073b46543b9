/*
 * Fragment that builds a home screen from a looping advertisement strip and a menu made of product
 * series and menu entries. onActivityCreated either rebuilds the screen from static caches or
 * starts newLoadData on a worker thread; the worker posts LISTSUSSECE to handler, which picks out
 * the top-level series and calls initData. initData merges series and database menu entries into
 * menuObjects, lays them out by app style, and starts loadAdvData, whose LOADSUSSECE message
 * builds the ad loop. Each "dbtype" pass is followed by one "checktype" pass. The static fields
 * outlive any single instance, so a recreated fragment can skip loading.
 */
package com.garrolio.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.pt.util.DateSharedPreferences;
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
import com.garrolio.app.view.viewflow.ADViewFlowTopAdv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu and ad state is split between instance fields, written by worker threads and the handler,
 * and static caches shared by every instance.
 */
public class TabHomeActivity4 extends Fragment{
	
	private GridView gvMenu;
	private LinearLayout topLoopView;
	private static ADViewFlowTopAdv loopView;
	/**
	 * Message codes for handler: LOADSUSSECE builds the ad loop, LOADFAIL hides its container, and
	 * LISTSUSSECE builds the menu.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int LISTSUSSECE = 3;
	private LinearLayout menuContentView;
	/**
	 * Written by the newLoadData thread before it posts LISTSUSSECE; the handler reads it to
	 * decide whether to cache the series and whether to start a "checktype" pass.
	 */
	private String CheckType;
	private  Boolean FAILBOOL = false;
	private View rootView;
	public static MenuObject menuObject;
	private List<MenuObject> menuObjects;
	private List<ProductObject> temProductObjects;
	public static List<SeriesObject> seriesObjects;
	private List<ProductObject> advsList;
    private DateSharedPreferences dsf;
    private AlertDialog alertDialog;
    /**
     * Pass type of the latest loadAdvData run; while it is "dbtype", a successful ad load starts
     * one "checktype" reload.
     */
    private String ADSCheckStr;
    /**
     * Key under which seriesMaps and ALLseriesMaps store this screen's series lists.
     */
    private String mpsStrng = "6";
    /**
     * Static, so its list size carries over between instances and is passed to ProductModel on
     * each "dbtype" pass.
     */
    private static HttpResultObject<List<ProductObject>> postResults;
    private static String selectSeriesId ="0";
    private String ProductMenuID;
    private String AVDMenuID;
    /**
     * null means nothing has been loaded yet in this process; an empty map means loading ran but
     * no top-level series were cached. Holds only series whose cid is "0", while ALLseriesMaps
     * holds the full list.
     */
    private static Map<String,List<SeriesObject>> seriesMaps;
	private static Map<String,List<MenuObject>> productMaps; 
	private static Map<String,List<SeriesObject>> ALLseriesMaps;
	/**
	 * Last menu entry whose style maps to the Advertisement home type; loadAdvData reads its menu
	 * id, and it is never reset to null.
	 */
	private MenuObject tempMenuObject = null;
    private ConfigSharedPreferences cSP;
    /**
     * Scratch flag for the click handlers: set when the clicked entry's pager matches some series
     * cid, and cleared after every click.
     */
    private Boolean laBoolean = false;
   
	/**
	 * Top-level series (cid "0"); initData reads it without a null check, so it must be set before
	 * initData runs.
	 */
	public static List<SeriesObject> seriesList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 第一次加载时，rootView为null，后面为不空，这样就跳过了从xml文件中inflate出view的过程 
		if(rootView==null){
			rootView = inflater.inflate(R.layout.activity_home, null); 
		}
		// 缓存rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，
		//要不然会发生这个rootview已经有parent的错误。 
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	 * Loads preferences and the top bar, finds the views, then takes one of three paths depending
	 * on the static series cache.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cSP = new ConfigSharedPreferences(getActivity());
		dsf = new DateSharedPreferences(getActivity());
        ProductMenuID = dsf.getNEWPRODUCTMENUID();
		cSP.saveBrandShow("unshow");
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		ADTopBarView adTopBarView = new ADTopBarView(getActivity());
 		// A saved logo name is loaded from the image host and replaces the title; without one, the
 		// app name is shown as the title.
 		if (!ADUtil.isNull(cSP.getLoGo())) {
 			adTopBarView.top_logo.setVisibility(View.VISIBLE);
 			ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+ cSP.getLoGo()),0);
 			adTopBarView.tvTitle.setVisibility(View.GONE);
 		} else {
 			adTopBarView.setTitleText(getActivity().getString(org.taptwo.android.widget.viewflow.R.string.app_name));
 		}
 		adTopBarView.top_imagebt_search.setVisibility(View.GONE);
		// Views are looked up through the activity rather than rootView, so this must run after
		// the activity's layout holds the inflated view.
		gvMenu = (GridView)getActivity().findViewById(R.id.gv_home);
		topLoopView = (LinearLayout)getActivity().findViewById(R.id.home_top_bar);
		menuContentView =(LinearLayout)getActivity().findViewById(R.id.home_content);
		// Starts empty; the cached branch replaces it with the full series list from
		// ALLseriesMaps.
		seriesObjects = new ArrayList<SeriesObject>();
	     
	    // The maps are created after the worker starts. The handler runs on this thread only after
	    // this method returns, so the maps exist before LISTSUSSECE reads them.
	    if (seriesMaps == null) {
	    	alertDialog = new LoadDialogUtil(getActivity()).showDialog();
	    	newLoadData("dbtype");//第一次加载数据
			ALLseriesMaps =  new HashMap<String, List<SeriesObject>>();
			seriesMaps = new HashMap<String, List<SeriesObject>>();
		} else if (seriesMaps.size() > 0) {
			   seriesList = seriesMaps.get(mpsStrng);
			   seriesObjects = ALLseriesMaps.get(mpsStrng);
			   FAILBOOL = false;
			   menuContentView.removeAllViews();
		       initData();
		}else {
			   menuContentView.removeAllViews();
			   newLoadData("dbtype");
		}
	}
	
	/**
	 * Rebuilds the top bar just as onActivityCreated does, so a changed logo setting appears when
	 * the screen returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TabHomeActivity"); //统计页面
		ADTopBarView adTopBarView = new ADTopBarView(getActivity());
 		if (!ADUtil.isNull(cSP.getLoGo())) {
 			adTopBarView.top_logo.setVisibility(View.VISIBLE);
 			ImageManager2.from(getActivity()).displayImage(adTopBarView.top_logo,HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+ cSP.getLoGo()),0);
 			adTopBarView.tvTitle.setVisibility(View.GONE);
 		} else {
 			adTopBarView.setTitleText(getActivity().getString(org.taptwo.android.widget.viewflow.R.string.app_name));
 		}
 		adTopBarView.top_imagebt_search.setVisibility(View.GONE);
	}
	 
	/**
	 * Builds menuObjects from series first and then from database menu entries, starts the ad
	 * load, and shows the entries as rows of buttons (styles 1 and 5) or in gvMenu (all other
	 * styles).
	 */
	private void initData(){
		MenuModel menuModel = new MenuModel();
		HttpResultObject<List<MenuObject>> menuResult = menuModel.getResultFormDB();
		// Column count: style 3 gives 2, style 4 gives 1, and any other style gives 3; the grid is
		// populated only for styles other than 1 and 5.
		if (ProjectConfig.BK_APP_STYLE == 3) {
			gvMenu.setNumColumns(2);
		} else if (ProjectConfig.BK_APP_STYLE == 4) {
			gvMenu.setNumColumns(1);
		} else {
			gvMenu.setNumColumns(3);
		}
	    menuObjects = new ArrayList<MenuObject>();
	    // Each top-level series becomes an entry under the product menu id, with pager set to the
	    // series ID, section "yiji" and is_cate "1".
	    if (seriesList.size() > 0) {
	    	for (int i = 0; i < seriesList.size(); i++) {
	    		MenuObject object = new MenuObject();
	    		object.setPicUrl(seriesList.get(i).getImg());
	    		object.setMenu_id(dsf.getNEWPRODUCTMENUID());
	    		object.setPager(seriesList.get(i).getID());
	    		object.setTitle(seriesList.get(i).getName());
	    		object.setStyle(dsf.getNEWMOREPRODUCTSTYLE());
	    		object.setSection("yiji");
	    		object.setIs_cate("1");
	    		menuObjects.add(object);
	    	}
		}
		
		if (menuResult.isConnection() && menuResult.getResult(new ArrayList<MenuObject>()) != null) {
			for (MenuObject menuObject : menuResult.getResult(new ArrayList<MenuObject>())) {
				// When several entries match, the last one wins.
				if (new MenuType().getHomeType(menuObject.getStyle()) == MenuType.BKHomePageType.Advertisement) {
					tempMenuObject = menuObject;
				}
				// Keeps "middle" entries unless their style is "product" or "product" plus two
				// characters; for example "product02" trims to "product" and is dropped. The style
				// must be at least two characters long for substring.
				if (menuObject.getSection().equals("middle")) {
					String NewString = "product";
					String productString = menuObject.getStyle().substring(0, menuObject.getStyle().length() - 2);//去最后两个字符串
					if (!productString.equals(NewString) && !menuObject.getStyle().equals(NewString)) {
						menuObjects.add(menuObject);
					}
				}
			}
		}
		
		// With no ad entry, LOADFAIL hides the ad container.
		if (tempMenuObject != null) {
			AVDMenuID = tempMenuObject.getMenu_id();
			loadAdvData(tempMenuObject, "dbtype");
		} else {
			handler.obtainMessage(LOADFAIL).sendToTarget();
		}
		
		//============样式1========================
		if (ProjectConfig.BK_APP_STYLE == 1) {
			int sw = ProjectConfig.SCREEN_WIDTH;
			int sh = ProjectConfig.SCREEN_HIGHT/4;
			int buttonWidth = sw/2;
			LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					(buttonWidth-20)/2);
			lp_btn.setMargins(5, 5, 5, 5);
			// flag means the next button starts a new row; lin_count counts the buttons in the
			// current row.
			boolean flag = true;
			LinearLayout linear = null;
			int lin_count = 0;
			ImageView accessoryImage = new ImageView(getActivity());
			LinearLayout linearOut= new LinearLayout(getActivity());
			linearOut.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < menuObjects.size(); i++) {
				if (flag) {
					linear = new LinearLayout(getActivity());
					lin_count = 0;
					linear.setOrientation(LinearLayout.HORIZONTAL);
				}
					
				Button button = new Button(getActivity());
				button.setId(i);
				getActivity().getResources();
				// Rows alternate: in rows 0, 2, … (i 0–2, 6–8) the wide button comes first; in
				// rows 1, 3, … (i 3–5) it comes last.
				if ((i/3)%2 == 0) {
					if (lin_count == 0) {
						button.setWidth(buttonWidth - 10);
						
					}else {
						button.setWidth((buttonWidth-20)/2);
					}
				} else {
					if (lin_count == 2) {
						button.setWidth(buttonWidth - 10);
					}else {
						button.setWidth((buttonWidth-20)/2);
					}
				}
				
				button.setLayoutParams(lp_btn);
               
				// Titles show when the mid status is unset or "1"; the colour comes from a saved
				// string parsed by Color.parseColor, and defaults to white.
				if (ADUtil.isNull(cSP.getMidStatus()) || cSP.getMidStatus().equals("1")) {
					button.setText(menuObjects.get(i).getTitle());
				    if (!ADUtil.isNull(cSP.getMidColor())){
						button.setTextColor(Color.parseColor(cSP.getMidColor()));
					} else {
						button.setTextColor(Color.WHITE);
					}
				}
				button.setHeight(sh);
				button.setTextSize(10);
				button.setEllipsize(TextUtils.TruncateAt.END);
				button.setSingleLine(true);
				button.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				
				// The button id is the entry's index in menuObjects. An entry whose pager is some
				// series' cid is passed on as it is; any other entry is wrapped in a new "product"
				// MenuObject with its menu id, pager and title.
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						for (int j = 0; j < seriesObjects.size(); j++) {
							if(menuObjects.get(arg0.getId()).getPager().equals(seriesObjects.get(j).getCid())){
								laBoolean = true;
							}
						}
						if (laBoolean == false) {
							MenuObject menuObject = new MenuObject();
							menuObject.setMenuObject(menuObjects.get(arg0.getId()).getMenu_id(),
									menuObjects.get(arg0.getId()).getPager(),
									"",menuObjects.get(arg0.getId()).getTitle(),
									 "product","is_cate");
							selectItem(menuObject);	
						} else {
							MenuObject menuObject = menuObjects.get(arg0.getId());
							selectItem(menuObject);	
						}
						laBoolean = false;
					}
				});
				
				lin_count++;
				linear.addView(button);
				
				// A row closes when it holds three buttons or when i is the last index ((i+2) >
				// size). For example, 7 entries give rows of 3, 3 and 1.
				if (lin_count == 3) {
					flag = true;
					linearOut.addView(linear);
				}else {
					flag = false;
					if ((i+2)>menuObjects.size()) {
						flag = true;
						linearOut.addView(linear);
					}
				}
			}
			menuContentView.addView(linearOut);
		} else if (ProjectConfig.BK_APP_STYLE == 5) {
			int sw = ProjectConfig.SCREEN_WIDTH;
			int sh = ProjectConfig.SCREEN_HIGHT/4;
			int buttonWidth = sw/3;
			LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT,buttonWidth);
			boolean flag = true;
			LinearLayout linear = null;
			int lin_count = 0;
			ImageView accessoryImage = new ImageView(getActivity());
			LinearLayout linearOut= new LinearLayout(getActivity());
			linearOut.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < menuObjects.size(); i++) {
				if (flag) {
					linear = new LinearLayout(getActivity());
					lin_count = 0;
					linear.setOrientation(LinearLayout.HORIZONTAL);
				}
					
				Button button = new Button(getActivity());
				button.setId(i);
				getActivity().getResources();
				button.setWidth(buttonWidth);
				button.setLayoutParams(lp_btn);
				if (ADUtil.isNull(cSP.getMidStatus()) || cSP.getMidStatus().equals("1")) {
					button.setText(menuObjects.get(i).getTitle());
					if (!ADUtil.isNull(cSP.getMidColor())){
						button.setTextColor(Color.parseColor(cSP.getMidColor()));
					} else {
						button.setTextColor(Color.WHITE);
					}
				}
				button.setHeight(sh);
				button.setTextSize(10);
				button.setEllipsize(TextUtils.TruncateAt.END);
				button.setSingleLine(true);
				button.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						for (int j = 0; j < seriesObjects.size(); j++) {
							if(menuObjects.get(arg0.getId()).getPager().equals(seriesObjects.get(j).getCid())){
								laBoolean = true;
							}
						}
						if (laBoolean == false) {
							MenuObject menuObject = new MenuObject();
							menuObject.setMenuObject(menuObjects.get(arg0.getId()).getMenu_id(),
									menuObjects.get(arg0.getId()).getPager(),
									"",menuObjects.get(arg0.getId()).getTitle(),
									 "product","is_cate");
							selectItem(menuObject);	
						} else {
							MenuObject menuObject = menuObjects.get(arg0.getId());
							selectItem(menuObject);	
						}
						laBoolean = false;
					}
				});
				
				lin_count++;
				linear.addView(button);
				
				if (lin_count == 3) {
					flag = true;
					linearOut.addView(linear);
				}else {
					flag = false;
					if ((i+2)>menuObjects.size()) {
						flag = true;
						linearOut.addView(linear);
					}
				}
			}
			menuContentView.addView(linearOut);
		}
			else {
				
					// All other styles use the adapter grid, with the same click rule keyed by
					// position.
					TabMenuAdapter4 adapter = new TabMenuAdapter4(getActivity(), menuObjects);
					gvMenu.setAdapter(adapter);
					
					gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
							for (int j = 0; j < seriesObjects.size(); j++) {
								if(menuObjects.get(arg2).getPager().equals(seriesObjects.get(j).getCid())){
									laBoolean = true;
								}
							}
							if (laBoolean == false) {
								MenuObject menuObject = new MenuObject();
								menuObject.setMenuObject(menuObjects.get(arg2).getMenu_id(),
										menuObjects.get(arg2).getPager(),
										"",menuObjects.get(arg2).getTitle(),
										 "product","is_cate");
								selectItem(menuObject);	
							} else {
								MenuObject menuObject = menuObjects.get(arg2);
								selectItem(menuObject);	
							}
							laBoolean = false;
							
						}
					});
			}
		
	}
	 
	/**
	 * The entry is handed over through TabManagerActivity's static field, which must be set before
	 * the activity starts.
	 */
	private void selectItem(MenuObject object){
		TabManagerActivity.menuObject = object;
		Intent intent = new Intent();
		intent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(intent);  
	}
	
	/**
	 * Finds the ProductObject whose ID matches the clicked ad (the last one if several match). It
	 * opens the custom detail screen when gl_product_id is empty or "0", and the product detail
	 * screen otherwise.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface{
		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			ProductObject tempObj = null;
			for (ProductObject pObejct : advsList) {
				if (object.getId().equals(pObejct.getID())) {
					tempObj = pObejct;
					
				}
			}
			if (tempObj != null) {
				if (ADUtil.isNull(tempObj.getGl_product_id()) || tempObj.getGl_product_id().equals("0")) {
					CustomObject obj = new CustomObject();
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
				} else {
					jumpToDetail(tempObj);
				}
			}
			
		}
	}
	
	/**
	 * Runs on a worker thread. A "dbtype" load posts LOADSUSSECE whenever it connects, even with
	 * an empty list. A "checktype" load runs only with a network, posts success or failure by list
	 * size, and posts nothing if the connection fails.
	 */
	private void loadAdvData(final MenuObject temMenuObject,final String HttpTyte) {
		new Thread() {
			public void run() {
				ProductModel advModel = new ProductModel(temMenuObject.getMenu_id(), 999);
				ADSCheckStr = HttpTyte;
				if (HttpTyte.equals("dbtype")) {
					HttpResultObject<List<ProductObject>> resultObject = advModel.getResultFromHttp(HttpTyte);
					if (resultObject.isConnection()) {
						advsList = resultObject.getResult(new ArrayList<ProductObject>());
						ADLog.i("advs", "  "+  advsList.size());
						// Head items are appended after the main list, so they appear last in the
						// loop.
						List<ProductObject> headlist = advModel.getHeadList();
						if (headlist.size() > 0) {
							advsList.addAll(headlist);
						}
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}
				} if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(getActivity())) {
						HttpResultObject<List<ProductObject>> resultObject = advModel.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
					       advsList = resultObject.getResult(new ArrayList<ProductObject>());
							ADLog.i("advs", "  "+  advsList.size());
							List<ProductObject> headlist = advModel.getHeadList();
							if (headlist.size() > 0) {
								advsList.addAll(headlist);
							}
							if (advsList.size() > 0) {
								handler.obtainMessage(LOADSUSSECE).sendToTarget();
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
	 * Opens product detail with the ad menu id and the item ID, which ProductDetailActivity reads
	 * as "menuID" and "itemID".
	 */
	private void jumpToDetail(ProductObject object){
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		intent.putExtra("menuID", AVDMenuID);
		intent.putExtra("itemID", object.getID());
		getActivity().startActivity(intent);
	}
	
	
	 
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * worker-thread messages are handled on that thread and may touch views.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				// The ad height comes from a saved integer string, defaulting to 250;
				// Integer.parseInt throws on a non-numeric value.
				if (!ADUtil.isNull(cSP.getAdHeight())) {
					loopView = new ADViewFlowTopAdv(getActivity(),Integer.parseInt(cSP.getAdHeight()));
				} else {
					loopView = new ADViewFlowTopAdv(getActivity(),250);
				}
				topLoopView.removeAllViews();
				 
				topLoopView.addView(loopView.getPageView());
				 
				if (advsList.size() > 0) {
					System.out.println("advsList.size() >0");
					// The callback turns each ProductObject into an Advertising item with a
					// resolved image URL, and calls show only when at least one item exists.
					loopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> result = new ArrayList<Advertising>();
							for (ProductObject item : advsList) {
								Advertising advertising = new Advertising();
								advertising.setId(item.getID());;
								advertising.setImgUrl(HttpConnectionContent.getImageUrlString((item.getImg())));
								advertising.setName(item.getTopic()); 
								result.add(advertising);
							}
							if (result.size() > 0) {
								loopView.show();
							}
							return result;
						}
					},true);
					
					loopView.setSelectInterface(new selectAvdOnClcik());	 
				 
				} else {
					loopView.hide();
					topLoopView.setVisibility(View.GONE);
				}
				// Only a "dbtype" result leads to a "checktype" reload; a successful "checktype"
				// load does not start another, so the chain stops after two passes.
				if (ADSCheckStr.equals("dbtype")) {
					loadAdvData(tempMenuObject, "checktype");//加广告数据
				}
				break;
			case LOADFAIL:
				topLoopView.setVisibility(View.GONE);
				break;
			
			case LISTSUSSECE:
				// The worker can finish after the fragment has detached; without the activity,
				// views and dialogs can't be touched.
				if (getActivity()==null) {
					break;
				}
				LoadDialogUtil.cancel(alertDialog);
				FAILBOOL = true;
				seriesList = new ArrayList<SeriesObject>();
				for (int i = 0; i < seriesObjects.size(); i++) {
					if (seriesObjects.get(i).getCid().equals("0")) {
						SeriesObject obj = seriesObjects.get(i);
						seriesList.add(obj);
					}
				}
				// Only "checktype" results are cached, and only when the top-level list is
				// non-empty. The menu container is cleared first, so the layout from the "dbtype"
				// pass is replaced, not duplicated.
				if (CheckType.equals("checktype")) {
		    		menuContentView.removeAllViews();
		    		if (seriesList.size() > 0) {
						seriesMaps.put(mpsStrng, seriesList);
						ALLseriesMaps.put(mpsStrng, seriesObjects);
		    		}
		    		
		    	}
		    	// Every LISTSUSSECE rebuilds the menu, and through initData reloads the ads as
		    	// well.
		    	initData();
		    	if (CheckType.equals("dbtype")) {
					newLoadData("checktype");
				}
				break;
				
				default:
					break;
			}
		}
	};
	
	
	/**
	 * Worker for the series and product lists. A "dbtype" pass always posts LISTSUSSECE, even when
	 * the connection fails, so the dialog is always dismissed. A "checktype" pass posts only when
	 * a network is available and the request connects.
	 */
	private void newLoadData(final String HttpTyte) {
		Thread newThread = new Thread() {
			public void run() {	
				CheckType = HttpTyte;
				if (postResults == null) {
					postResults = new HttpResultObject<List<ProductObject>>();
					postResults.setResult(new ArrayList<ProductObject>());
				}
				if (HttpTyte.equals("dbtype")) {
					// On the first pass the cached list is empty, so the second argument is 0.
					ProductModel myProductModel = new ProductModel(ProductMenuID,postResults.getResult(new ArrayList<ProductObject>()).size(),selectSeriesId);
					HttpResultObject<List<ProductObject>> tempResult = myProductModel.getResultFromHttp(HttpTyte);
					if (tempResult.isConnection()) {
						temProductObjects = tempResult.getResult(new ArrayList<ProductObject>());
						postResults = tempResult;
						postResults.setResult(temProductObjects);
						
						// Series are read from SeriesTable only when none are loaded yet, so a
						// restored list is kept.
						if (seriesObjects == null || seriesObjects.size() <= 0) {
							seriesObjects = new SeriesTable(ProductMenuID).get();
						}	
					
					}
					handler.obtainMessage(LISTSUSSECE).sendToTarget();
				} else if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(getActivity())) {
						ProductModel myProductModel = new ProductModel(ProductMenuID,0,selectSeriesId);
						HttpResultObject<List<ProductObject>> tempResult = myProductModel.getResultFromHttp(HttpTyte);
						if (tempResult.isConnection()) {
							temProductObjects = tempResult.getResult(new ArrayList<ProductObject>());
							postResults = tempResult;
							postResults.setResult(temProductObjects);
							// The lists the shown menu and its clicks use are not cleared here; the
							// freshly read series replace seriesObjects in one assignment.
							seriesObjects = new SeriesTable(ProductMenuID).get();
							
							handler.obtainMessage(LISTSUSSECE).sendToTarget();
						}
					}
				} 
				    
			}
		};
		newThread.start();
	}
	
	
	/**
	 * Rounds to the nearest pixel: at density 1.5, 15dp gives 22.5, plus 0.5 gives 23.
	 */
	public int dip2px(Context context, float dipValue){   
        float m = context.getResources().getDisplayMetrics().density;   
        return (int) (dipValue * m + 0.5f);   
	}
	
	/**
	 * Ends the page timing that onResume started with onPageStart under the same name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TabHomeActivity");
	}
	
}
