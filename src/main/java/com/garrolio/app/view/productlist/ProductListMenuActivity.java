/*
 * Shows a two-pane series browser: top-level series on the left, and the children of the chosen
 * parent on the right. loadData runs a worker thread that fills the static postResults and
 * seriesObjects, then posts a message to handler, which builds both lists on the handler's thread.
 * setSelectMenuObject must be called before onActivityCreated, because initView and loadData read
 * selectMenuObject at once. The first load uses "dbtype", and its LOADSUSSECE chains one
 * "checktype" load. Taps replace the right list, open ProductNextActivity, or open
 * TabManagerActivity with a new MenuObject.
 */
package com.garrolio.app.view.productlist;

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
import android.widget.AdapterView.OnItemClickListener;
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
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductModel;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductListMenuActivity extends Fragment {
	/**
	 * Values of msg.what, posted by loadData and the left-click listener and dispatched in
	 * handler.
	 */
	private static final int LOADFAIL = 1;
	private static final int LOADSUSSECE = 0;
	private static final int RIGHTLISTSUSSECE = 3;
	private static final int RIGHTLASTONE = 4;
	private static final int RESUME = 2;
	/**
	 * Static fields are shared by all instances of this fragment and outlive any one of them;
	 * reset() clears postResults and LeftAdapter.
	 */
	private static LeftListMenuAdapter LeftAdapter;
	private static RightListMenuAdapter RightAdapter;
	/**
	 * The size of its product list is passed to ProductModel as the second argument in the dbtype
	 * and musttype modes; when it is null, loadData first creates an empty one, so that size is 0.
	 */
	private static HttpResultObject<List<ProductObject>> postResults;
	/**
	 * Section "yiji" hides the left list and limits it to the series whose ID equals getPager();
	 * section "is_cate" makes loadData use getPager() as selectSeriesId.
	 */
	private static MenuObject selectMenuObject;
	private AlertDialog alertDialog;
	/**
	 * A flat list of series whose tree is kept through getCid(), the parent ID; a cid of "0" marks
	 * a top-level series.
	 */
	public static List<SeriesObject> seriesObjects;
	public static final String TITLE = "title";
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	public static int parentid = 0;
	/**
	 * Sent to ProductModel as the third argument; it is reset to "0" on creation and changed by
	 * is_cate menus, left clicks and onActivityResult.
	 */
	private static String selectSeriesId = "0";
	public static PullToRefreshView mPullToRefreshView;
	private List<ProductObject> temProductObjects;
	/**
	 * Runs parallel to the right list: entry i holds the series ID shown in right row i, which
	 * selectRightItemClick reads by position.
	 */
	private List<String> addIDList;
	private List<ProductObject> lastProductList;
	private List<SeriesObject> lastList;
	private List<SeriesObject> leftList;
	private List<SeriesObject> rightList;
	private List<String> rturnList;
	private List<SeriesObject> righNext;
	private ListView left_list;
	private ListView right_list;
	private String VISEBLEStr;
	private String defuString;
	/**
	 * Written on the worker thread from loadData's argument, and read in LOADSUSSECE to decide
	 * whether to chain a "checktype" load.
	 */
	private String CheckType;
	private String cha;
	/**
	 * While VISEBLEFLG is true, the next matching child records its cid into VISEBLEStr. defultFLG
	 * is never set back to true here, so the default parent is chosen once per instance.
	 */
	private Boolean flgBoolean = true;
	private Boolean VISEBLEFLG = true;
	private Boolean defultFLG = true;
	private Boolean nextflg = false;
	private List<ProductObject> defultObjects;
	/**
	 * Set to 1 by the right-click scan, and cleared before the next screen opens.
	 */
	private int hasSubSeries = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_listmenu, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built only for its constructor; the instance is not kept.
		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		initView();
		// The loading dialog stays up until LOADSUSSECE, LOADFAIL or RESUME cancels it.
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		// 將selectSeriesId設為0
		selectSeriesId = "0";
		loadData("dbtype");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("ListMenu", "!!!onStart");
	}

	/**
	 * With postResults cleared, the next loadData starts from an empty result of size 0.
	 */
	public void reset() {
		postResults = null;
		LeftAdapter = null;
	}

	/**
	 * Receives messages from the worker thread and the left-click listener, and returns early when
	 * the fragment is detached, so no view is touched without an activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				// In "yiji" mode the left list holds only the series whose ID equals the menu's
				// pager, and that ID is also the default parent for the right list.
				if (selectMenuObject.getSection().equals("yiji")) {
					leftList = new ArrayList<SeriesObject>();
					defuString = selectMenuObject.getPager();
					for (int i = 0; i < seriesObjects.size(); i++) {
						if (seriesObjects.get(i).getID().equals(defuString)) {
							SeriesObject obj = seriesObjects.get(i);
							leftList.add(obj);
						}
					}
				} else {
					// Otherwise every top-level series (cid "0") goes into the left list, and the
					// first one found becomes the default parent.
					leftList = new ArrayList<SeriesObject>();
					for (int i = 0; i < seriesObjects.size(); i++) {
						if (seriesObjects.get(i).getCid().equals("0")) {
							// 設定預設顯示秀列的ID
							if (defultFLG) {
								defuString = seriesObjects.get(i).getID();
								defultFLG = false;
							}
							SeriesObject obj = seriesObjects.get(i);
							leftList.add(obj);
						}
					}
				}

				// 設定右側秀列的預設顯示
				List<SeriesObject> defaultList = new ArrayList<SeriesObject>();
				addIDList = new ArrayList<String>();
				
				for (int j = 0; j < seriesObjects.size(); j++) {
					if (defuString.equals(seriesObjects.get(j).getCid())) {
						// Only the name and ID are copied into the new row object.
						SeriesObject object = new SeriesObject();
						object.setName(seriesObjects.get(j).getName());
						object.setID(seriesObjects.get(j).getID());
						if (VISEBLEFLG) {
							VISEBLEStr = seriesObjects.get(j).getCid();
							VISEBLEFLG = false;
						}
						// 連接右側秀列的ID與秀列名稱
						addIDList.add(seriesObjects.get(j).getID());
						defaultList.add(object);
					}
				}

				LeftAdapter = new LeftListMenuAdapter(getActivity(), leftList);
				left_list.setAdapter(LeftAdapter);
				RightAdapter = new RightListMenuAdapter(getActivity(),
						defaultList, "eee");
				right_list.setAdapter(RightAdapter);
				LoadDialogUtil.cancel(alertDialog);

				// 本地資料載入後，再從網路更新一次
				if (CheckType.equals("dbtype")) {
					loadData("checktype");
				}
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj carries resultObject.getErrorInfo() from loadData.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case RESUME:
				// Rebuilds only the left adapter from the current leftList, and leaves the right
				// list as it is.
				LeftAdapter = new LeftListMenuAdapter(getActivity(), leftList);
				left_list.setAdapter(LeftAdapter);
				LoadDialogUtil.cancel(alertDialog);
				break;

			// msg.obj is the child list built by selectLeftItemClick; RIGHTLASTONE differs only in
			// the string it passes to the adapter.
			case RIGHTLISTSUSSECE:
				List<SeriesObject> rightList = (List<SeriesObject>) msg.obj;
				RightAdapter = new RightListMenuAdapter(getActivity(),
						rightList, "eee");
				right_list.setAdapter(RightAdapter);
				break;
			case RIGHTLASTONE:
				List<SeriesObject> rightList2 = (List<SeriesObject>) msg.obj;
				RightAdapter = new RightListMenuAdapter(getActivity(),
						rightList2, "lastone");
				right_list.setAdapter(RightAdapter);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * findViewById runs on the activity, so the fragment's views must already be attached;
	 * onActivityCreated ensures this. selectMenuObject must not be null here.
	 */
	private void initView() {
		addIDList = new ArrayList<String>();
		rturnList = new ArrayList<String>();
		lastList = new ArrayList<SeriesObject>();
		lastProductList = new ArrayList<ProductObject>();
		left_list = (ListView) getActivity().findViewById(R.id.left_list);
		right_list = (ListView) getActivity().findViewById(R.id.right_list);
		left_list.setOnItemClickListener(new selectLeftItemClick());
		if (selectMenuObject.getSection().equals("yiji")) {
			left_list.setVisibility(View.GONE);
		}
		right_list.setOnItemClickListener((new selectRightItemClick()));
	}

	/**
	 * The menu is handed over through the static TabManagerActivity.menuObject, set before the
	 * start, not as an intent extra.
	 */
	private void selectItem(MenuObject menuObject) {
		TabManagerActivity.menuObject = menuObject;
		Intent intent = new Intent();
		intent.setClass(getActivity(), TabManagerActivity.class);
		getActivity().startActivity(intent);
	}

	private void jumpToDetail(ProductObject object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());
		intent.putExtra(ITEM_ID, object.getID());
		getActivity().startActivity(intent);
	}

	/**
	 * dbtype always posts LOADSUSSECE, even without a connection, and then reuses the existing
	 * seriesObjects. checktype (offset 0) and musttype (the current list size) run only when
	 * CheckNet reports a network, and post nothing otherwise.
	 */
	private void loadData(final String HttpTyte) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Recorded before any message is posted, so the handler can tell which mode
				// produced LOADSUSSECE.
				CheckType = HttpTyte;
				// Ensures both structures exist, so the size() calls below and the handler's loops
				// work on the first run.
				if (postResults == null) {
					postResults = new HttpResultObject<List<ProductObject>>();
					postResults.setResult(new ArrayList<ProductObject>());
				}
				if (null == seriesObjects) {
					seriesObjects = new ArrayList<SeriesObject>();
				}
				if (selectMenuObject.getSection().equals("is_cate"))
					selectSeriesId = selectMenuObject.getPager();
				if (HttpTyte.equals("dbtype")) {
					ProductModel productModel = new ProductModel(
							selectMenuObject.getMenu_id(), postResults
									.getResult(new ArrayList<ProductObject>())
									.size(), selectSeriesId);
					HttpResultObject<List<ProductObject>> resultObject = productModel
							.getResultFromHttp(HttpTyte);
					if (resultObject.isConnection()) {
						temProductObjects = resultObject
								.getResult(new ArrayList<ProductObject>());
						postResults = resultObject;
						// Stores back the list just read from the same result.
						postResults.setResult(temProductObjects);
						seriesObjects = new SeriesTable(
								selectMenuObject.getMenu_id()).get();
					}
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(getActivity())) {
						ProductModel productModel = new ProductModel(
								selectMenuObject.getMenu_id(), 0,
								selectSeriesId);
						HttpResultObject<List<ProductObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							temProductObjects = resultObject
									.getResult(new ArrayList<ProductObject>());
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							seriesObjects = new SeriesTable(
									selectMenuObject.getMenu_id()).get();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL,
									resultObject.getErrorInfo()).sendToTarget();
						}
					}
				} else if (HttpTyte.equals("musttype")) {

					if (CheckNet.checkNetWorkInfo(getActivity())) {
						ProductModel productModel = new ProductModel(
								selectMenuObject.getMenu_id(), postResults
										.getResult(
												new ArrayList<ProductObject>())
										.size(), selectSeriesId);
						HttpResultObject<List<ProductObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							temProductObjects = resultObject
									.getResult(new ArrayList<ProductObject>());
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							seriesObjects = new SeriesTable(
									selectMenuObject.getMenu_id()).get();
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

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		ProductListMenuActivity.selectMenuObject = selectMenuObject;
	}

	/**
	 * The adapter items here are Integer positions into lastProductList, not product objects.
	 */
	class selectLastItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 列表項目存放的是商品在lastProductList中的位置
			int postion = (Integer) arg0.getAdapter()
					.getItem(arg2);
			ProductObject object = lastProductList.get(postion);
			jumpToDetail(object);
		}
	}

	class selectLeftItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Re-arming the flag lets the first child of this click set VISEBLEStr and
			// selectSeriesId, which equal the clicked left series' ID.
			VISEBLEFLG = true;
			rightList = new ArrayList<SeriesObject>();
			// Empties the existing list in place rather than replacing it, so any holder of this
			// list sees the new IDs.
			addIDList.removeAll(addIDList);

			for (int i = 0; i < seriesObjects.size(); i++) {

				if (leftList.get(arg2).getID()
						.equals(seriesObjects.get(i).getCid())) {
					SeriesObject object = new SeriesObject();
					object.setName(seriesObjects.get(i).getName());
					object.setID(seriesObjects.get(i).getID());
					if (VISEBLEFLG) {
						VISEBLEStr = seriesObjects.get(i).getCid();
						selectSeriesId = VISEBLEStr;
						VISEBLEFLG = false;
					}
					// 連接右側秀列的ID與秀列名稱
					addIDList.add(seriesObjects.get(i).getID());
					rightList.add(object);
				}
			}
			// A parent with children replaces the right list through the handler; a series with
			// none opens TabManagerActivity with an "is_cate" menu for that series.
			if (rightList.size() > 0) {
				Message msg = handler.obtainMessage();
				msg.obj = rightList;
				msg.what = RIGHTLISTSUSSECE;
				handler.sendMessage(msg);
			} else {

				MenuObject menuObject = new MenuObject();
				menuObject.setMenuObject(selectMenuObject.getMenu_id(),
						leftList.get(arg2).getID(), "", leftList.get(arg2)
								.getName(), "product", "is_cate");
				selectItem(menuObject);
			}
		}
	}

	class selectRightItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The row position maps to a series ID because addIDList was filled in the same order
			// as the right list.
			cha = addIDList.get(arg2);// 获取addIDList里的第arg2项数据

			// 用迴圈判斷是否有秀列的cid等於cha，如果有，表示cha底下還有秀列的資料，就再往內一層，沒有便直接顯示
			for (int i = 0; i < seriesObjects.size(); i++)
				if (cha.equals(seriesObjects.get(i).getCid()))
					hasSubSeries = 1;
			// Example: if cha is "7" and some series has cid "7", the flag is 1, so the next layer
			// opens and the flag returns to 0 for the next click.
			if (hasSubSeries == 1) {
				hasSubSeries = 0;
				ProductNextActivity product = new ProductNextActivity();
				Intent intent = new Intent();
				intent.setClass(getActivity(), ProductNextActivity.class);
				intent.putExtra(TITLE, selectMenuObject.getTitle());
				// The series, products, ID list, menu ID, clicked row and parent cid are handed to
				// a new ProductNextActivity object before the intent starts that screen.
				product.SelectNextLayout(seriesObjects, postResults
						.getResult(new ArrayList<ProductObject>()), addIDList,
						selectMenuObject.getMenu_id(), arg2, VISEBLEStr);
				getActivity().startActivity(intent);
			} else {
				MenuObject menuObject = new MenuObject();
				menuObject.setMenuObject(selectMenuObject.getMenu_id(), cha,
						"", selectMenuObject.getTitle(), "product", "is_cate");
				selectItem(menuObject);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 switches to the series in the "cid" extra; results 1 and 2 both clear
		// postResults and reload in checktype mode from offset 0.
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
		// Page timing starts here and ends in onPause under the same page name, so the two calls
		// stay paired.
		MobclickAgent.onPageStart("ProductListMenuActivity"); // 统计页面

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductListMenuActivity");
	}
}
