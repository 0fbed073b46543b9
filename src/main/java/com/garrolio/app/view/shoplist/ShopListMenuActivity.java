/*
 * Shows the top level of a shop's category tree in a list, and sends a tap either to a deeper
 * category screen or straight to the tabbed content screen. onActivityCreated shows a loading
 * dialog and starts loadData, which fetches shop items and the series table on a background thread
 * and reports back through the handler. The handler rebuilds the list from series whose cid is "0"
 * and, after the first "dbtype" load, starts a "checktype" load. Results, the series table and the
 * tapped IDs sit in static fields that ShopNextActivity reads when it starts, so they outlive this
 * fragment instance. setSelectMenuObject has to be called before the fragment's activity is
 * created, because loadData reads the selected menu right away.
 */
package com.garrolio.app.view.shoplist;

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
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.SeriesTable;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.shop.ShopModel;
import com.garrolio.app.view.shop.ShopObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopListMenuActivity extends  Fragment{

	public static PullToRefreshView mPullToRefreshView;
	/**
	 * Item list handed to ShopNextActivity when the tapped category has children; it is set just
	 * before that activity starts.
	 */
	public static List<ShopObject> temProductObjects;
	private static ShopLeftListMenuAdapter LeftAdapter;
	// 选择菜单传递
	private static MenuObject selectMenuObject;
	// 二级菜单传递
	public static List<SeriesObject> seriesObjects;

	public static int parentid = 0;
	private AlertDialog alertDialog;
	/**
	 * Accumulated items of the current menu; null means the next load starts from an empty list,
	 * which reset and onActivityResult rely on.
	 */
	private static HttpResultObject<List<ShopObject>> postResults;
	/**
	 * ID of the tapped top-level category, which ShopNextActivity reads as the root of its
	 * drill-down.
	 */
	public static String ID;
	public static String menuID;
	public static final String ITEM_ID = "itemID";
	public static final String MENU_ID = "menuID";
	private Boolean flgBoolean =true;
	private Boolean VISEBLEFLG =true;
	public static final String TITLE = "title";
	private ListView right_list;
	private String CheckType;
	private List<SeriesObject> leftList;
	/**
	 * IDs of top-level categories in the order they were added to the list, looked up by tap
	 * position when a category without children is opened.
	 */
	private List<String> addIDList;
	private List<SeriesObject> rightList;
	// 回退Id
	
	private List<String> rturnList;
	// 菜单模式选择模式
	private Boolean defultFLG = true;
	private Boolean nextflg =true;
	private String VISEBLEStr;
	private String defuString;
	/**
	 * Series ID sent with each request; it stays "0" until an is_cate menu or a returned cid
	 * replaces it.
	 */
	private static String selectSeriesId = "0";
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	return inflater.inflate(R.layout.activity_list_shop, container, false);
	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		initView();
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		// Reset here because the static value would otherwise carry the last category into this
		// fresh load.
		selectSeriesId = "0";
		loadData("dbtype");
	}
	@Override
	public void onStart() {
		super.onStart();
		 Log.e("ListMenu","!!!onStart");
	}
	/**
	 * Drops the static results and adapter so a later load does not append to the items of a
	 * previous menu.
	 */
	public void reset(){
		postResults=null;
		LeftAdapter=null;
	}
	private void initView() {
		addIDList = new ArrayList<String>();
		rturnList = new ArrayList<String>();
		right_list = (ListView) getActivity().findViewById(R.id.shop_left_list);
		right_list.setOnItemClickListener(new selectLeftItemClick());

	}
	class selectLeftItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Collects the children of the tapped category, meaning series whose cid equals its
			// ID; for example, tapping ID "5" gathers every series with cid "5".
			rightList = new ArrayList<SeriesObject>();
			for (int i = 0; i < seriesObjects.size(); i++) {
				if (leftList.get(arg2).getID()
						.equals(seriesObjects.get(i).getCid())) {
					SeriesObject object = new SeriesObject();
					object.setName(seriesObjects.get(i).getName());
					object.setID(seriesObjects.get(i).getID());
					rightList.add(object);
				}

			}
			// With children, the items, category ID and menu ID are published through static
			// fields before ShopNextActivity starts, because that activity reads them in onCreate.
			if (rightList.size() > 0) {
				temProductObjects = postResults.getResult(new ArrayList<ShopObject>());
				ID = leftList.get(arg2).getID();
				menuID = selectMenuObject.getMenu_id();
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShopNextActivity.class);
				intent.putExtra(TITLE, selectMenuObject.getTitle());
				getActivity().startActivity(intent);
				return;
			} else {
				// Without children, the tabbed screen opens directly for this category, using the
				// ID stored in addIDList at the same position.
				MenuObject menuObject = new MenuObject();
				menuObject.setMenuObject(selectMenuObject.getMenu_id(),
						addIDList.get(arg2), "" ,
						selectMenuObject.getTitle(), "trade", "is_cate");
				selectItem(menuObject);
			}

		}

	}

	private void selectItem(MenuObject menuObject) {
		// The menu travels in a static field of TabManagerActivity rather than as an intent extra.
		TabManagerActivity.menuObject = menuObject;
		Intent intent = new Intent();
		intent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * HttpTyte chooses the request. "dbtype" appends to the held items and reports success.
	 * "checktype" replaces them with a fresh list when the network is available. "musttype"
	 * appends only after a network check and a connected result. The thread passes results to the
	 * UI thread only through handler messages.
	 */
	private void loadData(final String HttpTyte) {
		final android.support.v4.app.FragmentActivity activity = getActivity();
		Thread thread = new Thread() {

			public void run() {
				// Saved so the handler can tell whether to start the follow-up "checktype" load.
				CheckType = HttpTyte;
				if (postResults == null) {
					postResults = new HttpResultObject<List<ShopObject>>();
					postResults.setResult(new ArrayList<ShopObject>());
		
				}
				ShopModel productModel = null;
				// For an is_cate menu, the pager value becomes the series ID sent with the
				// request.
				if (selectMenuObject.getSection().equals("is_cate")) {
					selectSeriesId = selectMenuObject.getPager();
				}

				if (seriesObjects == null) {
					seriesObjects = new ArrayList<SeriesObject>();
				}
			
					if (HttpTyte.equals("dbtype")) {
						// The second argument is the number of items already held, for example 20
						// after one page of 20, while "checktype" passes 0.
						productModel = new ShopModel(selectMenuObject.getMenu_id(),
								postResults.getResult(new ArrayList<ShopObject>()).size(), selectSeriesId);
						HttpResultObject<List<ShopObject>> results = productModel
								.getResultFromHttp(HttpTyte);
						List<ShopObject> temProductObjects = postResults
								.getResult(new ArrayList<ShopObject>());
						// New items go after the held ones, and that combined list is set on the
						// fresh result object, so postResults keeps both the new response and the
						// full item list.
						temProductObjects.addAll(results
								.getResult(new ArrayList<ShopObject>()));
						postResults=results;
						postResults.setResult(temProductObjects);
						
						// The series table is fetched again on every load, so the list always
						// matches the current menu.
						seriesObjects = new SeriesTable(
								selectMenuObject.getMenu_id()).get();
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else if (HttpTyte.equals("checktype")) {
						if (CheckNet.checkNetWorkInfo(activity)) {
							 productModel = new ShopModel(
										selectMenuObject.getMenu_id(), 0, selectSeriesId);
	
							HttpResultObject<List<ShopObject>> resultObject = productModel
									.getResultFromHttp(HttpTyte);
							if (resultObject.isConnection()) {
								List<ShopObject> temProductObjects = resultObject
										.getResult(new ArrayList<ShopObject>());
								postResults=resultObject;
								postResults.setResult(temProductObjects);
								seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
								handler.obtainMessage(LOADSUSSECE).sendToTarget();
								
							}

						} else {

							// With no network, the handler closes the dialog and shows this
							// message.
							handler.obtainMessage(LOADFAIL,
									activity.getString(R.string.dialog_text_error_no_network)).sendToTarget();
						}

					}else if(HttpTyte.equals("musttype")){
						if (CheckNet.checkNetWorkInfo(activity)) {
							productModel = new ShopModel(
									selectMenuObject.getMenu_id(), 
									postResults.getResult(new ArrayList<ShopObject>()).size(),
									selectSeriesId);
							
							HttpResultObject<List<ShopObject>> resultObject = productModel
									.getResultFromHttp(HttpTyte);
							if (resultObject.isConnection()) {
								List<ShopObject> temProductObjects = postResults
										.getResult(new ArrayList<ShopObject>());
									temProductObjects.addAll(resultObject
											.getResult(new ArrayList<ShopObject>()));
									postResults=resultObject;
									postResults.setResult(temProductObjects);
								
								seriesObjects = new SeriesTable(selectMenuObject.getMenu_id()).get();
								handler.obtainMessage(LOADSUSSECE).sendToTarget();
								
							} else {

								handler.obtainMessage(LOADFAIL,
										resultObject.getErrorInfo()).sendToTarget();
							}
						}
				}
			}
		};
		thread.start();

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			// The background load can finish after the fragment is detached; without an activity
			// there is nothing to draw on.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				// Only series with cid "0" are top-level, and their IDs are also appended to
				// addIDList in the same order.
				leftList = new ArrayList<SeriesObject>();
				for (int i = 0; i < seriesObjects.size(); i++) {
					if (seriesObjects.get(i).getCid().equals("0")) {
						SeriesObject obj= seriesObjects.get(i);
						leftList.add(obj);
						addIDList.add(obj.getID());
					}
				}
				LeftAdapter = new ShopLeftListMenuAdapter(getActivity(),leftList);
				right_list.setAdapter(LeftAdapter);
				LoadDialogUtil.cancel(alertDialog);
				// A "dbtype" load is followed by one "checktype" load; the follow-up sets
				// CheckType to "checktype", so the chain stops after it.
				if (CheckType.equals("dbtype")) {
					loadData("checktype");
				}
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(),msg.obj.toString());
				break;
			// Shows the last built leftList again without loading.
			case RESUME:
				LeftAdapter = new ShopLeftListMenuAdapter(getActivity(),leftList);
				right_list.setAdapter(LeftAdapter);
				LoadDialogUtil.cancel(alertDialog);
			
				break;
			default:
				break;
			}

		};

	};
	public void setSelectMenuObject(MenuObject selectObject) {
		selectMenuObject = selectObject;
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result code 1 carries a new series ID in the "cid" extra; both 1 and 2 clear the held
		// items and reload from scratch.
		if(resultCode==1){
			selectSeriesId = data.getStringExtra("cid");
			postResults=null;
			loadData("checktype");
		}
		if(resultCode==2){
			postResults=null;
			loadData("checktype");
		}
		
		
	}
	public void onResume() {
		super.onResume();
		// Analytics page timing; onPageStart here pairs with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("ShopActivity");
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShopActivity");
	}
	
	
}
