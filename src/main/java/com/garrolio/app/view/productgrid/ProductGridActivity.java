/*
 * Shows the top-level product series of the selected menu as a three-column grid and sends each
 * tap either to the next series level or to the product list. loadData runs the HTTP and
 * series-table fetches on a worker thread, stores the results in static fields and posts
 * LOADSUSSECE or LOADFAIL to handler, which rebuilds the grid on the UI thread. A first "dbtype"
 * load is followed by a "checktype" load once its result is shown. The static menu, series list,
 * product list and ID/menuID fields are shared with ProductGridNextActivity, and
 * setSelectMenuObject must be called before the fragment's activity is created.
 */
package com.garrolio.app.view.productgrid;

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
import android.widget.GridView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.product.ProductModel;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public  class ProductGridActivity extends Fragment {
	private GridView product_gv;
	/**
	 * Static, so it outlives a single fragment instance; loadData and the click listener
	 * dereference it, so it must be set through setSelectMenuObject first.
	 */
	private static MenuObject selectMenuObject;
	/**
	 * Products from the last successful load; ProductGridNextActivity reads them when a leaf level
	 * lists products.
	 */
	public static List<ProductObject> temProductObjects;
	/**
	 * Holds the last result; its product count is passed to ProductModel for "dbtype" and
	 * "musttype" loads, and setting it to null makes the next load start from a new empty list.
	 */
	private static HttpResultObject<List<ProductObject>> postResults;
	public static List<SeriesObject> seriesObjects;
	private List<SeriesObject> leftList;//一级菜单
	/**
	 * Series filter sent to ProductModel: "0" unless the menu's section is "is_cate" (then its
	 * pager value) or a result with code 1 supplies a cid.
	 */
	private static String selectSeriesId = "0";
	private ProductGridAdapter adapter;//内容适配器
	private AlertDialog alertDialog;
	private  List<String> addIDList;
	/**
	 * Written by the worker thread at the start of each load and read by the handler to chain
	 * "checktype" only after "dbtype".
	 */
	private  String CheckType;
	private  Boolean VISEBLEFLG = true;
	private  String VISEBLEStr;
	public static int parentid=0;
	/**
	 * ID and menuID are set just before ProductGridNextActivity starts; that activity reads them
	 * as its root series and menu.
	 */
	public static String ID;
	public static String menuID;
	private static final int LOADSUSSECE = 0;  
    private static final int LOADFAIL = 1;
    public static final String ITEM_ID = "itemID";
	public static final String MENU_ID = "menuID";
	public static final String TITLE = "title";
	public static PullToRefreshView mPullToRefreshView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_productgrid, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run before loadData because the handler writes into product_gv;
		// selectSeriesId is reset because the static value would otherwise carry over from an
		// earlier instance.
		super.onActivityCreated(savedInstanceState);
		// Only the constructor is used; the instance is not kept.
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		
		initView();
		
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		
		selectSeriesId = "0";
		loadData("dbtype");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e("gridproduct", "!!!onStart");
	}
	
	
	public void reset(){
		// With postResults gone the next load counts zero held products, and with the adapter gone
		// the handler creates and attaches a new one.
		postResults = null;
		this.adapter = null;
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Messages come from a worker thread and can arrive after the fragment is detached,
			// when getActivity() returns null.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				
				//初始化一级菜单列表
				leftList = new ArrayList<SeriesObject>();
				// Top-level series have cid "0"; child series carry their parent's ID as cid.
				for (int i = 0; i < seriesObjects.size(); i++) {
					if (seriesObjects.get(i).getCid().equals("0")) {
						SeriesObject obj = seriesObjects.get(i);
						leftList.add(obj);
					}
				}
				
				if (adapter == null) {
					adapter = new ProductGridAdapter(getActivity(), leftList);
					product_gv.setAdapter(adapter);
				} else {
					adapter.setData(leftList);
					adapter.notifyDataSetChanged();
				}
				
				LoadDialogUtil.cancel(alertDialog);
				// After the first "dbtype" result is shown a "checktype" load refreshes it; that
				// result does not chain again because CheckType then holds "checktype".
				if (CheckType.equals("dbtype")) {
					loadData("checktype");
				}
				break;
				
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj carries the error info taken from the failed result.
				new ShowErrorDialog(getActivity(), ""+msg.obj.toString());
				break;
			}
		};
	};
	

	private void initView() {
		addIDList = new ArrayList<String>();
		product_gv = (GridView) getActivity().findViewById(R.id.product_gv);
		product_gv.setNumColumns(3);
		product_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//判断有误下一级，弹出下一级列表，如果没有，直接跳转显示下级列表内容
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				VISEBLEFLG = true;
				addIDList.clear();
				// Collects IDs of series whose cid is the tapped series' ID. Example: tapping "12"
				// with children "30" and "31" gives addIDList ["30","31"] and opens the next
				// level; with no children the tap goes straight to the product list for "12".
				for (int i = 0; i < seriesObjects.size(); i++) {
					if (leftList.get(arg2).getID().equals(seriesObjects.get(i).getCid())) {
						if (VISEBLEFLG) {
							VISEBLEStr = seriesObjects.get(i).getCid();
							VISEBLEFLG = false;
						}
						addIDList.add(seriesObjects.get(i).getID());
					}
				}
				
				if (addIDList.size() > 0) {
					// Handed over through static fields, so both are set before startActivity.
					ID = leftList.get(arg2).getID();
					menuID = selectMenuObject.getMenu_id();
					Intent intent = new Intent();
					intent.setClass(getActivity(), ProductGridNextActivity.class);
					intent.putExtra("title", selectMenuObject.getTitle());
					getActivity().startActivity(intent);
				} else {
					MenuObject menuObject = new MenuObject();
					// The tapped series ID is passed with section "is_cate", the section loadData
					// checks before using the pager value as series filter.
					menuObject.setMenuObject(selectMenuObject.getMenu_id(),leftList.get(arg2).getID(), "", leftList.get(arg2).getName(), "product", "is_cate");
					selectItem(menuObject);
				} 
				
			}
		});
	}
	
	private void selectItem(MenuObject menuObject) {
		// The menu object travels by static field, so it is assigned before the activity starts.
		TabManagerActivity.menuObject = menuObject;
		Intent intent = new Intent();
		intent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(intent);
	}
	
	
	
	/**
	 * HttpTyte selects one of three load modes; any other value does nothing and posts no message.
	 */
	private void loadData(final String HttpTyte) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				CheckType = HttpTyte;
				
				// Created on demand so getResult(...).size() below has a list to count.
				if(postResults == null){
					postResults = new HttpResultObject<List<ProductObject>>();
					postResults.setResult(new ArrayList<ProductObject>());
				}
				if(seriesObjects == null){ 
					seriesObjects = new ArrayList<SeriesObject>();
				}
				
				if (selectMenuObject.getSection().equals("is_cate")) {
					selectSeriesId = selectMenuObject.getPager();
				}
				
				// Unlike the other modes, "dbtype" neither checks the network nor posts LOADFAIL:
				// it posts LOADSUSSECE either way, so the grid is rebuilt from whatever
				// seriesObjects already holds.
				if (HttpTyte.equals("dbtype")) {					
					ProductModel productModel = new ProductModel(
							selectMenuObject.getMenu_id(),
							postResults.getResult(new ArrayList<ProductObject>()).size(),
							selectSeriesId);
					HttpResultObject<List<ProductObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
					if (resultObject.isConnection()) {
						temProductObjects = resultObject.getResult(new ArrayList<ProductObject>());
						postResults = resultObject;
						postResults.setResult(temProductObjects);
						
						// The series table is fetched again on every successful load, so the
						// list always matches the current menu.
						SeriesTable seriesTable = new SeriesTable(selectMenuObject.getMenu_id());
						seriesObjects = seriesTable.get();
					}
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else if (HttpTyte.equals("checktype")) {
					// With no network nothing is posted, so the grid keeps its current content.
					if (CheckNet.checkNetWorkInfo(getActivity())) {						
						// Passes 0 instead of the held product count.
						ProductModel productModel = new ProductModel(
								selectMenuObject.getMenu_id(),
								0,
								selectSeriesId);
						HttpResultObject<List<ProductObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							temProductObjects = resultObject.getResult(new ArrayList<ProductObject>());
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							
							SeriesTable seriesTable = new SeriesTable(selectMenuObject.getMenu_id());
							seriesObjects = seriesTable.get();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
						}
						
					}
				} else if (HttpTyte.equals("musttype")) {
					if (CheckNet.checkNetWorkInfo(getActivity())) {					
						ProductModel productModel = new ProductModel(
								selectMenuObject.getMenu_id(),
								postResults.getResult(new ArrayList<ProductObject>()).size(),
								selectSeriesId);
						HttpResultObject<List<ProductObject>> resultObject = productModel.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							temProductObjects = resultObject.getResult(new ArrayList<ProductObject>());
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							
							// Here the series table is fetched only when none is held yet.
							if (seriesObjects == null || seriesObjects.size() <= 0) {
								SeriesTable seriesTable = new SeriesTable(selectMenuObject.getMenu_id());
								seriesObjects = seriesTable.get();
							}
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
						}
					}
				} 
			
			}
		};
		thread.start();
	
	}
	
	
	public void setSelectMenuObject(MenuObject selectMenuObject){
		ProductGridActivity.selectMenuObject = selectMenuObject;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 also switches the series filter to the returned "cid"; code 2 keeps the current
		// filter. Both clear postResults and reload through "checktype".
		if (resultCode == 1) {
			selectSeriesId = data.getStringExtra("cid");
			postResults = null;
			loadData("checktype");
		}
		if (resultCode == 2) {
			postResults = null;
			loadData("checktype");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page name reported to the analytics agent; onPause ends the same page.
		MobclickAgent.onPageStart("ProductGridActivity"); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductGridActivity"); 
	}
}
