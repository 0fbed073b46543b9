/*
 * Shows a paged news list for the selected menu inside a tab, with an optional banner of head
 * items and a row of series filters. Data is fetched on worker threads by loadData and drawn on
 * the main thread by handler. A "dbtype" load runs first and shows what it returns, then a
 * "checktype" load asks the network for fresh data. Pulling the header reloads from offset zero,
 * and pulling the footer appends the next page. Static maps keyed by menu id keep results, head
 * lists and series across instances, and setSelectMenuObject must be called before
 * onActivityCreated.
 */
package com.garrolio.app.view.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class NewsActivity extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Message codes for handler: a load succeeded, a load failed, rebuild the adapter, or show the
	 * last-updated time.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int REFRESH = 3;
	/**
	 * Intent extra keys that jumpToDetail writes for NewsDetailActivity.
	 */
	public static final String MENU_ID = "menuID";
	public static final String TYPENAME = "typename";
	public static final String ITEM_ID = "itemID";
	/**
	 * Holds the list shown after each successful load; jumpDetail reads it when the last mode was
	 * "musttype".
	 */
	private List<NewsObject> freshlist = new ArrayList<NewsObject>();
	/**
	 * These static caches outlive a single fragment and are keyed by menu id. handler fills them
	 * after each successful load, and onActivityCreated reads them back.
	 */
	private static Map<String, List<NewsObject>> headMaps;
	private static Map<String, List<SeriesObject>> seriesMaps;
	private static ListView lvContent;
	private static Map<String, HttpResultObject<List<NewsObject>>> postMaps;
	private HttpResultObject<List<NewsObject>> postResults;
	private static List<NewsObject> headList;
	public static List<SeriesObject> seriesObjects;
	public static List<SeriesObject> seriesOneObjects;
	/**
	 * Static, so every instance shares the menu last passed to setSelectMenuObject.
	 */
	private static MenuObject selectMenuObject;
	private View view;
	private LGproductMenuUtil lgproductMenuUtil;
	public static int parentid = 0;
	private static NewsListAdapter pAdapter;
	/**
	 * "0" means no series filter. For "is_cate" menus, loadData replaces it with the menu's pager
	 * value.
	 */
	private static String selectSeriesId = "0";
	private String CheckType;
	private ConfigSharedPreferences cSP;
	private AlertDialog alertDialog;
	private ADViewFlowTopAdv loopView;
	private PullToRefreshView mPullToRefreshView;
	private String timeString;
	private int type;
	private CustomListStyleManager manager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_news, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("custom", "!!!onActivityCreated");
		// Must exist before initView, which reads the logo from it.
		cSP = new ConfigSharedPreferences(getActivity());
		ADThemeUtil.setLayoutBg(getActivity(), getView());
		if (postMaps == null) {
			postMaps = new HashMap<String, HttpResultObject<List<NewsObject>>>();
		}
		if (headMaps == null) {
			headMaps = new HashMap<String, List<NewsObject>>();
		}
		if (seriesMaps == null) {
			seriesMaps = new HashMap<String, List<SeriesObject>>();
		}
		// Restores the cached series, head list and results for this menu, or null when this menu
		// has not loaded yet.
		seriesObjects = seriesMaps.get(NewsActivity.selectMenuObject
				.getMenu_id());
		headList = headMaps.get(NewsActivity.selectMenuObject.getMenu_id());
		postResults = postMaps.get(NewsActivity.selectMenuObject.getMenu_id());

		initView();
		// With or without cached results, the filter resets to "0" and a "dbtype" load starts, so
		// the list is fetched again here.
		if (postResults == null) {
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

	/**
	 * Drops the current results and the static adapter and list view, so the next load starts at
	 * offset zero.
	 */
	public void reset() {
		postResults = null;
		pAdapter = null;
		lvContent = null;
	}

	private void initView() {
		// In app style 10, the shared top bar shows the configured logo in place of the title. If
		// no logo is set, it shows the app name.
		if (ProjectConfig.BK_APP_STYLE == 10) {
			if (ProjectConfig.BK_APP_STYLE == 10) {
				if (!ADUtil.isNull(cSP.getLoGo())) {
					TabMainActivity.adTopBarView.top_logo.setVisibility(0);
					ImageManager2.from(getActivity()).displayImage(
							TabMainActivity.adTopBarView.top_logo,
							HttpConnectionContent
									.getImageUrlString(HttpConnectionContent.BASE_URL_img
											+ "img/" + cSP.getLoGo()), 0);
					TabMainActivity.adTopBarView.tvTitle
							.setVisibility(View.GONE);
				} else {
					TabMainActivity.adTopBarView.setTitleText(getString(org.taptwo.android.widget.viewflow.R.string.app_name));
				}
			}
		}

		// "is_cate" menus hide the product nav and take their list layout from the stored
		// news-list style. Other menus use the style carried by the menu itself.
		if (selectMenuObject.getSection().equals("is_cate")) {
			DateSharedPreferences dsf = new DateSharedPreferences(getActivity());
			View nav_product = view.findViewById(R.id.nav_product);
			nav_product.setVisibility(View.GONE);
			MenuType style = new MenuType();
			type = style.getListStyle(dsf.getNewslistStyle());
		} else {
			MenuType style = new MenuType();
			type = style.getListStyle(selectMenuObject.getStyle());
		}

		manager = new CustomListStyleManager(type, NewsActivity.this
				.getActivity());

		// Registers this fragment as both the header and footer pull listener, so the pulls reach
		// onHeaderRefresh and onFooterRefresh.
		manager.initView(view, this, this);
		manager.setInterface(new CustomListStyleManager.onItemCustomListClickListenerInterface() {

			@Override
			public void onItemClickListener(ListCommonObject object) {
				jumpDetail(object);
			}

		});

	}

	/**
	 * The clicked position is the index i given to each row when handler built it. That index
	 * points into whichever list the last load mode filled.
	 */
	private void jumpDetail(ListCommonObject object) {
		if (CheckType.equals("musttype")) {
			NewsObject cobject = freshlist.get(object.getPosition());
			jumpToDetail(cobject);
		} else {
			NewsObject cobject = postResults.getResult(new ArrayList<NewsObject>()).get(
					(object.getPosition()));
			jumpToDetail(cobject);
		}
	};
	
	/**
	 * The detail screen gets the menu id, the menu style and the item id, under the keys declared
	 * above.
	 */
	private  void  jumpToDetail(NewsObject object) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewsDetailActivity.class);
		intent.putExtra(MENU_ID, selectMenuObject.getMenu_id());
		intent.putExtra(TYPENAME, selectMenuObject.getStyle());
		intent.putExtra(ITEM_ID, object.getID());
		getActivity().startActivity(intent);
	}

	/**
	 * Builds filter tabs from top-level series only, those whose cid is "0". A leading "all" label
	 * sits at index 0, so tab k maps to seriesOneObjects[k-1].
	 */
	private void initNavView() {
		final List<String> serieStrings = new ArrayList<String>();
		seriesOneObjects = new ArrayList<SeriesObject>();
		serieStrings.add("全部");
		// seriesObjects must be non-null here. The handler calls this only after checking that.
		for (SeriesObject object : seriesObjects) {

			if (object.getCid().equals("0")) {
				serieStrings.add(object.getName());
				seriesOneObjects.add(object);
			}
		}

		ADNavView navView = new ADNavView(getActivity());
		if (serieStrings.size() != 0) {
			navView.initView(serieStrings);
		}

		navView.setSelectOnClick(new ADNavSelectOnClick() {

			@Override
			public void select(String title, int checkId) {
				boolean flag = true;
				// Tapping "all" while already unfiltered does nothing. Otherwise it clears the
				// filter and reloads.
				if (checkId == 0) {

					if (selectSeriesId.equals("0")) {

						return;
					} else {
						selectSeriesId = "0";
					}
				} else {

					// flag is false when the tapped series is already selected. For example, if
					// checkId is 2 and seriesOneObjects[1] already holds the selected id, flag is
					// false.
					flag = !(selectSeriesId.equals(seriesOneObjects.get(
							checkId - 1).getID()));

					selectSeriesId = seriesOneObjects.get(checkId - 1).getID();

					String mainTitle = seriesOneObjects.get(checkId - 1)
							.getName();

					// The series id must be numeric here, or Integer.valueOf throws.
					parentid = Integer.valueOf(selectSeriesId);
					lgproductMenuUtil = new LGproductMenuUtil(parentid,
							"article");

					// a category with sub-categories opens the sub-menu instead of reloading
					boolean hasChild = lgproductMenuUtil.listAll.size() > 0;
					if (hasChild) {
						// The chosen sub-category comes back through onActivityResult. Result code
						// 1 carries "cid".
						Intent intentNew = new Intent();
						intentNew.putExtra("parentid", parentid);
						intentNew.setClass(getActivity(), LGProductMenu.class);
						intentNew.putExtra("mainTitle", mainTitle);
						intentNew.putExtra("menutyle", "article");
						NewsActivity.this.startActivityForResult(intentNew, 1);
						return;
					} else {
						// A leaf series that is already selected does not reload.
						if (!flag) {
							return;
						}
					}
				}

				// Clearing postResults makes the next "dbtype" load start at offset zero. The list
				// and the banner are emptied first, so old rows do not show under the new filter.
				NewsActivity.this.postResults = null;
				manager.refreshView(new ArrayList<ListCommonObject>());
				loopView.hide();
				NewsActivity.this.loadData("dbtype");

			}
		});
	}

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		NewsActivity.selectMenuObject = selectMenuObject;
	}

	/**
	 * HttpTyte chooses the mode. "dbtype" shows a loading dialog and appends at the current count.
	 * "checktype" refetches from offset zero and replaces the list. "musttype" needs the network
	 * and appends at the current count.
	 */
	private void loadData(final String HttpTyte) {
		if (HttpTyte.equals("dbtype")) {
			LoadDialogUtil loadDialogUtil = new LoadDialogUtil(getActivity());
			alertDialog = loadDialogUtil.showDialog();
		}
		// Captured on the calling thread, so the worker can check the network and read strings
		// even if getActivity later returns null.
		final FragmentActivity activity = getActivity();
		Thread thread = new Thread() {

			public void run() {
				// Locks on the fragment, so loads started close together run one at a time and
				// each sees the postResults left by the one before.
				synchronized (NewsActivity.this) {
				// CheckType records the last mode. jumpDetail uses it to pick the list.
				CheckType = HttpTyte;
				if (postResults == null) {
					postResults = new HttpResultObject<List<NewsObject>>();
					postResults.setResult(new ArrayList<NewsObject>());
				}
				if (selectMenuObject.getSection().equals("is_cate")) {
					 selectSeriesId = selectMenuObject.getPager();
				}
				if (HttpTyte.equals("dbtype")) {
					// The offset is the number of items already held. For example, with 20 cached
					// items the request starts at 20, and 10 new items bring the list to 30.
					NewsModel productModel = new NewsModel(selectMenuObject.getMenu_id(),
							postResults.getResult(new ArrayList<NewsObject>()).size(),
							selectSeriesId);
					HttpResultObject<List<NewsObject>> results = productModel
							.getResultFromHttp(HttpTyte);
					// Copies the current list and appends the new page to the copy. The list that
					// freshlist or the adapter may hold on the UI thread is never changed in
					// place.
					List<NewsObject> temProductObjects = new ArrayList<NewsObject>(postResults.getResult(new ArrayList<NewsObject>()));
					temProductObjects.addAll(results.getResult(new ArrayList<NewsObject>()));
					postResults = results;
					postResults.setResult(temProductObjects);
					if (seriesObjects == null || seriesObjects.size() <= 0)
						seriesObjects = new SeriesTable(selectMenuObject
								.getMenu_id()).get();
					headList = productModel.getHeadList();
					// Passes "dbtype" as msg.obj, so handler follows up with a "checktype" load.
					handler.obtainMessage(LOADSUSSECE, HttpTyte).sendToTarget();
					
					
				} else if (HttpTyte.equals("checktype")) {
					if (CheckNet.checkNetWorkInfo(activity)) {
						NewsModel productModel = new NewsModel(
								selectMenuObject.getMenu_id(), 0, selectSeriesId);
						HttpResultObject<List<NewsObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);
						// Only list types other than 4 show the last-updated time.
						if (type != 4) {
							timeString = productModel.getTime();
							handler.obtainMessage(REFRESH).sendToTarget();
						}
						// A failed connection here sends no message, so the list from the earlier
						// "dbtype" load stays on screen.
						if (resultObject.isConnection()) {
							List<NewsObject> temProductObjects = resultObject.getResult(new ArrayList<NewsObject>());
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							if (seriesObjects == null || seriesObjects.size() <= 0)
								seriesObjects = new SeriesTable(selectMenuObject
										.getMenu_id()).get();
							headList = productModel.getHeadList();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
						}
					} else {

						// Sends the no-network string as msg.obj, and LOADFAIL shows it in an
						// error dialog.
						handler.obtainMessage(LOADFAIL,
								activity.getString(R.string.dialog_text_error_no_network))
								.sendToTarget();
					}

				} else if (HttpTyte.equals("musttype")) {
					if (CheckNet.checkNetWorkInfo(activity)) {
						NewsModel productModel = new NewsModel(
								selectMenuObject.getMenu_id(), postResults
										.getResult(new ArrayList<NewsObject>()).size(),
								selectSeriesId);
						HttpResultObject<List<NewsObject>> resultObject = productModel
								.getResultFromHttp(HttpTyte);
						if (resultObject.isConnection()) {
							List<NewsObject> temProductObjects = new ArrayList<NewsObject>(postResults.getResult(new ArrayList<NewsObject>()));
							temProductObjects.addAll(resultObject.getResult(new ArrayList<NewsObject>()));
							postResults = resultObject;
							postResults.setResult(temProductObjects);
							if (seriesObjects == null || seriesObjects.size() <= 0)
								seriesObjects = new SeriesTable(selectMenuObject
										.getMenu_id()).get();
							headList = productModel.getHeadList();
							handler.obtainMessage(LOADSUSSECE).sendToTarget();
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
			}
		};
		thread.start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Nulling the results makes the following "musttype" load start at offset zero, so a
		// header pull replaces the list. The last-updated time is shown before the fetch begins.
		postResults = null;
		NewsModel productModel = new NewsModel(selectMenuObject.getMenu_id(),
				0, selectSeriesId);
		timeString = productModel.getTime();
		handler.obtainMessage(REFRESH).sendToTarget();
		loadData("musttype");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// No reset here, so the offset is the current count and the next page is appended.
		loadData("musttype");
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops messages that arrive after the fragment has left its activity, since every
			// case needs a context.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// Converts each NewsObject to a row object, with its list index as the position that
			// jumpDetail later uses.
			case LOADSUSSECE:

				List<NewsObject> results = postResults
						.getResult(new ArrayList<NewsObject>());
				List<ListCommonObject> commonObjects = new ArrayList<ListCommonObject>();

				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					NewsObject customObject = results.get(i);
					commonObject.setObject(customObject.getID(),
							customObject.getTopic(), customObject.getSubtitle(),
							customObject.getImg(), i);
					commonObjects.add(commonObject);
				}
				if (!selectMenuObject.getSection().equals("is_cate")) {

					// loopView is still null only before the first success in this instance, so
					// the series nav is built once.
					if (seriesObjects != null && loopView == null)
						initNavView();
				}
				manager.refreshView(commonObjects);
				// A new banner is made on every success. The old page view is removed before the
				// new one is added, so only one banner stays in the header.
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				manager.topViewLayout.removeAllViews();

				manager.topViewLayout.addView(loopView.getPageView());
				if (headList != null && headList.size() > 0) {
					System.out.println("advsList.size() >0");
					loopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (NewsObject list : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(list.getID());
								advertising
										.setImgUrl(HttpConnectionContent
												.getImageUrlString(list
														.getImg()));
								advertising.setName(list.getTopic());
								advertisings.add(advertising);
							}
							if (advertisings.size() > 0) {
								// The banner shows only when at least one head item turned into an
								// ad.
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

				// Saves this menu's results, head list and series in the static caches, so a
				// recreated fragment can restore them.
				if (postResults != null) {
					postMaps.put(selectMenuObject.getMenu_id(), postResults);
				}
				if (headList != null) {
					headMaps.put(selectMenuObject.getMenu_id(), headList);
				}
				if (seriesObjects != null) {
					seriesMaps.put(selectMenuObject.getMenu_id(),
							seriesObjects);
				}
				List<NewsObject> resultmores = postResults
						.getResult(new ArrayList<NewsObject>());
				List<ListCommonObject> commonmoreObjects = new ArrayList<ListCommonObject>();

				for (int i = 0; i < results.size(); i++) {
					ListCommonObject commonObject = new ListCommonObject();
					NewsObject customObject = resultmores.get(i);
					commonObject.setObject(customObject.getID(),
							customObject.getTopic(), customObject.getSubtitle(),
							customObject.getImg(), i);
					commonmoreObjects.add(commonObject);
				}
				manager.refreshMore(commonmoreObjects);
				headMaps.put(selectMenuObject.getMenu_id(), headList);
				// freshlist shares the list held by postResults. Later loads append to a copy, so
				// it does not change under the UI thread.
				freshlist = postResults.getResult(new ArrayList<NewsObject>());

				// Closes the loading dialog opened by a "dbtype" load.
				LoadDialogUtil.cancel(alertDialog);
				
				// after showing the cached data, check the network for newer data
				if("dbtype".equals(msg.obj)){
					loadData("checktype");
				}
				break;
			// Ends both pull animations, so a failed refresh does not leave a spinner running, and
			// then shows the error text.
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				if (manager.mPullToRefreshView != null) {
					manager.mPullToRefreshView.onHeaderRefreshComplete();
					manager.mPullToRefreshView.onFooterRefreshComplete();
				}
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			case RESUME:
				// Builds the adapter straight from postResults and puts a fresh banner as the list
				// header. Removing it first keeps it from being added twice.
				pAdapter = new NewsListAdapter(getActivity(), 
						postResults.getResult(new ArrayList<NewsObject>()));
				loopView = new ADViewFlowTopAdv(getActivity(), 150);
				lvContent.removeHeaderView(loopView.getPageView());
				lvContent.addHeaderView(loopView.getPageView());
				if (headList.size() > 0) {
					loopView.setDataAndShow(new ADLoopPageData() {
						@Override
						public List<Advertising> loopPageData() {
							List<Advertising> advertisings = new ArrayList<Advertising>();
							for (NewsObject list : headList) {
								Advertising advertising = new Advertising();
								advertising.setId(list.getID());
								advertising
										.setImgUrl(HttpConnectionContent
												.getImageUrlString(list
														.getImg()));
								advertising.setName(list.getTopic());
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
				// so the footer is hidden. If PAGE_SIZE were 10, 25 items would hide it and 30
				// would keep it.
				if (postResults.getResult(new ArrayList<NewsObject>()).size()
						% HttpConnectionContent.PAGE_SIZE != 0) {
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
				// timeString is set on the sending thread before REFRESH is posted.
				manager.mPullToRefreshView.setLastUpdated(timeString);
				break;
			}
		}
	};

	/**
	 * Opens the detail screen for the head item whose id matches the tapped banner. If no id
	 * matches, nothing happens.
	 */
	class selectAvdOnClcik implements ADViewFlowTopAdv.selectLoopViewItemInterface {

		@Override
		public void selectLoopViewItemOnClick(Advertising object) {

			for (NewsObject tObject : headList) {
				// Matches the banner id exactly, so the item the banner was built from is opened.
				if (object.getId().equals(tObject.getID())) {
					jumpToDetail(tObject);
					break;
				}
			}
		}
	}

	class selectProductItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int position, long id) {

			// Expects each adapter item to be an Integer index into the current result list.
			int postion = (Integer) parent.getAdapter().getItem(position);
			NewsObject object = postResults.getResult(new ArrayList<NewsObject>()).get(postion);
			jumpToDetail(object);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 returns a sub-category id in "cid" and reloads with it. Code 2 reloads
		// with the current filter. Both start again at offset zero.
		if (resultCode == 1) {
			selectSeriesId = data.getStringExtra("cid");
			postResults = null;
			loadData("dbtype");
		}
		if (resultCode == 2) {
			postResults = null;
			loadData("dbtype");
		}
	};

	public void onResume() {
		super.onResume();
		// Marks this page's start and end for page-view analytics.
		MobclickAgent.onPageStart("NewsActivity"); // 统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsActivity");
	}
}
