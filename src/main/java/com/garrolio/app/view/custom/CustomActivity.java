/*
 * Shows one menu's list of custom items in a fragment, with a rotating banner of header items
 * above the list. loadData fetches through CustomModel on a background thread in one of three
 * modes ("dbtype", "checktype", "musttype"), stores the result in postResults and headList, and
 * posts a message. The Handler then builds list rows and the banner on the main thread and caches
 * both per menu id in static maps. setSelectMenuObject must be called before onActivityCreated,
 * because initView and loadData read selectMenuObject. Taps on rows or banner items are mapped
 * back to a CustomObject, and jumpToDetail either opens a detail screen or opens a URL, depending
 * on the menu's home type.
 */
package com.garrolio.app.view.custom;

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
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.liststyle.CustomListStyleManager;
import com.garrolio.app.view.liststyle.ListCommonObject;
import com.garrolio.app.view.util.ADLoopPageData;
import com.garrolio.app.view.util.ADThemeUtil;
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
 * Pull-down (header), pull-up (footer) and TestCallBack.execute all start a load through loadData.
 */
public class CustomActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, TestCallBack {

	/** 初始化数据 */
	private HttpResultObject<List<CustomObject>> postResults;
	
	/**
	 * Values for Message.what, which handleMessage switches on.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int REFRESH = 3;
	private AlertDialog alertDialog;
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	public static final String TYPENAME = "typename";
	/**
	 * Set by the loader thread to the mode of the latest load; jumpDetail reads it to choose which
	 * list a tapped row indexes into.
	 */
	private String CheckType;
	private MenuObject selectMenuObject;
	private PullToRefreshView mPullToRefreshView;
	private ADViewFlowTopAdv loopView;
	private CustomListStyleManager manager;
	private View view;
	private int type;
	private String timeString;
	/**
	 * Copy of the results taken at the end of each LOADSUSSECE; jumpDetail reads it after
	 * "musttype" loads.
	 */
	private List<CustomObject> freshlist = new ArrayList<CustomObject>();
	/**
	 * Static, so the cache outlives one fragment instance and is keyed by menu id; both maps are
	 * created lazily in onActivityCreated.
	 */
	private static Map<String, List<CustomObject>> headMaps;
	private static Map<String, HttpResultObject<List<CustomObject>>> postMaps;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A message can arrive after the fragment has detached; getActivity is then null and
			// the message is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				List<CustomObject> results = postResults
						.getResult(new ArrayList<CustomObject>());

				// Each row records its index i as its position, which jumpDetail later uses to
				// look up the matching CustomObject.
				List<ListCommonObject> commonObjects = new ArrayList<ListCommonObject>();
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					CustomObject customObject = results.get(i);
					commonObject.setObject(customObject.getID(),
							customObject.getTopic(), customObject.getSubtitle(),
							customObject.getImg(), i);
					commonObjects.add(commonObject);
				}
				manager.refreshView(commonObjects);

				// A new banner replaces whatever topViewLayout held, so repeated loads never stack
				// banners.
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				manager.topViewLayout.removeAllViews();
				manager.topViewLayout.addView(loopView.getPageView());
				if (headList != null && headList.size() > 0) {
					System.out.println("advsList.size() >0");
					// The callback turns each header item into an Advertising. It copies the item
					// id, so selectAvdOnClcik can match a click back, and expands the image name
					// into a full URL.
					loopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (CustomObject object : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising
										.setImgUrl(HttpConnectionContent
												.getImageUrlString(object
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

					manager.topViewLayout.setVisibility(View.VISIBLE);
				} else {
					loopView.hide();
					manager.topViewLayout.setVisibility(View.GONE);
				}
				// Caches the latest result under the current menu id, so another instance of this
				// fragment can read it later.
				if (postResults != null) {
					postMaps.put(selectMenuObject.getMenu_id(), postResults);
				}
				if (headList != null) {
					headMaps.put(selectMenuObject.getMenu_id(), headList);
				}

				List<CustomObject> resultmores = postResults
						.getResult(new ArrayList<CustomObject>());

				List<ListCommonObject> commonmoreObjects = new ArrayList<ListCommonObject>();
				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					CustomObject customObject = resultmores.get(i);
					commonObject.setObject(customObject.getID(),
							customObject.getTopic(), customObject.getSubtitle(),
							customObject.getImg(), i);
					commonmoreObjects.add(commonObject);
				}
				manager.refreshMore(commonmoreObjects);
				headMaps.put(selectMenuObject.getMenu_id(), headList);

				// Snapshot for jumpDetail, which indexes into it with the row positions set above.
				freshlist = postResults
						.getResult(new ArrayList<CustomObject>());
				LoadDialogUtil.cancel(alertDialog);
				// dbtype 加载完成后，再以 checktype 向服务器检查数据是否更新
				if("dbtype".equals(msg.obj)){
					// Only the "dbtype" load sends its mode as msg.obj; "checktype" and "musttype"
					// send none. The check therefore runs once after the first load and does not
					// loop.
					loadData("checktype");
				}
				break;
			case REFRESH:
				// The loader or onHeaderRefresh sets timeString before posting REFRESH.
				manager.mPullToRefreshView.setLastUpdated(timeString);

				break;
			case LOADFAIL:
				// Closes the dialog and ends both pull indicators, so the list does not keep
				// spinning after a failure; msg.obj is not used for the dialog text.
				LoadDialogUtil.cancel(alertDialog);
				if (manager.mPullToRefreshView != null) {
					manager.mPullToRefreshView.onHeaderRefreshComplete();
					manager.mPullToRefreshView.onFooterRefreshComplete();
				}
				new ShowErrorDialog(getActivity(), "加载失败", CustomActivity.this);
				break;
			case RESUME:
				pAdapter = new CustomListAdapter(getActivity(),
						postResults
								.getResult(new ArrayList<CustomObject>()),
						new MenuType().getHomeType(selectMenuObject.getStyle()));

				if (loopView != null) {
					// Removes the previous banner header before a new one is built, so the list
					// holds a single banner header.
					lvContent.removeHeaderView(loopView.getPageView());
				}
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				lvContent.removeHeaderView(loopView.getPageView());
				lvContent.addHeaderView(loopView.getPageView());
				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (CustomObject object : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(object.getID());
								advertising
										.setImgUrl(HttpConnectionContent
												.getImageUrlString(object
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
				}
				lvContent.setAdapter(pAdapter);

				// A count that is not a multiple of PAGE_SIZE means the last page came back short,
				// so the footer is hidden. If PAGE_SIZE were 10, 25 items leave remainder 5 and
				// the footer is hidden, while 20 items leave 0 and the footer stays.
				if (postResults
						.getResult(new ArrayList<CustomObject>()).size()
						% HttpConnectionContent.PAGE_SIZE != 0) {
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.hideFooterView(false);
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}

				LoadDialogUtil.cancel(alertDialog);
				break;

			}
		};
	};
	private CustomListAdapter pAdapter;

	/**
	 * The adapter's getItem returns an Integer position, which indexes into postResults.
	 */
	class selectProductItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			int postion = (Integer) arg0.getAdapter().getItem(arg2);
			CustomObject object = postResults
					.getResult(new ArrayList<CustomObject>()).get(postion);

			jumpToDetail(object);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initView passes this view to the list style manager.
		view = inflater.inflate(R.layout.activity_custom, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("custom", "!!!onActivityCreated");
		// Asks an earlier loader that is still running to stop, then drops the reference;
		// interrupt only sets the thread's interrupt flag.
		if (tempThread != null) {
			if (tempThread.isAlive()) {
				tempThread.interrupt();
				tempThread = null;
			}
		}

		new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getActivity().findViewById(
				R.id.custom_bg));
		if (postMaps == null) {
			postMaps = new HashMap<String, HttpResultObject<List<CustomObject>>>();
		}

		if (headMaps == null) {
			headMaps = new HashMap<String, List<CustomObject>>();
		}
		// Restores the cached banner items for this menu before the first load.
		headList = headMaps.get(selectMenuObject.getMenu_id());
		initView();

		// Loading starts in "dbtype" mode with series id "0"; the handler then chains a
		// "checktype" load.
		if (postResults == null && (headList == null)) {
			selectSeriesId = "0";
			loadData("dbtype");
		} else {
			selectSeriesId = "0";
			loadData("dbtype");
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("custom", "!!!onStart");
	}

	private List<CustomObject> headList;

	/**
	 * Finds the header item whose id equals the clicked banner id and opens it; if no id matches,
	 * nothing happens.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {
			for (CustomObject tObject : headList) {
				// Matches the advertisement id exactly, so the item the advertisement was built
				// from is opened.
				if (object.getId().equals(tObject.getID())) {
					jumpToDetail(tObject);
					break;
				}
			}

		}
	}

	/**
	 * Clears per-instance state. With postResults null, the next loader starts from a new empty
	 * list, so its offset is 0. The static caches are left as they are.
	 */
	public void reset() {
		postResults = null;
		
		if (headList != null) {
			headList = null;
		}
		if (pAdapter != null) {
			pAdapter = null;
		}
		if (lvContent != null) {
			lvContent = null;
		}
	}

	private ListView lvContent;

	/**
	 * When BK_APP_STYLE is 10, the title depends on the home type: Custom shows the menu title,
	 * Link shows the app name, and any other type leaves the title unchanged. In all other cases
	 * the menu title is shown. The menu style then selects the list layout, and this fragment
	 * serves as both refresh listener and callback.
	 */
	private void initView() {
		if (ProjectConfig.BK_APP_STYLE == 10) {
			MenuType.BKHomePageType menHomePageType = new MenuType().getHomeType(selectMenuObject.getStyle());
			switch (menHomePageType) {
			case Custom:
				TabMainActivity.adTopBarView.setTitleText(selectMenuObject.getTitle());
				break;
			case Link:
				TabMainActivity.adTopBarView.setTitleText(getActivity().getString(org.taptwo.android.widget.viewflow.R.string.app_name));
				break;	
			default:
				break;
			}
			
		} else
			TabMainActivity.adTopBarView
					.setTitleText(selectMenuObject.getTitle());

		
		type = new MenuType().getListStyle(selectMenuObject.getStyle());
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
	 * Static, so a new fragment instance can interrupt a loader started by an earlier one.
	 */
	private static Thread tempThread;

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		this.selectMenuObject = selectMenuObject;
	}
	
	/** 上次选中id */
	private static String selectSeriesId = "0";
	/**
	 * Only "dbtype" shows the loading dialog, and LOADSUSSECE or LOADFAIL closes it. The activity
	 * is captured before the thread starts because getActivity may return null once the fragment
	 * detaches.
	 */
	private void loadData(final String HttpTyte) {
		if (HttpTyte.equals("dbtype"))
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		final Activity activity = getActivity();
		tempThread = new Thread() {
			public void run() {
				// Locks on the fragment, so two loaders of one instance run one after the other
				// and their updates to postResults and headList never interleave.
				synchronized (CustomActivity.this) {
				CheckType = HttpTyte;
				if (postResults == null) {
					postResults = new HttpResultObject<List<CustomObject>>();
					postResults.setResult(new ArrayList<CustomObject>());
				}
				List<CustomObject> temProductObjects;
				if (HttpTyte.equals("dbtype")) {
					// Passes the number of items already held as the second argument; with 20
					// items held, the value is 20.
					CustomModel productModel = new CustomModel(selectMenuObject.getMenu_id(), postResults.getResult(new ArrayList<CustomObject>()).size(), selectSeriesId);
					
					HttpResultObject<List<CustomObject>> results = productModel.getResultFromHttp(HttpTyte);
					// Copies the old items, then appends the new ones, so postResults keeps the
					// new response's other fields but holds every item. For example, 20 held plus
					// 10 fetched gives 30.
					temProductObjects = new ArrayList<CustomObject>(postResults
							.getResult(new ArrayList<CustomObject>()));
					temProductObjects.addAll(results
							.getResult(new ArrayList<CustomObject>()));
					postResults = results;
					postResults.setResult(temProductObjects);
					headList = productModel.getHeadList();
					handler.obtainMessage(LOADSUSSECE, HttpTyte).sendToTarget();
				} else if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(activity)) {
						// Passes 0 instead of the held count, and a successful response replaces
						// the list rather than adding to it.
						CustomModel productModel = new CustomModel(selectMenuObject.getMenu_id(), 0, selectSeriesId);
						HttpResultObject<List<CustomObject>> results = productModel
								.getResultFromHttp(HttpTyte);

						// For any list style other than 4, the time label is refreshed even when
						// the request then fails.
						if (type != 4) {

							timeString = productModel.getTime();
							handler.obtainMessage(REFRESH).sendToTarget();
						}

						// Without a connection, no message is sent, so the data already shown
						// stays on screen.
						if (results.isConnection()) {
							temProductObjects = results
									.getResult(new ArrayList<CustomObject>());
							postResults = results;
							postResults.setResult(temProductObjects);
							headList = productModel.getHeadList();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						}
					} else
						handler.obtainMessage(LOADFAIL,
								R.string.dialog_text_error_no_network)
								.sendToTarget();

				} else if (HttpTyte.equals("musttype")) {

					// Appends like "dbtype" but reports failures. After onHeaderRefresh clears
					// postResults, the list restarts from empty, so a pull-down fetches a new
					// first page while a pull-up adds the next page.
					if (CheckNet.checkNetWorkInfo(activity)) {
						CustomModel productModel = new CustomModel(selectMenuObject.getMenu_id(), postResults.getResult(new ArrayList<CustomObject>()).size(), selectSeriesId);
						HttpResultObject<List<CustomObject>> results = productModel
								.getResultFromHttp(HttpTyte);
						if (results.isConnection()) {
							temProductObjects = new ArrayList<CustomObject>(postResults
									.getResult(new ArrayList<CustomObject>()));
							temProductObjects.addAll(results
									.getResult(new ArrayList<CustomObject>()));

							postResults = results;
							postResults.setResult(temProductObjects);
							headList = productModel.getHeadList();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						} else
							handler.obtainMessage(LOADFAIL,
									results.getErrorInfo()).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL,
								activity.getString(R.string.dialog_text_error_no_network))
								.sendToTarget();
					}

				}
				}
			}
		};
		tempThread.start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing the results makes the following "musttype" load start at offset 0.
		postResults = null;
		// This model only supplies the time for the refresh label.
		CustomModel productModel = new CustomModel(selectMenuObject.getMenu_id(), 0, selectSeriesId);

		timeString = productModel.getTime();
		handler.obtainMessage(REFRESH).sendToTarget();
		
		loadData("musttype");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData("musttype");

	}

	@Override
	public void execute() {
		loadData("checktype");
	}

	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause to track how long the page is visible.
		MobclickAgent.onPageStart("CustomActivity");
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomActivity");
	}
	
	/**
	 * After a "musttype" load, the row position indexes into freshlist; in every other mode it
	 * indexes into the current postResults.
	 */
	private void jumpDetail(ListCommonObject object){
		if (CheckType.equals("musttype")) {
			CustomObject cobject = freshlist.get(object.getPosition());
			jumpToDetail(cobject);
		}else{
			CustomObject  cobject = postResults
					.getResult(new ArrayList<CustomObject>()).get(object.getPosition());
			jumpToDetail(cobject);
		}
	}
	
	private void jumpToDetail(CustomObject object){
		MenuType.BKHomePageType menHomePageType = new MenuType().getHomeType(selectMenuObject.getStyle());
		switch (menHomePageType) {
		case Custom:
			Intent intent = new Intent();
			// The detail screen receives the menu id and the item id under MENU_ID and ITEM_ID.
			intent.setClass(getActivity(),CustomDetailActivity.class);
			intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());
			intent.putExtra(ITEM_ID, object.getID());
			getActivity().startActivity(intent);
			break;
		case Link:
			if(object.getLink_url().indexOf("http") == -1)
				object.setLink_url("http://" + object.getLink_url());
			CommonUtils.openUrl(getActivity(),object.getLink_url(),object.getTopic());
			break;
		default:
			break;
		}
	}
	
}
